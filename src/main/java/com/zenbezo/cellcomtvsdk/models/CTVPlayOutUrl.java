package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Playout lookup result; playOutUrl is then fetched for the URL to play.
 */
public class CTVPlayOutUrl {

    @SerializedName("playOutUrl")
    private String mPlayOutUrl;

    public String getPlayOutUrl() {
        return mPlayOutUrl;
    }
}
