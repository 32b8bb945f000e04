/*
 * Turns hodor on through a GET to the URL from CTVUrlFactory.getHodorEnabled, setting the given
 * user name and password on the base class in the constructor. start sends the first call and
 * onDigestCallNeeded sends the same URL on the Retrofit it is given. The listener hears the String
 * response or the Throwable under HODOR_ENABLED.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Turns hodor on for the user and reports HODOR_ENABLED.
 */
public class CTVHodorEnableController extends AbsCTVPrivateController<String> implements AbsCTVPrivateController.DigestCallback<String> {

    private final String mUrl;

    public CTVHodorEnableController(String userName, String password) {
        mUrl = CTVUrlFactory.getHodorEnabled();
        setAuthForRequestParams("GET", mUrl);
        // Called after setAuthForRequestParams and before setDigestCallback, the same order used
        // by the other controllers here that take credentials.
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getHodorEnabled(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<String> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.HODOR_ENABLED, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getHodorEnabled(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(String response) {
        if (mListener != null) {
            CTVResponse<String> ctvResponse = new CTVResponse<>(CTVResponseType.HODOR_ENABLED, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
