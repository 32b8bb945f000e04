package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;

import java.util.ArrayList;

/**
 * Answer of the favorites add and remove requests: the assets concerned.
 */
public class CTVAddAssetToFavoritesResponse {

    @SerializedName("content")
    private ArrayList<CTVAbsMusicAsset> mContent;

    public ArrayList<CTVAbsMusicAsset> getContent() {
        return mContent;
    }
}
