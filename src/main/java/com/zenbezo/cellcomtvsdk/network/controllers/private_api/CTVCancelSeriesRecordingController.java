/*
 * Cancels a series recording for a subscriber by sending a body that holds the subscriber id and
 * series id to a URL without parameters. Authentication is set up for PUT; start sends the
 * request, onDigestCallNeeded resends the same body on the Retrofit it is given, and
 * onDigestCompleted reports CANCEL_SERIES_RECORDING.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVCancelSeriesRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Stops recording a series and reports CANCEL_SERIES_RECORDING.
 */
public class CTVCancelSeriesRecordingController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVCancelSeriesRecordingRequestBody mBody;

    public CTVCancelSeriesRecordingController(String subscriberId, String seriesId) {
        // Both ids travel in the body, unlike the delete-all controller, which puts them into the
        // URL.
        mBody = new CTVCancelSeriesRecordingRequestBody(subscriberId, seriesId);
        mUrl = CTVUrlFactory.cancelSeriesRecordingUrl();
        setAuthForRequestParams("PUT", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).cancelSeriesRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.CANCEL_SERIES_RECORDING, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Overwriting mCall keeps it pointing at the most recent request.
        mCall = retrofit.create(CTVApi.class).cancelSeriesRecording(mUrl, mBody);
        mCall.enqueue(this);
    }

    /**
     * The response type is Void, so the success payload is null.
     */
    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.CANCEL_SERIES_RECORDING, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
