/*
 * Deletes all recordings of a series with a DELETE that carries both ids in the URL and has no
 * body. The URL is fixed in the constructor, and both the first request and the digest retry go to
 * it.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Deletes the recordings of a series and reports DELETE_ALL_SERIES_RECORDINGS.
 */
public class CTVDeleteAllSeriesRecordingController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;

    public CTVDeleteAllSeriesRecordingController(String subscriberId, String seriesId) {
        // The argument order differs from the constructor's: seriesId comes first and subscriberId
        // second.
        mUrl = CTVUrlFactory.deleteAllSeriesRecordingsUrl(seriesId, subscriberId);
        setAuthForRequestParams("DELETE", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).deleteAllSeriesRecordings(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    /**
     * If either attempt fails at the transport level, DELETE_ALL_SERIES_RECORDINGS is reported as
     * an error with the original Throwable.
     */
    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.DELETE_ALL_SERIES_RECORDINGS, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).deleteAllSeriesRecordings(mUrl);
        mCall.enqueue(this);
    }

    /**
     * The response type is Void, so DELETE_ALL_SERIES_RECORDINGS arrives with a null payload.
     */
    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.DELETE_ALL_SERIES_RECORDINGS, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
