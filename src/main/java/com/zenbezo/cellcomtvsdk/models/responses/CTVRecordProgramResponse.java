package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Programme search result of the recorder; gives the showing id to record.
 */
public class CTVRecordProgramResponse {

    @SerializedName("showingID")
    private String mShowingID;

    public String getShowingID() {
        return mShowingID;
    }
}
