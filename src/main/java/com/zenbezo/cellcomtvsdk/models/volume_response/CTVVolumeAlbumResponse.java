/*
 * Gson target for the album details answer. "content" parses directly into one CTVMusicAlbumAsset,
 * or null when missing.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicAlbumAsset;

/**
 * Answer of the album details request.
 */
public class CTVVolumeAlbumResponse {

    @SerializedName("content")
    private CTVMusicAlbumAsset mContent;

    public CTVMusicAlbumAsset getContent() {
        return mContent;
    }
}
