/*
 * Gson target holding a promotion package's artists. Each "content" element becomes a
 * CTVMusicArtistAsset; the list is null when the key is absent.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicArtistAsset;

import java.util.ArrayList;

/**
 * The artists of a promotion package.
 */
public class CTVVolumeArtistAssetResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicArtistAsset> mContent;

    public ArrayList<CTVMusicArtistAsset> getContent() {
        return mContent;
    }
}
