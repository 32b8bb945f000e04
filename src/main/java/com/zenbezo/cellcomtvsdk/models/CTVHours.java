package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Hour range of a channel time group, both ends inclusive.
 */
public class CTVHours {

    @SerializedName("start")
    private int mStart;
    @SerializedName("stop")
    private int mStop;

    public int getStart() {
        return mStart;
    }

    public int getStop() {
        return mStop;
    }
}
