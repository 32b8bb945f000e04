package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicSongAsset;

import java.util.ArrayList;

/**
 * A list of songs (a promotion package, a genre's play-all, a user's playlist, the recently played).
 */
public class CTVVolumeSongAssetResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicSongAsset> mContent;

    public ArrayList<CTVMusicSongAsset> getContent() {
        return mContent;
    }
}
