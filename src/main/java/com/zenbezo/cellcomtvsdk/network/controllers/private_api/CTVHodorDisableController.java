/*
 * Turns hodor off through a GET whose URL comes from CTVUrlFactory.getHodorDisable with no
 * arguments. The constructor sets the auth parameters and the digest callback, and start sends the
 * first call. onDigestCallNeeded repeats it on the Retrofit it is handed, and the String body or
 * the failure goes to the listener under HODOR_DISABLE.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Turns hodor off for the user and reports HODOR_DISABLE. A 403 answer to it keeps the digest
 * session (see AbsCTVPrivateController).
 */
public class CTVHodorDisableController extends AbsCTVPrivateController<String> implements AbsCTVPrivateController.DigestCallback<String> {

    private final String mUrl;

    public CTVHodorDisableController() {
        // Unlike CTVHodorEnableController, no user name and password are set here.
        mUrl = CTVUrlFactory.getHodorDisable();
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getHodorDisable(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<String> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.HODOR_DISABLE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getHodorDisable(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(String response) {
        if (mListener != null) {
            // The String body is passed on as received.
            CTVResponse<String> ctvResponse = new CTVResponse<>(CTVResponseType.HODOR_DISABLE, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
