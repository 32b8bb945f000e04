package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * DRM token: its id and how long it is valid. A default token can also be built from a custom
 * config.
 */
public class CTVDRMResponse {

    @SerializedName("id")
    private String mId;
    @SerializedName("expirationTime")
    private int mExpirationTime;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getExpirationTime() {
        return mExpirationTime;
    }
}
