/*
 * Sends an analytics report of a given CTVEPAReportType, either asynchronously with results going
 * to the listener as EPA_REPORT, or blocking through startSync. buildCallRequest builds the URL
 * from the analytics-server preference, a JSON text with url, user and pass. It then picks the
 * error endpoint, which takes the body wrapped in a one-element array, or the report endpoint,
 * which takes the map itself.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVEPAReportType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CTVEPAController extends AbsCTVController<Void> {
    private CTVEPAReportType dataType;
    private HashMap requestBody;
    /**
     * Holds the same map as requestBody, so an error report sends it as a JSON array of one
     * object.
     */
    private HashMap[] errorBody = new HashMap[1];

    public CTVEPAController(CTVEPAReportType dataType, HashMap requestBody) {
        this.dataType = dataType;
        this.requestBody = requestBody;
        errorBody[0] = requestBody;
    }

    /**
     * Blocks the calling thread, and any exception from building or executing the call ends in
     * null; the body type is Void, so a success returns null too.
     */
    public Void startSync() {
        try {
            buildCallRequest();
            return mCall.execute().body();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void start() {
        buildCallRequest();
        mCall.enqueue(this);
    }

    private void buildCallRequest() {
        CTVApi api = buildRetrofit().create(CTVApi.class);
        String url = epaUrlFromString(dataType);

        if (dataType == CTVEPAReportType.error) {
            mCall = api.sendEPAError(url, errorBody);
        } else {
            mCall = api.sendEPAReport(url, requestBody);
        }
    }

    @Override
    public void onResponse(Response<Void> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.EPA_REPORT, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                // A non-2xx reply becomes an Exception whose message is the error text from
                // CTVNetworkUtils.
                mListener.onError(CTVResponseType.EPA_REPORT, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.EPA_REPORT, t);
        }
    }

    private String epaUrlFromString(CTVEPAReportType type) {
        String customAnalyticsUrl = CTVCustomConfigsManager.getInstance().getAnalyticsServerPref();
        String epaUrl = "";

        if (customAnalyticsUrl != null) {
            try {
                JSONObject analyticsObject = new JSONObject(customAnalyticsUrl);
                String phpAddress = analyticsObject.getString("url");

                // The configured scheme is kept, so a server given as https gets the credentials
                // over TLS; an address without a scheme is reached over http.
                String scheme = phpAddress.startsWith("https://") ? "https://" : "http://";
                epaUrl = scheme + analyticsObject.getString("user")
                        + ":" + analyticsObject.getString("pass")
                        + "@" + phpAddress.replace(scheme, "") + "?instance=prod&reportType="+ type;
            } catch (JSONException e) {
                epaUrl = "";
            }
        }

        return epaUrl;
    }
}
