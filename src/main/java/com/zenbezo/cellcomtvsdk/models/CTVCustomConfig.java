package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value custom config entry (getCustomConfigs.ajax). The value is often a JSON string.
 */
public class CTVCustomConfig {

    @SerializedName("key")
    private String mKey;
    @SerializedName("value")
    private String mValue;

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
