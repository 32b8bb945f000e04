/*
 * Fetches the custom configuration from the URL given by CTVUrlFactory, either blocking via
 * startSync or asynchronously via start(). An asynchronous result goes to the listener under
 * CUSTOM_CONFIGS.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomConfigResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Response;

public class CTVGetCustomConfigsController extends AbsCTVController<CTVCustomConfigResponse> {

    /**
     * Blocks the calling thread. Returns the body, which is null for a non-2xx response, or null
     * on an IOException. Only IOException is caught, so other exceptions reach the caller, and the
     * listener is left as it was.
     */
    public CTVCustomConfigResponse startSync() {
        mCall = buildRetrofit().create(CTVApi.class)
                .getCustomConfigs(CTVUrlFactory.getGetCustomConfigsUrl());

        try {
            Response<CTVCustomConfigResponse> response = mCall.execute();
            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class)
                .getCustomConfigs(CTVUrlFactory.getGetCustomConfigsUrl());
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVCustomConfigResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVCustomConfigResponse> contentResponse = new CTVResponse<>(CTVResponseType.CUSTOM_CONFIGS, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                // A non-2xx response becomes an Exception carrying the error text produced by
                // CTVNetworkUtils.
                mListener.onError(CTVResponseType.CUSTOM_CONFIGS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.CUSTOM_CONFIGS, t);
    }
}
