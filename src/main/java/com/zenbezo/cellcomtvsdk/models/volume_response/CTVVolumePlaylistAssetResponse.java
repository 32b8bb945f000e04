/*
 * Gson target holding a promotion package's playlists. Each element becomes a
 * CTVMusicPlaylistAsset whose sourceId defaults to 0 when the JSON omits it.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicPlaylistAsset;

import java.util.ArrayList;

/**
 * The playlists of a promotion package.
 */
public class CTVVolumePlaylistAssetResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicPlaylistAsset> mContent;

    public ArrayList<CTVMusicPlaylistAsset> getContent() {
        return mContent;
    }
}
