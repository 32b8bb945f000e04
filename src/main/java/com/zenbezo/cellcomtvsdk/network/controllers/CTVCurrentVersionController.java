/*
 * Fetches the server configuration, either blocking through startSync or asynchronously through
 * start(). After an asynchronous success it stores the configuration with the SDK before notifying
 * the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVServerConfiguration;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;

import java.io.IOException;

import retrofit2.Response;

public class CTVCurrentVersionController extends AbsCTVController<CTVServerConfiguration> {

    private final static String TAG = "CTVCurrentVersionController";

    /**
     * Runs the request on the calling thread and clears the listener first. Returns the body,
     * which Retrofit leaves null for a non-2xx response, or null after any exception.
     */
    public CTVServerConfiguration startSync() {
        setListener(null);
        mCall = buildRetrofit().create(CTVApi.class)
                .getServerConfiguration();

        try {
            Response<CTVServerConfiguration> response = mCall.execute();
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class)
                .getServerConfiguration();
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVServerConfiguration> response) {

        // The configuration is stored only when a listener is set; without one the response is
        // ignored.
        if (mListener != null) {
            if (response.isSuccessful()) {
                NorriraTvSDK.setServerConfiguration(response.body());
                CTVResponse<CTVServerConfiguration> contentResponse = new CTVResponse<>(CTVResponseType.SERVER_CONFIGURATION, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                try {
                    // The raw error body becomes the message; if reading it fails, a fixed message
                    // is used instead.
                    mListener.onError(CTVResponseType.SERVER_CONFIGURATION, new Exception(response.errorBody().string()));
                } catch (IOException e) {
                    mListener.onError(CTVResponseType.SERVER_CONFIGURATION, new Exception("Failed to get Server Configuration"));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.SERVER_CONFIGURATION, t);
    }
}
