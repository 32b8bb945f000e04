package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the DRM token request: the content type and the ids it covers.
 */
public class CTVDRMRequestBody {

    @SerializedName("contentType")
    private String mContentType;
    @SerializedName("contentIds")
    private String[] mContentIds;

    public CTVDRMRequestBody(String contentType, String[] contentIds) {
        mContentType = contentType;
        mContentIds = contentIds;
    }
}
