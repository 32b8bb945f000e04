/*
 * Gson target holding a promotion package's albums. Gson builds each CTVMusicAlbumAsset without
 * calling its copy constructor, and the list is null if "content" is absent.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicAlbumAsset;

import java.util.ArrayList;

/**
 * The albums of a promotion package.
 */
public class CTVVolumeAlbumAssetResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicAlbumAsset> mContent;

    public ArrayList<CTVMusicAlbumAsset> getContent() {
        return mContent;
    }
}
