package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the song URL request: the URL to play.
 */
public class CTVGetSongUrlResponse {

    @SerializedName("content")
    private String mContent;

    public String getContent() {
        return mContent;
    }
}
