/*
 * Gson target for the artist details answer. The "content" object parses straight into a
 * CTVMusicArtistAsset, or null if absent.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicArtistAsset;

/**
 * Answer of the artist details request.
 */
public class CTVGetArtistResponse {

    @SerializedName("content")
    private CTVMusicArtistAsset mContent;

    public CTVMusicArtistAsset getContent() {
        return mContent;
    }
}
