/*
 * Asks the server to start a series recording with a signed POST whose body pairs the subscriber
 * id with one id. start() sends it, and onDigestCallNeeded resends the same body on the Retrofit
 * the base class supplies. onDigestCompleted or onFailure reports START_SERIES_RECORDING to the
 * listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVStartSeriesRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Starts recording a series from the given showing or series id and reports START_SERIES_RECORDING.
 */
public class CTVStartSeriesRecordingController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVStartSeriesRecordingRequestBody mBody;

    public CTVStartSeriesRecordingController(String subscriberId, String id) {
        // One field holds whichever id the caller passes; nothing here tells a showing id from a
        // series id.
        mBody = new CTVStartSeriesRecordingRequestBody(subscriberId, id);
        mUrl = CTVUrlFactory.getStartSeriesRecordingUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).startSeriesRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.START_SERIES_RECORDING, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).startSeriesRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            // Void has no instances, so the response passed on is always null; success is
            // signalled only by reaching onDigestCompleted.
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.START_SERIES_RECORDING, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
