package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Custom preference value; listDevicesPref is a JSON array string of CTVCustomPreference.
 */
public class CTVCustomPrefResponse {

    @SerializedName("listDevicesPref")
    private String mListDevicesPref;

    public String getListDevicesPref() {
        return mListDevicesPref;
    }
}
