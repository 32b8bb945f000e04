package com.zenbezo.cellcomtvsdk.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One saved device entry of the "list devices" custom preference: the client id and when it was
 * added, in milliseconds. Sorting puts the oldest entry first.
 */
public class CTVCustomPreference implements Comparable<CTVCustomPreference> {

    @SerializedName("clientId")
    private String mClientId;

    @SerializedName("timestamp")
    private long mTimestamp;

    public CTVCustomPreference(String clientId, long timestamp) {
        mClientId = clientId;
        mTimestamp = timestamp;
    }

    public String getClientId() {
        return mClientId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public int compareTo(@NonNull CTVCustomPreference other) {
        return Long.compare(mTimestamp, other.mTimestamp);
    }
}
