/*
 * Song-typed music asset. The copy constructor leaves the media file name null; only Gson parsing
 * fills it.
 */
package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.annotations.SerializedName;

public class CTVMusicSongAsset extends CTVAbsMusicAsset {

    @SerializedName("mediaFileName")
    private String mMediaFileName;

    public CTVMusicSongAsset(CTVAbsMusicAsset asset) {
        super(asset);
    }

    public String getMediaFileName() {
        return mMediaFileName;
    }
}
