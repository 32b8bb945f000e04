/*
 * Fetches one named custom preference of a user through a digest-authenticated GET and reports the
 * CTVCustomPrefResponse, or the error, to the listener as CUSTOM_PREFERENCE.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomPrefResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CTVCustomPreferenceController extends AbsCTVPrivateController<CTVCustomPrefResponse> implements AbsCTVPrivateController.DigestCallback {

    private String mUrl;

    public CTVCustomPreferenceController(String userName, String password, String prefName) {
        // The URL depends on the user name and preference name, and the same string serves as the
        // digest path and for both requests.
        mUrl = CTVUrlFactory.getCustomPrefrencesUrl(userName, prefName);
        setAuthForRequestParams("GET", mUrl);
        // These credentials are used for the digest; if either one is empty, the base class falls
        // back to CTVCredential.
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getCustomPreference(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVCustomPrefResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if(mListener != null ) {
            mListener.onError(CTVResponseType.CUSTOM_PREFERENCE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getCustomPreference(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Object response) {
        if(mListener != null ) {
            CTVResponse<CTVCustomPrefResponse> ctvResponse = new CTVResponse<>(CTVResponseType.CUSTOM_PREFERENCE,
                    (CTVCustomPrefResponse)response,getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
