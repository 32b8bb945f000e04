/*
 * Books a recording with a POST whose body carries the subscriber id, showing id, scheduler
 * channel id and video quality. The body and URL are built once in the constructor, and both start
 * and onDigestCallNeeded send that same pair, the latter on the Retrofit the base supplies. The
 * listener is told under MAKE_RECORD_PROGRAM_REQUEST.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVMakeProgramRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Books the recording of one showing and reports MAKE_RECORD_PROGRAM_REQUEST.
 */
public class CTVMakeRecordProgramRequestController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVMakeProgramRecordingRequestBody mBody;

    public CTVMakeRecordProgramRequestController(String subscriberId, String showingId, String schedulerChannelId, String videoQuality) {
        mBody = new CTVMakeProgramRecordingRequestBody(subscriberId, showingId, schedulerChannelId, videoQuality);
        mUrl = CTVUrlFactory.getMakeProgramRecordingRequestUrl();
        // The method given here must match the request sent with mBody, because the auth
        // parameters are set for this method and URL.
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).makeProgramRecordingRequest(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.MAKE_RECORD_PROGRAM_REQUEST, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).makeProgramRecordingRequest(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            // The payload is a Void and so is always null; only the response type and the extra
            // carry information.
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.MAKE_RECORD_PROGRAM_REQUEST, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
