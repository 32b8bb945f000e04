/*
 * Logs in to one account with a signed POST whose body holds only the account id. start() sends
 * it, and onDigestCallNeeded resends the same body on the Retrofit the base class passes in. The
 * listener is told of the outcome through onDigestCompleted or onFailure, with the USER_LOGIN
 * type.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVLoginRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs the user in to the given account and reports USER_LOGIN; success shows only in the status code.
 */
public class CTVUserLoginController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVLoginRequestBody mBody;

    public CTVUserLoginController(String accountId) {
        // The account id is the whole body, sent as given with no null or empty check.
        mBody = new CTVLoginRequestBody(accountId);
        mUrl = CTVUrlFactory.getUserLoginUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).loginUser(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.USER_LOGIN, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).loginUser(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            // The Void response is always null, so the CTVResponse carries only the type and the
            // caller's extra.
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.USER_LOGIN, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
