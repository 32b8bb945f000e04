/*
 * Changes one service subscription with a signed POST and returns the server's reply as a String.
 * The constructor builds the body from the service id and the subscribe flag, and start() sends it
 * through CTVApi.getSubmitSubscription. onDigestCallNeeded resends it on the Retrofit the base
 * class supplies. onDigestCompleted or onFailure reports to the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSubmitSubscriptionRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Subscribes to or unsubscribes from one service and reports SUBMIT_SUBSCRIPTION.
 */
public class CTVSubmitSubscriptionController extends AbsCTVPrivateController<String> implements AbsCTVPrivateController.DigestCallback<String> {

    private final String mUrl;
    private final CTVSubmitSubscriptionRequestBody mBody;

    public CTVSubmitSubscriptionController(String serviceId, boolean subscribe) {
        // Both directions use the same endpoint and body type; only the subscribe flag differs
        // between them.
        mBody = new CTVSubmitSubscriptionRequestBody(serviceId, subscribe);
        mUrl = CTVUrlFactory.getSubmitSubscription();
        // Signed as POST, matching the request start() sends, even though the CTVApi method is
        // named getSubmitSubscription.
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSubmitSubscription(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<String> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SUBMIT_SUBSCRIPTION, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getSubmitSubscription(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(String response) {
        if (mListener != null) {
            // The String reply is passed through without parsing or a null check.
            CTVResponse<String> ctvResponse = new CTVResponse<>(CTVResponseType.SUBMIT_SUBSCRIPTION, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
