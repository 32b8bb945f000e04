package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of preferences/put.ajax: one preference key and its new value.
 */
public class CTVSetPreferencesRequestBody {

    @SerializedName("key")
    private String mKey;
    @SerializedName("value")
    private String mValue;

    public CTVSetPreferencesRequestBody(String key, String value) {
        mKey = key;
        mValue = value;
    }
}
