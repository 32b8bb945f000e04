/*
 * Fetches subscriber information with a GET. Unlike most of these controllers, it also hands a
 * user name and password to the base class before registering the digest callback. start and
 * onDigestCallNeeded send the same stored URL, and the listener receives the result as
 * GET_SUBSCRIBER_INFO or the error from onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriberInfoResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the subscriber information (mobile light, hodor flags) and reports it as GET_SUBSCRIBER_INFO.
 * The URL carries a random number, so it is built once and used for the digest and the call.
 */
public class CTVGetSubscriberInfoController extends AbsCTVPrivateController<CTVSubscriberInfoResponse> implements AbsCTVPrivateController.DigestCallback<CTVSubscriberInfoResponse> {

    private final String mUrl;

    public CTVGetSubscriberInfoController(String userName, String password) {
        mUrl = CTVUrlFactory.getSubscriberInfoUrl();
        setAuthForRequestParams("GET", mUrl);
        // Called with whatever the caller passes, null included, since no check is made here.
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSubscriberInfo(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Left empty; results reach the listener only through onDigestCompleted.
     */
    @Override
    public void onResponse(Response<CTVSubscriberInfoResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SUBSCRIBER_INFO, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getSubscriberInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVSubscriberInfoResponse response) {
        if (mListener != null) {
            CTVResponse<CTVSubscriberInfoResponse> ctvResponse = new CTVResponse<>(CTVResponseType.GET_SUBSCRIBER_INFO, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
