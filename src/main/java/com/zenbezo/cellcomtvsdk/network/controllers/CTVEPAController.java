/*
 * Sends an analytics report or error to the server set in preferences, either blocking through
 * startSync or asynchronously through start, which registers this controller as the Retrofit
 * callback. Both paths create the API from the inherited Retrofit setup, choose the error or
 * report endpoint by data type, and keep the call in the inherited mCall. Async outcomes reach the
 * inherited listener, if one is set, as EPA_REPORT results before the parent's handlers run.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVEPADataType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Controller that sends EPA analytics reports and errors
 */
public class CTVEPAController extends AbsCTVController<Void> {

    private CTVEPADataType dataType;
    private HashMap requestBody;
    /**
     * Error sends wrap the same body in a one-element array; reports send the body alone.
     */
    private HashMap[] errorBody = new HashMap[1];

    public CTVEPAController(CTVEPADataType dataType, HashMap body) {
        super();
        this.dataType = dataType;
        this.requestBody = body;
        this.errorBody[0] = body;
    }

    /**
     * Runs on the calling thread and swallows any exception; because Void has no instances, the
     * result is null in every case and cannot show whether the send worked.
     */
    public Void startSync() {
        Void result = null;
        try {
            CTVApi api = buildRetrofit().create(CTVApi.class);
            if(dataType==CTVEPADataType.error){
                mCall = api.sendEPAError(epaUrlFromString(dataType), errorBody);
                result = mCall.execute().body();
            } else {
                mCall = api.sendEPAReport(epaUrlFromString(dataType), requestBody);
                result = mCall.execute().body();
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    @Override
    public void start() {
        CTVApi api = buildRetrofit().create(CTVApi.class);
        if(dataType==CTVEPADataType.error){
            mCall = api.sendEPAError(epaUrlFromString(dataType), errorBody);
        } else {
            mCall = api.sendEPAReport(epaUrlFromString(dataType), requestBody);
        }
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The success carries a null body and the extra returned by getExtra.
                CTVResponse<Void> result = new CTVResponse<>(CTVResponseType.EPA_REPORT, response.body(), getExtra());
                mListener.onSuccess(result);
            } else {
                // A non-2xx reply becomes an exception whose message is the text taken from the
                // response.
                mListener.onError(CTVResponseType.EPA_REPORT, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.EPA_REPORT, t);
        }
        super.onFailure(call, t);
    }

    /**
     * Returns a URL for the appropriate reportType / dataType
     *
     * @param eDataS must be of type {@link CTVEPADataType}
     * @return URL, or an empty string when no analytics server is configured or it can't be parsed
     */
    private String epaUrlFromString(CTVEPADataType eDataS) {
        // The preference is a JSON string with url, user and pass keys; a null preference, a
        // missing key or malformed JSON leaves the result empty.
        String analiticsServerPref = CTVPreferencesManager.getInstance().getAnaliticsServerPref();
        String reportType = String.valueOf(eDataS);
        String epaUrl = "";
        if (analiticsServerPref != null) {
            try {
                JSONObject epaUrlJSON = new JSONObject(analiticsServerPref);
                String urlStr = epaUrlJSON.getString("url");
                String userStr = epaUrlJSON.getString("user");
                String passStr = epaUrlJSON.getString("pass");

                // The configured scheme is kept, so a server given as https gets the credentials
                // over TLS; an address without a scheme is reached over http.
                String scheme = urlStr.startsWith("https://") ? "https://" : "http://";
                // replace removes every occurrence of the scheme, not only the leading one.
                urlStr = urlStr.replace(scheme, "");
                epaUrl = scheme + userStr + ":" + passStr + "@" + urlStr + "?instance=prod&reportType=" + reportType;
            } catch (JSONException e) {
            }
        }
        return epaUrl;
    }

}
