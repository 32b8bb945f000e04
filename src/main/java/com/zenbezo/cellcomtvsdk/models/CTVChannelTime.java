package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Time group of channels: per-day hours, or hours for every day.
 */
public class CTVChannelTime {

    @SerializedName("days")
    private List<CTVDays> mDays;
    @SerializedName("hours")
    private List<CTVHours> mHours;

    public List<CTVDays> getDays() {
        return mDays;
    }

    public List<CTVHours> getHours() {
        return mHours;
    }
}
