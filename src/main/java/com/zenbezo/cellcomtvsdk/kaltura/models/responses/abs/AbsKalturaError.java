package com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs;

import com.google.gson.annotations.SerializedName;

/**
 * The error a Kaltura result carries ("error" of the result). Concrete, so Gson can build it.
 */
public class AbsKalturaError {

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
        return "AbsKalturaError{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mCode='" + mCode + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
