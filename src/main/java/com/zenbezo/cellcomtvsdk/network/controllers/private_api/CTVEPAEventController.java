/*
 * Posts an event-report map as the request body to the event log URL over the digest-authenticated
 * private API. The map goes out as given, first from start and again from onDigestCallNeeded on
 * the Retrofit the base class supplies. Success is reported as EPA_EVENT_REPORT with a null
 * payload, because the response type is Void.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends an event report (CTVEventReport.eventReportToJson) to the statistics endpoint and reports
 * EPA_EVENT_REPORT.
 */
public class CTVEPAEventController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    /**
     * A raw HashMap taken by reference from the caller; whatever it holds at send time is what the
     * server receives.
     */
    private final HashMap mBody;

    public CTVEPAEventController(HashMap eventReport) {
        mBody = eventReport;
        mUrl = CTVUrlFactory.getEventLogUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).sendEventLog(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.EPA_EVENT_REPORT, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).sendEventLog(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.EPA_EVENT_REPORT, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
