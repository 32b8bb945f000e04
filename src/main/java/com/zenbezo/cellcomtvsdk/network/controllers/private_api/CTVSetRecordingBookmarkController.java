/*
 * Saves a recording's play position with a signed POST whose body holds the subscriber id, the
 * showing id and the bookmark. start() sends it, and onDigestCallNeeded sends the same body on the
 * Retrofit the base class passes in. The listener hears of the outcome from onDigestCompleted or
 * onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRecordingBookmarkRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Stores the play position of a recording and reports SET_RECORDING_BOOKMARK.
 */
public class CTVSetRecordingBookmarkController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVRecordingBookmarkRequestBody mBody;

    /**
     * The bookmark is a long passed into the body unchanged; this class applies no unit or range
     * check.
     */
    public CTVSetRecordingBookmarkController(String subscriberId, String showingId, long bookmark) {
        mBody = new CTVRecordingBookmarkRequestBody(subscriberId, showingId, bookmark);
        mUrl = CTVUrlFactory.getSetRecordingBookmarkUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).setBookmarkForRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SET_RECORDING_BOOKMARK, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).setBookmarkForRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            // The response type is Void, whose only value is null. Success therefore carries a
            // null body, and only the response type tells the listener the call worked.
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.SET_RECORDING_BOOKMARK, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
