package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * JSON form of a channel description: its package and which devices may show it ("TEST" for test
 * boxes).
 */
public class CTVChannelDescription {

    @SerializedName("channelPackage")
    private String mChannelPackage;
    @SerializedName("allowedDevices")
    private String mAllowedDevices;

    public String getChannelPackage() {
        return mChannelPackage;
    }

    public String getAllowedDevices() {
        return mAllowedDevices;
    }
}
