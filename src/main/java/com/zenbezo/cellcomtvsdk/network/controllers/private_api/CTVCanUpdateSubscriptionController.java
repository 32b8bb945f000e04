/*
 * Sends a body-less request to the can-update-subscription endpoint over the digest-authenticated
 * private API and returns the raw response body as a String. The first call and the digest retry
 * differ only in which Retrofit builds them.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks whether the subscription may change now (opens the transaction) and reports
 * CAN_UPDATE_SUBSCRIPTION.
 */
public class CTVCanUpdateSubscriptionController extends AbsCTVPrivateController<String> implements AbsCTVPrivateController.DigestCallback<String> {

    private final String mUrl;

    public CTVCanUpdateSubscriptionController() {
        mUrl = CTVUrlFactory.getCanUpdateSubscription();
        // The verb and mUrl given here for authentication belong to the request that start and
        // onDigestCallNeeded send to that same mUrl.
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getCanUpdateSubscription(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<String> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.CAN_UPDATE_SUBSCRIPTION, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getCanUpdateSubscription(mUrl);
        mCall.enqueue(this);
    }

    /**
     * The String is passed on as received, without parsing, under CAN_UPDATE_SUBSCRIPTION.
     */
    @Override
    public void onDigestCompleted(String response) {
        if (mListener != null) {
            CTVResponse<String> ctvResponse = new CTVResponse<>(CTVResponseType.CAN_UPDATE_SUBSCRIPTION, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
