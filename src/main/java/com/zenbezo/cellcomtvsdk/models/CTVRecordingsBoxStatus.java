/*
 * Gson fills both space totals from JSON. A missing key leaves its value at 0, and the class has
 * no setters.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Recording space of the subscriber's box.
 */
public class CTVRecordingsBoxStatus {

    @SerializedName("total")
    private long mTotal;
    @SerializedName("occupied")
    private long mOccupied;

    public long getTotal() {
        return mTotal;
    }

    public long getOccupied() {
        return mOccupied;
    }
}
