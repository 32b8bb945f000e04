/*
 * Posts a report, held as a raw HashMap, to a fixed endpoint whose reportType query parameter
 * comes from the CTVEPAReportType given at construction. Only a successful response reaches the
 * listener's onSuccess, with the body tagged SEND_EXTERNAL_RESOURCES_REPORT. A transport failure
 * reaches onError, and an unsuccessful HTTP response calls neither method.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVEPAReportType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVExternalReportResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;

import java.util.HashMap;

import retrofit2.Response;

public class CTVReportController extends AbsCTVController<CTVExternalReportResponse> {
    private HashMap requestBody;
    private CTVEPAReportType mCurrentReportType;

    public CTVReportController(HashMap reqBody , CTVEPAReportType reportType){
        requestBody = reqBody;
        mCurrentReportType = reportType;
    }

    @Override
    public void start() {
        CTVApi api = buildRetrofit().create(CTVApi.class);

        // Stays empty unless the switch below matches amzEvent or nfxEvent, which map to their own
        // names; a null report type makes the switch throw a NullPointerException.
        String reportTypeText = "";

        // set report type
        switch (mCurrentReportType){
            case amzEvent:
                reportTypeText = "amzEvent";
                break;
            case nfxEvent:
                reportTypeText = "nfxEvent";
                break;
        }

        // The report type is the last query parameter, so its text is appended directly to the end
        // of the fixed URL, and the map goes as the body.
        mCall = api.postNetflixReport("http://203.0.113.10:8081/PHP/repo-lab.php?instance=sample&reportType=" + reportTypeText, requestBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVExternalReportResponse> response) {
        if (mListener != null && response.isSuccessful()) {
            CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.SEND_EXTERNAL_RESOURCES_REPORT, response.body(), getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SEND_EXTERNAL_RESOURCES_REPORT, e);
        }
    }



}
