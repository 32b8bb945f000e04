/*
 * Pairs a channel id with a count of watched minutes. Equality and hash code depend only on the
 * channel id, so lists and sets treat two entries for the same channel as the same item whatever
 * their minutes. Ordering uses the minutes, ascending.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CTVMostWatchedChannelInfo implements Comparable<CTVMostWatchedChannelInfo> {

    @SerializedName("channelId")
    private String mChannelID;

    @SerializedName("minutesCount")
    private int mMinutesCount;

    public CTVMostWatchedChannelInfo(String channedlID, int minutesCount) {
        mChannelID = channedlID;
        mMinutesCount = minutesCount;
    }

    public void setMinutesCount(int minutes) {
        mMinutesCount = minutes;
    }

    public int getMinutesCount() {
        return mMinutesCount;
    }


    public String getChannelId() {
        return mChannelID;
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof CTVMostWatchedChannelInfo) {
            CTVMostWatchedChannelInfo info = (CTVMostWatchedChannelInfo)o;
            return info.mChannelID.equals(mChannelID);
        }

        // Any other type falls back to identity equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return mChannelID != null ? mChannelID.hashCode() : 0;
    }

    @Override
    public int compareTo(@NonNull CTVMostWatchedChannelInfo rhs) {
        // Ascending by minutes: 30 against 90 gives -60, so the 30-minute entry sorts first.
        return getMinutesCount() - rhs.getMinutesCount();
    }

    @Override
    public String toString() {
        return "{" +
                "mChannelID='" + mChannelID + '\'' +
                ", mMinutesCount=" + mMinutesCount +
                '}';
    }
}
