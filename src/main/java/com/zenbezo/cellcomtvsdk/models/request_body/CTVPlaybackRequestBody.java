/*
 * Holds the asset id, mode and view type of a playback request. Callers read them through the
 * getters to build query parameters, so the @SerializedName keys matter only if Gson serialises
 * the object.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Query values of playbackInfo.ajax; they go into the URL, not a body.
 */
public class CTVPlaybackRequestBody {

    @SerializedName("vodId")
    private String mVodId;
    @SerializedName("mode")
    private String mMode;
    @SerializedName("viewType")
    private String mViewType;

    public CTVPlaybackRequestBody(String vodId, String mode, String viewType) {
        mVodId = vodId;
        mMode = mode;
        mViewType = viewType;
    }

    public String getVodId() {
        return mVodId;
    }

    public String getMode() {
        return mMode;
    }

    public String getViewType() {
        return mViewType;
    }
}
