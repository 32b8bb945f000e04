/*
 * Fetches a VOD category's assets sorted by the given criteria and order, as one page of up to
 * 1000. It works either by blocking through startSync or by enqueueing through start. Each path
 * builds a fresh call into mCall. The async path wraps a successful body with the ASSETS type and
 * the caller's extra. Failures reach the listener as an error tagged ASSETS.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the VOD assets of one category, sorted as asked, and reports them as ASSETS.
 */
public class CTVFetchAssetsController extends AbsCTVController<List<CTVVodAsset>> {

    /**
     * One page holding the whole category: the first page, up to 1000 assets.
     */
    private static final String PAGE = "pageNumber=1&pageSize=1000";

    private final String mCategoryId;
    private final String mSortCriteria;
    private final String mSortOrder;

    public CTVFetchAssetsController(String categoryId, String sortCriteria, String sortOrder) {
        mCategoryId = categoryId;
        mSortCriteria = sortCriteria;
        mSortOrder = sortOrder;
    }

    private Call<List<CTVVodAsset>> buildCall() {
        // The fixed PAGE query goes to the URL factory beside the sort values, so only the first
        // page of up to 1000 assets is requested.
        return buildRetrofit().create(CTVApi.class)
                .getAssetsForCategory(CTVUrlFactory.getAssetsForCategoryUrl(mCategoryId, mSortCriteria, mSortOrder, PAGE));
    }

    /**
     * Blocks the calling thread. Returns null on IOException or a non-2xx response.
     */
    public List<CTVVodAsset> startSync() {
        mCall = buildCall();
        try {
            // A non-2xx answer does not throw here; body() is null and is returned as is.
            return mCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void start() {
        mCall = buildCall();
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<List<CTVVodAsset>> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // response.body() may be null even on success, and it is passed through unchanged.
                CTVResponse<List<CTVVodAsset>> contentResponse = new CTVResponse<>(CTVResponseType.ASSETS, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                mListener.onError(CTVResponseType.ASSETS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.ASSETS, t);
    }
}
