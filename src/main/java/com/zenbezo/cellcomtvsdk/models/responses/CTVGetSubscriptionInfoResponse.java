/*
 * Holds a JSON reply as Gson reads it: each field is filled from the key in its annotation and
 * left false or null when that key is absent, and the getters return those values unchanged.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

public class CTVGetSubscriptionInfoResponse {

    @SerializedName("success")
    boolean mSuccess;

    @SerializedName("mobileLight")
    boolean mMobileLight;

    @SerializedName("faultId")
    String mFaultId;

    @SerializedName("message")
    String mMessage;

    @SerializedName("cause")
    String mCause;

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isMobileLight() {
        return mMobileLight;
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
