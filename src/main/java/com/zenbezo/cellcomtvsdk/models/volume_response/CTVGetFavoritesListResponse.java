/*
 * Gson target for the favorites list answer. Each "content" element becomes a CTVMusicContentType;
 * the list is null when the key is missing.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the favorites list request.
 */
public class CTVGetFavoritesListResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicContentType> mContent;

    public ArrayList<CTVMusicContentType> getContent() {
        return mContent;
    }
}
