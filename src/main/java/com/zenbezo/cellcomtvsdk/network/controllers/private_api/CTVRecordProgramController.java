/*
 * Looks up a showing for a scheduler channel and a programme id, with the URL built from both in
 * the constructor. The constructor then sets auth parameters for a GET to that URL and registers
 * this instance as digest callback. start sends recordProgramRequest on a Retrofit from
 * buildRetrofit and onDigestCallNeeded sends it on the one it is given. The
 * CTVRecordProgramResponse or the Throwable goes to the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRecordProgramResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Looks up the showing of a programme on a channel, the first step of a recording, and reports it
 * as RECORD_PROGRAM.
 */
public class CTVRecordProgramController extends AbsCTVPrivateController<CTVRecordProgramResponse> implements AbsCTVPrivateController.DigestCallback<CTVRecordProgramResponse> {

    private final String mUrl;

    public CTVRecordProgramController(String schedulerChannelId, String programId) {
        mUrl = CTVUrlFactory.getRecordProgramUrl(schedulerChannelId, programId);
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).recordProgramRequest(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Left empty; the listener is reached only from onDigestCompleted and onFailure.
     */
    @Override
    public void onResponse(Response<CTVRecordProgramResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECORD_PROGRAM, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Same URL as in start, so the repeat matches the auth parameters.
        mCall = retrofit.create(CTVApi.class).recordProgramRequest(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRecordProgramResponse response) {
        if (mListener != null) {
            CTVResponse<CTVRecordProgramResponse> ctvResponse = new CTVResponse<>(CTVResponseType.RECORD_PROGRAM, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
