/*
 * A read-only holder for the reply to adding a mobile-light device. Gson fills the device id and
 * the fault fields faultId, message and cause; with no setters, only deserialization sets them.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

public class CTVAddMobileLightDeviceResponse {


    @SerializedName("deviceId")

    private String mDeviceId;
    @SerializedName("faultId")

    private String mFaultId;
    @SerializedName("message")

    private String mMessage;
    @SerializedName("cause")

    private String mCause;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFaultId() {
        return mFaultId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCause() {
        return mCause;
    }
}
