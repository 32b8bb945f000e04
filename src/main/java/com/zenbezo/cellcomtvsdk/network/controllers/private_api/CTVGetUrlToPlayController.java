/*
 * Resolves a URL supplied by the caller to a CTVUrlToPlay. Unlike the other controllers here, it
 * takes the URL as given instead of building it with CTVUrlFactory. It then sets auth parameters
 * for a GET to that URL and sends it from start, and again on the supplied Retrofit from
 * onDigestCallNeeded.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVUrlToPlay;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Resolves a playout URL to the URL to play and reports it as URL_TO_PLAY.
 */
public class CTVGetUrlToPlayController extends AbsCTVPrivateController<CTVUrlToPlay> implements AbsCTVPrivateController.DigestCallback<CTVUrlToPlay> {

    private final String mUrl;

    public CTVGetUrlToPlayController(String url) {
        // Stored unchanged, with no null check or rewriting, so it must already be the full URL
        // that getUrlToPlay is to request.
        mUrl = url;
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getUrlToPlay(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVUrlToPlay> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.URL_TO_PLAY, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getUrlToPlay(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVUrlToPlay response) {
        if (mListener != null) {
            CTVResponse<CTVUrlToPlay> ctvResponse = new CTVResponse<>(CTVResponseType.URL_TO_PLAY, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
