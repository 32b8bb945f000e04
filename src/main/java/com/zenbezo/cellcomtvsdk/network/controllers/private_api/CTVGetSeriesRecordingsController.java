/*
 * Fetches the series recordings of one subscriber. start sends the first GET on a Retrofit from
 * buildRetrofit, while onDigestCallNeeded sends it on the Retrofit the base supplies. Both read
 * mUrl, which the constructor built and registered for auth, and the outcome goes to the listener
 * as GET_SERIES_RECORDINGS.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriberSeries;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the subscriber's series recordings and reports them as GET_SERIES_RECORDINGS.
 */
public class CTVGetSeriesRecordingsController extends AbsCTVPrivateController<CTVRecordingsSubscriberSeries> implements AbsCTVPrivateController.DigestCallback<CTVRecordingsSubscriberSeries> {

    private final String mUrl;

    public CTVGetSeriesRecordingsController(String subscriberId) {
        mUrl = CTVUrlFactory.getSeriesRecordingsUrl(subscriberId);
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSeriesRecordings(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Left empty, so the listener hears only from onDigestCompleted and onFailure.
     */
    @Override
    public void onResponse(Response<CTVRecordingsSubscriberSeries> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SERIES_RECORDINGS, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getSeriesRecordings(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRecordingsSubscriberSeries response) {
        if (mListener != null) {
            // The payload is handed over as received, wrapped with the response type and
            // getExtra().
            CTVResponse<CTVRecordingsSubscriberSeries> ctvResponse = new CTVResponse<>(CTVResponseType.GET_SERIES_RECORDINGS, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
