package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVSearchResult;

import java.util.ArrayList;

/**
 * VOD search result list (not the music search response of volume_response).
 */
public class CTVSearchResponse {

    @SerializedName("content")
    private ArrayList<CTVSearchResult> mContent;

    public ArrayList<CTVSearchResult> getContent() {
        return mContent;
    }
}
