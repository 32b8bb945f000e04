/*
 * Sends the anonymous login request and reports its outcome to the listener, tagged
 * KALTURA_ANONYMOUS_LOGIN. The URL and body are fixed at construction, so the base URL in effect
 * then decides the endpoint. start sends the request straight away.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KAnonymousLoginRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AnonymousLoginResponse;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaApi;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaUrlFactory;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVKalturaController;

import java.io.IOException;

import retrofit2.Response;

public class AnonymousLoginController extends AbsCTVKalturaController<AnonymousLoginResponse> {

    private KAnonymousLoginRequestBody mBody;
    private String mUrl;

    public AnonymousLoginController() {
        mBody = new KAnonymousLoginRequestBody("test");
        // Captured now, so any later base URL change does not affect this instance.
        mUrl = CTVKalturaUrlFactory.getAnonymousLogin();
    }

    @Override
    public void start() {
        // Overrides start to send at once; startAfterKSValidation stays empty here.
        CTVKalturaApi api = buildKalturaRetrofit().create(CTVKalturaApi.class);
        mCall = api.anonymousLogin(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<AnonymousLoginResponse> response) {
        // With no listener the result is dropped.
        if (mListener != null) {

            // isSuccessful means an HTTP 2xx status. An API error inside a 2xx body is left for
            // the listener to find through hasError.
            if (response.isSuccessful()) {
                CTVResponse<AnonymousLoginResponse> ctvResponse = new CTVResponse<>(CTVResponseType.KALTURA_ANONYMOUS_LOGIN, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                try {
                    // For a non-2xx reply the raw error body text becomes the exception message.
                    // If reading it fails, a fixed message is used instead.
                    mListener.onError(CTVResponseType.KALTURA_ANONYMOUS_LOGIN, new Exception(response.errorBody().string()));
                } catch (IOException e) {
                    mListener.onError(CTVResponseType.KALTURA_ANONYMOUS_LOGIN, new Exception("Failed to get Server Configuration"));
                }
            }
        }
    }

    @Override
    protected void startAfterKSValidation() { }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            // Failures with no HTTP reply pass the original throwable through.
            mListener.onError(CTVResponseType.KALTURA_ANONYMOUS_LOGIN, t);
        }
    }
}
