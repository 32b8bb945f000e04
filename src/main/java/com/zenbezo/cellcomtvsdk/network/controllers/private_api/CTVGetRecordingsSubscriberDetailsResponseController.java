/*
 * Fetches the list of a subscriber's recordings as a CTVRecordingsSubcriberDetailsResponse. The
 * constructor builds the URL from the subscriber id and registers the auth parameters and itself
 * as digest callback. start enqueues the first GET and onDigestCallNeeded enqueues an identical
 * one on the given Retrofit. The listener then gets the result under
 * RECORDING_SUBSCRIBER_DETAILS_RESPONSE, or the Throwable from onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubcriberDetailsResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the subscriber's recordings and reports them as RECORDING_SUBSCRIBER_DETAILS_RESPONSE.
 */
public class CTVGetRecordingsSubscriberDetailsResponseController extends AbsCTVPrivateController<CTVRecordingsSubcriberDetailsResponse> implements AbsCTVPrivateController.DigestCallback<CTVRecordingsSubcriberDetailsResponse> {

    private final String mUrl;

    public CTVGetRecordingsSubscriberDetailsResponseController(String subscriberId) {
        mUrl = CTVUrlFactory.getRecordingsSubcriberDetailsResponseUrl(subscriberId);
        setAuthForRequestParams("GET", mUrl);
        // Registered before start can be called, so the digest callbacks point at this instance
        // from the first request.
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getRecordingsSubcriberDetailsResponse(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVRecordingsSubcriberDetailsResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECORDING_SUBSCRIBER_DETAILS_RESPONSE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Same URL as in start, so the retry matches the auth parameters set in the constructor.
        mCall = retrofit.create(CTVApi.class).getRecordingsSubcriberDetailsResponse(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRecordingsSubcriberDetailsResponse response) {
        if (mListener != null) {
            CTVResponse<CTVRecordingsSubcriberDetailsResponse> ctvResponse = new CTVResponse<>(CTVResponseType.RECORDING_SUBSCRIBER_DETAILS_RESPONSE, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
