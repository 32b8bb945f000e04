package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a playback context reply (for example why playback is not allowed).
 */
public class KResponseMessage {

    @SerializedName("objectType")
    private String mObjectType;

    @SerializedName("code")
    private String mCode;

    @SerializedName("message")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "KResponseMessage{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mCode='" + mCode + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
