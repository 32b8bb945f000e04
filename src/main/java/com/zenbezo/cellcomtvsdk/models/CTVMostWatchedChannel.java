/*
 * Groups per-channel watch minutes together with a timestamp, using Gson keys from the
 * annotations. Both constructors stamp the current time, and setList leaves the timestamp
 * unchanged. compareTo sorts instances newest first.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class CTVMostWatchedChannel implements Comparable<CTVMostWatchedChannel> {

    @SerializedName("lastUpdateTimestamp")
    private long mLastUpdateTimestamp;

    @SerializedName(value = "info")
    private ArrayList<CTVMostWatchedChannelInfo> list;

    public CTVMostWatchedChannel() {
        list = new ArrayList<>();
        mLastUpdateTimestamp = System.currentTimeMillis();
    }

    /**
     * Keeps the caller's list object itself, so later changes made to that list are visible here.
     */
    public CTVMostWatchedChannel(ArrayList<CTVMostWatchedChannelInfo> _list) {
        list = _list;
        mLastUpdateTimestamp = System.currentTimeMillis();
    }

    public long getLastUpdateTimestamp() {
        return mLastUpdateTimestamp;
    }

    public ArrayList<CTVMostWatchedChannelInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CTVMostWatchedChannelInfo> _list) {
        list = _list;
    }

    @Override
    public int compareTo(@NonNull CTVMostWatchedChannel rhs) {
        // Descending by timestamp: this at 100 and rhs at 300 give a positive result, so this sorts after rhs.
        return rhs.getLastUpdateTimestamp() > getLastUpdateTimestamp() ? 1 : (rhs.getLastUpdateTimestamp() < getLastUpdateTimestamp() ? -1 : 0);
    }

    @Override
    public String toString() {
        // The timestamp is printed as a Date, which formats it in the device's default time zone.
        Date date = new Date(mLastUpdateTimestamp);
        return "{" +
                "mLastUpdateTimestamp=" + date.toString() +
                ", " + list +
                '}';
    }
}
