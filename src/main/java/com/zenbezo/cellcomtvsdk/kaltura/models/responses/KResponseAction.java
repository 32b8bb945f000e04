/*
 * Gson-filled holder of one playback context action; only the type is exposed, and toString prints
 * both fields for logging.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One action of a playback context reply (for example BLOCK).
 */
public class KResponseAction {

    /**
     * The server's class name for the action, read only by toString.
     */
    @SerializedName("objectType")
    private String mObjectType;

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "KResponseAction{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
