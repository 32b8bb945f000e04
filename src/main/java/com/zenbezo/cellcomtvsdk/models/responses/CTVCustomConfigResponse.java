/*
 * Gson target for the custom config reply. The getter returns the parsed list as it is, or null
 * when the "customConfig" key is missing.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVCustomConfig;

import java.util.ArrayList;

/**
 * List of custom config entries.
 */
public class CTVCustomConfigResponse {

    @SerializedName("customConfig")
    private ArrayList<CTVCustomConfig> mCustomConfig;

    public ArrayList<CTVCustomConfig> getCustomConfig() {
        return mCustomConfig;
    }
}
