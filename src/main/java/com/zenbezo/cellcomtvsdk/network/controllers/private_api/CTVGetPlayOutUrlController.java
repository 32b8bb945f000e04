/*
 * Fetches the playout URL for a subscriber and a showing through the base controller's digest
 * flow, with the URL and auth parameters fixed in the constructor. start sends the first GET,
 * onDigestCallNeeded sends the same URL again on the Retrofit it receives, and the result or the
 * error goes to the listener under PLAY_OUT_URL.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVPlayOutUrl;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks for the playout URL of a recording and reports it as PLAY_OUT_URL.
 */
public class CTVGetPlayOutUrlController extends AbsCTVPrivateController<CTVPlayOutUrl> implements AbsCTVPrivateController.DigestCallback<CTVPlayOutUrl> {

    private final String mUrl;

    public CTVGetPlayOutUrlController(String subscriberId, String showingId) {
        mUrl = CTVUrlFactory.getPlayOutUrlUrl(subscriberId, showingId);
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getPlayOutUrl(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Left empty, so the listener is told only from onDigestCompleted and onFailure.
     */
    @Override
    public void onResponse(Response<CTVPlayOutUrl> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PLAY_OUT_URL, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Reassigns mCall, so after a retry the field refers to this second call and not the
        // first.
        mCall = retrofit.create(CTVApi.class).getPlayOutUrl(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVPlayOutUrl response) {
        if (mListener != null) {
            CTVResponse<CTVPlayOutUrl> ctvResponse = new CTVResponse<>(CTVResponseType.PLAY_OUT_URL, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
