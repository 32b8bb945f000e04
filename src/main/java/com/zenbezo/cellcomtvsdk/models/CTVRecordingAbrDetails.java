/*
 * Wraps the duration text of a recording's stream so Gson can fill it and a parcelled recording
 * can carry it. The single string is the only value written to and read from the Parcel.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Stream details of a recording; the duration is display text.
 */
public class CTVRecordingAbrDetails implements Parcelable {

    @SerializedName("duration")
    private String mDuration;

    public CTVRecordingAbrDetails() {
    }

    public String getDuration() {
        return mDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDuration);
    }

    /**
     * Reads the one string writeToParcel wrote; a null duration round-trips as null.
     */
    protected CTVRecordingAbrDetails(Parcel in) {
        this.mDuration = in.readString();
    }

    public static final Creator<CTVRecordingAbrDetails> CREATOR = new Creator<CTVRecordingAbrDetails>() {
        @Override
        public CTVRecordingAbrDetails createFromParcel(Parcel source) {
            return new CTVRecordingAbrDetails(source);
        }

        @Override
        public CTVRecordingAbrDetails[] newArray(int size) {
            return new CTVRecordingAbrDetails[size];
        }
    };
}
