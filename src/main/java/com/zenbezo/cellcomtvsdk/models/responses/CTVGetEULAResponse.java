package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * EULA page, kept as the raw HTML text.
 */
public class CTVGetEULAResponse {

    @SerializedName("html")
    private String mHtml;

    public CTVGetEULAResponse(String html) {
        mHtml = html;
    }
}
