/*
 * Holds the start and end times of a VOD asset. Gson fills them, leaving 0 for a missing key. A
 * Parcel carries them as two longs, start first.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Availability window of a VOD asset, in milliseconds.
 */
public class CTVViewingWindow implements Parcelable {

    @SerializedName("start")
    private long mStart;
    @SerializedName("end")
    private long mEnd;

    public CTVViewingWindow() {
    }

    public long getStart() {
        return mStart;
    }

    public long getEnd() {
        return mEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mStart);
        dest.writeLong(this.mEnd);
    }

    /**
     * Reads start before end, as writeToParcel wrote them: a window of 1000 to 5000 ms is written
     * as 1000 then 5000 and rebuilt the same way. Swapping the reads would invert the window.
     */
    protected CTVViewingWindow(Parcel in) {
        this.mStart = in.readLong();
        this.mEnd = in.readLong();
    }

    public static final Creator<CTVViewingWindow> CREATOR = new Creator<CTVViewingWindow>() {
        @Override
        public CTVViewingWindow createFromParcel(Parcel source) {
            return new CTVViewingWindow(source);
        }

        @Override
        public CTVViewingWindow[] newArray(int size) {
            return new CTVViewingWindow[size];
        }
    };
}
