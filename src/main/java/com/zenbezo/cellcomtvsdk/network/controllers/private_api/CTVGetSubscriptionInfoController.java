/*
 * Fetches the subscribed services with a URL that takes no arguments and is built once in the
 * constructor. The constructor sets the auth parameters for that GET and registers this instance
 * as digest callback. start sends the first call, onDigestCallNeeded repeats it on the Retrofit it
 * is given, and the listener gets the response or the Throwable under SUBSCRIPTION_INFO.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriptionInfoResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the subscribed services and reports them as SUBSCRIPTION_INFO.
 */
public class CTVGetSubscriptionInfoController extends AbsCTVPrivateController<CTVSubscriptionInfoResponse> implements AbsCTVPrivateController.DigestCallback<CTVSubscriptionInfoResponse> {

    private final String mUrl;

    public CTVGetSubscriptionInfoController() {
        mUrl = CTVUrlFactory.getSubscriptionInfoUrl();
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSubscriptionInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVSubscriptionInfoResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SUBSCRIPTION_INFO, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Reassigns mCall, leaving the field on the retried call.
        mCall = retrofit.create(CTVApi.class).getSubscriptionInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVSubscriptionInfoResponse response) {
        if (mListener != null) {
            // Built only when a listener exists; otherwise nothing is created or reported.
            CTVResponse<CTVSubscriptionInfoResponse> ctvResponse = new CTVResponse<>(CTVResponseType.SUBSCRIPTION_INFO, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
