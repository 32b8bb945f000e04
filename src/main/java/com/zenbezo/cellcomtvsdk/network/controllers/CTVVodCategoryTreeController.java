/*
 * Builds one asynchronous request for the VOD category tree through the shared Retrofit setup and
 * reports the result to the listener. Unlike its sibling controllers it has no blocking startSync,
 * so start is the only way to run it.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Response;

/**
 * Fetches the VOD category tree and reports its root as VOD_CATEGORY_TREE.
 */
public class CTVVodCategoryTreeController extends AbsCTVController<CTVCategoryItem> {

    @Override
    public void start() {
        // A new Call is built on every start, so calling start again sends a fresh request and
        // mCall then refers to the latest one.
        mCall = buildRetrofit().create(CTVApi.class)
                .getVodCategoryTree(CTVUrlFactory.getVodCategoryTreeUrl());
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVCategoryItem> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVCategoryItem> contentResponse = new CTVResponse<>(CTVResponseType.VOD_CATEGORY_TREE, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                // Any non-2xx status becomes an error whose exception message is the text
                // CTVNetworkUtils extracts from the response; with no listener set, both outcomes
                // are dropped.
                mListener.onError(CTVResponseType.VOD_CATEGORY_TREE, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.VOD_CATEGORY_TREE, t);
    }
}
