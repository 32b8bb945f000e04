/*
 * Lists the accounts of the subscription through a body-less GET on the digest-authenticated
 * private API. start sends it with the default Retrofit, onDigestCallNeeded rebuilds it on the
 * supplied Retrofit and overwrites mCall, and onDigestCompleted delivers the CTVAccountResponse as
 * GET_ACCOUNTS.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVAccountResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the accounts of the subscription and reports them as GET_ACCOUNTS.
 */
public class CTVGetAccountsController extends AbsCTVPrivateController<CTVAccountResponse> implements AbsCTVPrivateController.DigestCallback<CTVAccountResponse> {

    private final String mUrl;

    public CTVGetAccountsController() {
        mUrl = CTVUrlFactory.getSubscriptionAccountsUrl();
        // No credentials are passed here, unlike the add-device and get-devices controllers, which
        // call setUsernamePassword.
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSubscriptionAccounts(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVAccountResponse> response) {

    }

    /**
     * Transport failures from either attempt are forwarded unchanged; with no listener set, they
     * are ignored.
     */
    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_ACCOUNTS, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getSubscriptionAccounts(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVAccountResponse response) {
        if (mListener != null) {
            CTVResponse<CTVAccountResponse> ctvResponse = new CTVResponse<>(CTVResponseType.GET_ACCOUNTS, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
