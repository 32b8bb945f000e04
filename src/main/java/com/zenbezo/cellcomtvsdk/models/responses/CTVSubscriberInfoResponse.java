/*
 * The reply to a subscriber-info request. Gson fills the success, mobile-light and Hodor flags
 * together with the fault fields faultId, message and cause. The primitive booleans default to
 * false when a key is missing, so a missing flag reads the same as false. The setters let callers
 * fill or override an instance by hand.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

public class CTVSubscriberInfoResponse {

    /**
     * False both when the server sends false and when the key is missing.
     */
    @SerializedName("success")
    boolean mSuccess;
    @SerializedName("mobileLight")
    boolean mMobileLight;
    @SerializedName("hodorUser")
    boolean mHodorUser;
    @SerializedName("hodorInterest")
    boolean mHodorInterest;
    /**
     * The fault id, message and cause are null unless the reply includes them.
     */
    @SerializedName("faultId")
    String mFaultId;
    @SerializedName("message")
    String mMessage;
    @SerializedName("cause")
    String mCause;


    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public boolean isMobileLight() {
        return mMobileLight;
    }

    public void setMobileLight(boolean mobileLight) {
        mMobileLight = mobileLight;
    }

    public boolean isHodorUser() {
        return mHodorUser;
    }

    public void setHodorUser(boolean hodorUser) {
        mHodorUser = hodorUser;
    }

    public boolean isHodorInterest() {
        return mHodorInterest;
    }

    public void setHodorInterest(boolean hodorInterest) {
        mHodorInterest = hodorInterest;
    }

    public String getFaultId() {
        return mFaultId;
    }

    public void setFaultId(String faultId) {
        mFaultId = faultId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getCause() {
        return mCause;
    }

    public void setCause(String cause) {
        mCause = cause;
    }
}
