/*
 * Fetches one programme by id as a CTVEPGProgram. The constructor builds the URL and sets the auth
 * parameters and the digest callback, start enqueues the first GET, onDigestCallNeeded enqueues it
 * again on the Retrofit it is handed, and onDigestCompleted or onFailure reports to the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads one programme and reports it as PROGRAM_INFO.
 */
public class CTVGetProgramInfoController extends AbsCTVPrivateController<CTVEPGProgram> implements AbsCTVPrivateController.DigestCallback<CTVEPGProgram> {

    private final String mUrl;

    public CTVGetProgramInfoController(String programId) {
        // The programme id goes to the factory as given; no check for null or empty is made here.
        mUrl = CTVUrlFactory.getProgramInfoUrl(programId);
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getProgramInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVEPGProgram> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROGRAM_INFO, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getProgramInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVEPGProgram response) {
        if (mListener != null) {
            CTVResponse<CTVEPGProgram> ctvResponse = new CTVResponse<>(CTVResponseType.PROGRAM_INFO, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
