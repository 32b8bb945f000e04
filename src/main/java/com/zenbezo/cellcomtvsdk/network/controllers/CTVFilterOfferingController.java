package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends VOD ids and gets back those still offered. Async listeners get FILTER_OFFERING with the
 * retrofit Response itself as payload (CTVLastWatchedManager and CTVPreferencesManager read its
 * body); startSync returns the id list.
 */
public class CTVFilterOfferingController extends AbsCTVController<ArrayList<String>> {

    private final HashMap<String, Object> mBody = new HashMap<>();

    public CTVFilterOfferingController(String language, List<String> ids) {
        mBody.put("language", language);
        mBody.put("ids", ids);
    }

    private Call<ArrayList<String>> buildCall() {
        return buildRetrofit().create(CTVApi.class).getFilterOffering(CTVUrlFactory.getFilterOfferingsUrl(), mBody);
    }

    /**
     * Blocks the calling thread. Returns null on IOException or a non-2xx response.
     */
    public ArrayList<String> startSync() {
        mCall = buildCall();
        try {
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
    public void onResponse(Response<ArrayList<String>> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.FILTER_OFFERING, response, getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.FILTER_OFFERING, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.FILTER_OFFERING, t);
    }
}
