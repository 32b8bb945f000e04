/*
 * Saves one key-value preference with a signed POST and reports the server's CTVPreference. The
 * constructor fixes the body and the signing parameters once. start() and onDigestCallNeeded both
 * send that same body, the second on the Retrofit the base class supplies. onDigestCompleted or
 * onFailure reports the result.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVPreference;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSetPreferencesRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Stores one preference and reports the stored preferences as SET_PREFERENCES.
 */
public class CTVSetPreferencesController extends AbsCTVPrivateController<CTVPreference> implements AbsCTVPrivateController.DigestCallback<CTVPreference> {

    private final String mUrl;
    private final CTVSetPreferencesRequestBody mBody;

    public CTVSetPreferencesController(String key, String value) {
        // Key and value go into the body as given, with no check for null or empty strings.
        mBody = new CTVSetPreferencesRequestBody(key, value);
        mUrl = CTVUrlFactory.getSetPrefrencesUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).setPreferences(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVPreference> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SET_PREFERENCES, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Resending reuses mBody unchanged, so the stored value is the one fixed at construction.
        mCall = retrofit.create(CTVApi.class).setPreferences(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVPreference response) {
        if (mListener != null) {
            // getExtra() travels with the response so the listener can tell this call apart from
            // others of the same type.
            CTVResponse<CTVPreference> ctvResponse = new CTVResponse<>(CTVResponseType.SET_PREFERENCES, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
