/*
 * Deletes one recorded showing for a subscriber by POSTing a body with both ids instead of using
 * an HTTP DELETE. The constructor fixes the URL and body; start sends them, onDigestCallNeeded
 * sends them again on the supplied Retrofit, and onDigestCompleted reports DELETE_RECORDED_PROGRAM
 * with a null payload, since the response type is Void.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVDeleteRecordedProgramRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Deletes one recorded showing and reports DELETE_RECORDED_PROGRAM.
 */
public class CTVDeleteRecordedProgramController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVDeleteRecordedProgramRequestBody mBody;

    public CTVDeleteRecordedProgramController(String subscriberId, String showingId) {
        // The subscriber id and showing id go into the body in that order, matching the
        // constructor parameters.
        mBody = new CTVDeleteRecordedProgramRequestBody(subscriberId, showingId);
        mUrl = CTVUrlFactory.getDeleteRecordedProgramUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).deleteRecordedProgram(mUrl, mBody);
        mCall.enqueue(this);
    }

    /**
     * Results are reported from onDigestCompleted instead of here.
     */
    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        // With a null listener, the failure is dropped without any log.
        if (mListener != null) {
            mListener.onError(CTVResponseType.DELETE_RECORDED_PROGRAM, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).deleteRecordedProgram(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.DELETE_RECORDED_PROGRAM, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
