/*
 * Fetches one channel's programme list through Retrofit, either blocking with startSync or
 * asynchronously with start. Both paths build a fresh call from the channel id and start value and
 * store it in mCall, so a later call replaces the earlier one. The async path wraps a parsed body
 * with the EPG type and the caller's extra, or reports an error tagged EPG. startSync instead
 * returns the body straight to its caller.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVEPGResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the programme list of one channel around the given date and reports it as EPG.
 */
public class CTVEPGController extends AbsCTVController<CTVEPGResponse> {

    private final String mChannelId;
    private final long mStart;

    public CTVEPGController(String channelId, long start) {
        mChannelId = channelId;
        mStart = start;
    }

    private Call<CTVEPGResponse> buildCall() {
        return buildRetrofit().create(CTVApi.class).getChannelProgramList(CTVUrlFactory.getChannelEPGUrl(mChannelId, mStart));
    }

    /**
     * Blocks the calling thread. Returns null on IOException or a non-2xx response.
     */
    public CTVEPGResponse startSync() {
        mCall = buildCall();
        try {
            // On a non-2xx answer execute returns normally and body() is null, which gives the
            // documented null return.
            return mCall.execute().body();
        } catch (IOException e) {
            // The exception is only printed, so the caller sees nothing but null.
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
    public void onResponse(Response<CTVEPGResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVEPGResponse> contentResponse = new CTVResponse<>(CTVResponseType.EPG, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                mListener.onError(CTVResponseType.EPG, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.EPG, t);
    }
}
