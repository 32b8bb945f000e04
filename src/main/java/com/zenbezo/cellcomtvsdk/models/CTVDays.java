package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hours of one day of the week in a channel time group.
 */
public class CTVDays {

    @SerializedName("day")
    private int mDay;
    @SerializedName("hours")
    private List<CTVHours> mHours;

    public int getDay() {
        return mDay;
    }

    public List<CTVHours> getHours() {
        return mHours;
    }
}
