/*
 * Fetches the user preferences with a GET whose URL takes no arguments and is built once in the
 * constructor. The first call comes from start, and a repeat on the Retrofit the base supplies
 * comes from onDigestCallNeeded. Both use mUrl, the URL the auth parameters were set for.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVPreference;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the user preferences and reports them as PREFERENCES.
 */
public class CTVGetPreferencesController extends AbsCTVPrivateController<CTVPreference> implements AbsCTVPrivateController.DigestCallback<CTVPreference> {

    private final String mUrl;

    public CTVGetPreferencesController() {
        mUrl = CTVUrlFactory.getPrefrencesUrl();
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getPreferences(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVPreference> response) {

    }

    /**
     * With no listener set, a failure is dropped silently, as is a success in onDigestCompleted.
     */
    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PREFERENCES, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getPreferences(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVPreference response) {
        if (mListener != null) {
            // The extra from getExtra() is passed along unchanged beside the preferences.
            CTVResponse<CTVPreference> ctvResponse = new CTVResponse<>(CTVResponseType.PREFERENCES, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
