package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Playable URL of a past programme in the rolling buffer.
 */
public class CTVPastProgramUrlResponse {

    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
