/*
 * Requests a DRM token with a caller-built body through the digest-authenticated private API.
 * start POSTs the body, the digest retry sends the same body on the supplied Retrofit, and the
 * decoded CTVDRMResponse is delivered as TOKEN; transport failures go out as TOKEN errors.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVDRMRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDRMResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks for a DRM token and reports it as TOKEN.
 */
public class CTVDRMController extends AbsCTVPrivateController<CTVDRMResponse> implements AbsCTVPrivateController.DigestCallback<CTVDRMResponse> {

    private final String mUrl;
    private final CTVDRMRequestBody mBody;

    public CTVDRMController(CTVDRMRequestBody body) {
        // The caller's body object is kept as given, not copied, so changes made to it before
        // start or the retry are what gets sent.
        mBody = body;
        mUrl = CTVUrlFactory.getDRMUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getDRMToken(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVDRMResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.TOKEN, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getDRMToken(mUrl, mBody);
        mCall.enqueue(this);
    }

    /**
     * Success is reported only here; with no listener set, the token is discarded.
     */
    @Override
    public void onDigestCompleted(CTVDRMResponse response) {
        if (mListener != null) {
            CTVResponse<CTVDRMResponse> ctvResponse = new CTVResponse<>(CTVResponseType.TOKEN, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
