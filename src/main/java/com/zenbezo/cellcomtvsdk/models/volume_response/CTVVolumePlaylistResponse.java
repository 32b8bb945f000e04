/*
 * Gson target for the playlist details answer. "content" parses into one CTVMusicPlaylistAsset, or
 * null when it is absent.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicPlaylistAsset;

/**
 * Answer of the playlist details request.
 */
public class CTVVolumePlaylistResponse {

    @SerializedName("content")
    private CTVMusicPlaylistAsset mContent;

    public CTVMusicPlaylistAsset getContent() {
        return mContent;
    }
}
