/*
 * Holds the programme name, description, ids and type of a recording. Gson fills these fields, and
 * the object travels nested inside a parcelled recording. The five strings are written and read in
 * one fixed order; reordering either side shifts the values on the other.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Programme details of a recording. programType is "Series" or "Program".
 */
public class CTVRecordingProgramInfo implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("programDescription")
    private String mProgramDescription;
    @SerializedName("programId")
    private String mProgramId;
    /**
     * Stored as the raw JSON string; nothing here checks it against the values named in the class
     * comment.
     */
    @SerializedName("programType")
    private String mProgramType;
    /**
     * Returned by getSerieasId; this series id belongs to the programme info and is a separate
     * field from the recording's own seriesID.
     */
    @SerializedName("seriesId")
    private String mSeriesId;

    public CTVRecordingProgramInfo() {
    }

    public String getName() {
        return mName;
    }

    public String getProgramDescription() {
        return mProgramDescription;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public String getProgramType() {
        return mProgramType;
    }

    public String getSerieasId() {
        return mSeriesId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mProgramDescription);
        dest.writeString(this.mProgramId);
        dest.writeString(this.mProgramType);
        dest.writeString(this.mSeriesId);
    }

    /**
     * Reads mirror writeToParcel: name, description, programme id, type, series id.
     */
    protected CTVRecordingProgramInfo(Parcel in) {
        this.mName = in.readString();
        this.mProgramDescription = in.readString();
        this.mProgramId = in.readString();
        this.mProgramType = in.readString();
        this.mSeriesId = in.readString();
    }

    public static final Creator<CTVRecordingProgramInfo> CREATOR = new Creator<CTVRecordingProgramInfo>() {
        @Override
        public CTVRecordingProgramInfo createFromParcel(Parcel source) {
            return new CTVRecordingProgramInfo(source);
        }

        @Override
        public CTVRecordingProgramInfo[] newArray(int size) {
            return new CTVRecordingProgramInfo[size];
        }
    };
}
