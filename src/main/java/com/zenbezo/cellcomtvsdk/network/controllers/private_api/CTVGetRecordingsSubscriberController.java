/*
 * Fetches the recording quota record of one subscriber. The URL is built from the subscriber id in
 * the constructor before the auth parameters are set, since setAuthForRequestParams takes that
 * finished URL. start and onDigestCallNeeded then send the same URL, the second on the Retrofit
 * the base passes in.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriber;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the subscriber's recording box (quota) and reports it as RECORDINGS_SUBSCRIBER.
 */
public class CTVGetRecordingsSubscriberController extends AbsCTVPrivateController<CTVRecordingsSubscriber> implements AbsCTVPrivateController.DigestCallback<CTVRecordingsSubscriber> {

    private final String mUrl;

    public CTVGetRecordingsSubscriberController(String subscriberId) {
        mUrl = CTVUrlFactory.getRecordingsSubscriberUrl(subscriberId);
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getRecordingSubscriber(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Left empty; success reaches the listener through onDigestCompleted instead.
     */
    @Override
    public void onResponse(Response<CTVRecordingsSubscriber> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECORDINGS_SUBSCRIBER, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getRecordingSubscriber(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRecordingsSubscriber response) {
        // Without a listener the response is discarded, since the controller keeps no copy of it.
        if (mListener != null) {
            CTVResponse<CTVRecordingsSubscriber> ctvResponse = new CTVResponse<>(CTVResponseType.RECORDINGS_SUBSCRIBER, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
