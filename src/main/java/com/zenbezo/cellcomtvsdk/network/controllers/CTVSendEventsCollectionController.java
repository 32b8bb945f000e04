/*
 * Requests the events collection with a GET whose query string describes the device and the app,
 * and forwards the string body to the listener tagged EVENTS_COLLECTION. Device type, OS release,
 * device id, instance and uptime are fixed when the controller is constructed. When start runs,
 * getUrl joins them with the app version onto the URL from CTVUrlFactory. An unsuccessful HTTP
 * status is turned into an exception and routed through onFailure, so listeners see it as an
 * error.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import android.os.Build;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import retrofit2.Response;

public class CTVSendEventsCollectionController extends AbsCTVController<String> {

    private static final String TAG = "CTVSendEventsCollection";

    private String mDeviceType = "android_tv";
    private String mDeviceSoftware = Build.VERSION.RELEASE;
    private String mDeviceUniqueID = CTVDataUtils.getDeviceUniqueId();
    private String mAppVersion;
    private String mInstance;
    private String mUptime;

    public CTVSendEventsCollectionController(String appVersion) {

        setAppVersion(appVersion);

        mInstance = "prod";
        // Uptime is read once here, so the URL carries the uptime at construction, not at start.
        mUptime = CTVDataUtils.getDeviceUptime();
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getEventsCollection(getUrl());
        mCall.enqueue(this);

    }

    private String getUrl() {
        String eventsCollectionUrl = CTVUrlFactory.getEventsCollectionUrl();
        // Values are concatenated in a fixed parameter order without URL encoding.
        String results = "?deviceType=" + mDeviceType + "&deviceSoftware=" + mDeviceSoftware + "&deviceUniqueID=" + mDeviceUniqueID + "&appVersion=" + mAppVersion + "&instance=" + mInstance + "&uptime=" + mUptime;
        return eventsCollectionUrl + results;
    }

    @Override
    public void onResponse(Response<String> response) {
        // A non-successful response is reported to the listener as an error.
        if (response.isSuccessful()) {
            CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.EVENTS_COLLECTION, response.body(), getExtra());
            CTVLogUtils.d(TAG, ctvResponse.getResponse().toString());
            if (mListener != null) {
                mListener.onSuccess(ctvResponse);
            }
        } else {
            onFailure(new Exception("Events collection request failed with code " + response.code()));
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.EVENTS_COLLECTION, e);
        }
    }

    /**
     * Spaces are removed with CTVDataUtils.removeSpace before the version goes into the query
     * string; a later call changes the URL only for a start that follows it.
     */
    public void setAppVersion(String appVersion) {

        mAppVersion = CTVDataUtils.removeSpace(appVersion);
    }
}
