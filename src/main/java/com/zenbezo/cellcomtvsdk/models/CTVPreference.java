package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Server-side preferences as key/value strings. The map is changed in place before it is put back.
 */
public class CTVPreference {

    @SerializedName("preferences")
    private Map<String, String> mPreferences;

    public Map<String, String> getPreferences() {
        return mPreferences;
    }
}
