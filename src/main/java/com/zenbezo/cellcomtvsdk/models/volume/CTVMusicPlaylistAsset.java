package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.annotations.SerializedName;

public class CTVMusicPlaylistAsset extends CTVAbsMusicAsset {

    /**
     * Id of a user's playlist in the favorites service; 0 for catalogue playlists.
     */
    @SerializedName("sourceId")
    private int mSourceId;

    public CTVMusicPlaylistAsset(CTVAbsMusicAsset asset) {
        super(asset);
    }

    public int getSourceId() {
        return mSourceId;
    }
}
