/*
 * Carries one recorded showing that Gson parses, and lets it cross component boundaries through a
 * Parcel. The nested programme info and stream details are written as Parcelables, so their own
 * CREATORs rebuild them on the reading side. The bookmark and the watched flag are the only fields
 * with setters. The watched flag is transient, so Gson neither reads it from JSON nor writes it,
 * yet it is still copied into the Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * NPVR recording of one showing (recordings list of the subscriber). Travels in the player intent
 * as "extra_recording". beingWatched is local state only.
 */
public class CTVRecording implements Parcelable {

    @SerializedName("showingId")
    private String mShowingId;
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("programInfo")
    private CTVRecordingProgramInfo mProgramInfo;
    @SerializedName("pastRecording")
    private boolean mPastRecording;
    @SerializedName("recordingFailed")
    private boolean mRecordingFailed;
    @SerializedName("maxAgeRating")
    private String mMaxAgeRating;
    @SerializedName("startTime")
    private long mStartTime;
    @SerializedName("showStartTime")
    private long mShowStartTime;
    @SerializedName("abrDetails")
    private CTVRecordingAbrDetails mAbrDetails;
    @SerializedName("seriesID")
    private String mSeriesID;
    @SerializedName("bookmark")
    private long mBookmark;
    /**
     * Starts false on every Gson-parsed object; it changes only through setBeingWatched or by
     * being copied from a Parcel.
     */
    private transient boolean mIsBeingWatched;

    /**
     * No-argument constructor used by getMock; Gson also uses it when present, and every field
     * keeps its default of null, 0 or false.
     */
    public CTVRecording() {
    }

    /**
     * An empty recording, used for placeholder series.
     */
    public static CTVRecording getMock() {
        // Each call returns a new instance, so setting a bookmark or watched flag on one mock does
        // not affect another.
        return new CTVRecording();
    }

    public String getShowingId() {
        return mShowingId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public CTVRecordingProgramInfo getProgramInfo() {
        return mProgramInfo;
    }

    public boolean isPastRecording() {
        return mPastRecording;
    }

    public boolean isRecrordingFailed() {
        return mRecordingFailed;
    }

    public String getMaxAgeRating() {
        return mMaxAgeRating;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getShowStartTime() {
        return mShowStartTime;
    }

    public CTVRecordingAbrDetails getAbrDetails() {
        return mAbrDetails;
    }

    public String getSeriesID() {
        return mSeriesID;
    }

    public long getBookmark() {
        return mBookmark;
    }

    /**
     * Updates only this object; a copy already written to a Parcel keeps the old bookmark.
     */
    public void setBookmark(long bookmark) {
        this.mBookmark = bookmark;
    }

    public boolean isBeingWatched() {
        return mIsBeingWatched;
    }

    public void setBeingWatched(boolean beingWatched) {
        this.mIsBeingWatched = beingWatched;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mShowingId);
        dest.writeString(this.mChannelId);
        // writeParcelable stores the class name before the data, and a null programme info is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.mProgramInfo, flags);
        dest.writeByte(this.mPastRecording ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mRecordingFailed ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMaxAgeRating);
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mShowStartTime);
        dest.writeParcelable(this.mAbrDetails, flags);
        dest.writeString(this.mSeriesID);
        dest.writeLong(this.mBookmark);
        // The watched flag is parcelled even though Gson skips it, so the receiving side sees the
        // same local state.
        dest.writeByte(this.mIsBeingWatched ? (byte) 1 : (byte) 0);
    }

    protected CTVRecording(Parcel in) {
        this.mShowingId = in.readString();
        this.mChannelId = in.readString();
        // The nested class's loader is passed so readParcelable can resolve its CREATOR from the
        // class name stored at write time.
        this.mProgramInfo = in.readParcelable(CTVRecordingProgramInfo.class.getClassLoader());
        this.mPastRecording = in.readByte() != 0;
        this.mRecordingFailed = in.readByte() != 0;
        this.mMaxAgeRating = in.readString();
        this.mStartTime = in.readLong();
        this.mShowStartTime = in.readLong();
        this.mAbrDetails = in.readParcelable(CTVRecordingAbrDetails.class.getClassLoader());
        this.mSeriesID = in.readString();
        this.mBookmark = in.readLong();
        this.mIsBeingWatched = in.readByte() != 0;
    }

    public static final Creator<CTVRecording> CREATOR = new Creator<CTVRecording>() {
        @Override
        public CTVRecording createFromParcel(Parcel source) {
            return new CTVRecording(source);
        }

        @Override
        public CTVRecording[] newArray(int size) {
            return new CTVRecording[size];
        }
    };
}
