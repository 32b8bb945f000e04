/*
 * Groups one recording series with its recordings and an active flag, and passes the group between
 * components as a Parcelable. The series is nested as its own Parcelable. The recordings go as a
 * typed list rebuilt through CTVRecording.CREATOR, so both of those classes must stay Parcelable.
 * getMock and getMockList build placeholder groups from the series and recording mocks.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CTVSeriesWithRecordings implements Parcelable
{
    private CTVRecordingsSeries mSeries;
    private ArrayList<CTVRecording> mRecordings;
    private boolean mIsActive;

    /**
     * Starts with an empty, non-null list and with active set to true.
     */
    public CTVSeriesWithRecordings(CTVRecordingsSeries series)
    {
        mSeries = series;
        mRecordings = new ArrayList<>();
        mIsActive = true;
    }

    /**
     * Calls the one-argument constructor first so the list exists before the recording is added.
     * The given flag then replaces the default of true.
     */
    public CTVSeriesWithRecordings(CTVRecordingsSeries series, CTVRecording recording, boolean isActive)
    {
        this(series);
        mRecordings.add(recording);
        mIsActive = isActive;
    }

    /**
     * Returns nr groups, each with recordingsInSeries mock recordings. For example, (2, 3) gives
     * two groups of three recordings, and an nr of zero or less gives an empty list.
     */
    public static ArrayList<CTVSeriesWithRecordings> getMockList(int nr, int recordingsInSeries)
    {
        ArrayList<CTVSeriesWithRecordings> list = new ArrayList<>();
        for (int i = 0; i < nr; i++)
        {
            CTVSeriesWithRecordings response = getMock(recordingsInSeries);
            list.add(response);
        }
        return list;
    }

    public static CTVSeriesWithRecordings getMock(int recordingsInSeries)
    {
        CTVSeriesWithRecordings response = new CTVSeriesWithRecordings(CTVRecordingsSeries.getMock());
        for (int i = 0; i < recordingsInSeries; i++)
        {
            response.addRecordingToSeries(CTVRecording.getMock());
        }
        return response;
    }

    public CTVRecordingsSeries getSeries()
    {
        return mSeries;
    }

    public void setSeries(CTVRecordingsSeries series)
    {
        mSeries = series;
    }

    public ArrayList<CTVRecording> getRecordings()
    {
        return mRecordings;
    }

    public void setRecordings(
            ArrayList<CTVRecording> recordings)
    {
        mRecordings = recordings;
    }

    public boolean isActive()
    {
        return mIsActive;
    }

    public void setActive(boolean active)
    {
        mIsActive = active;
    }

    public void addRecordingToSeries(CTVRecording recording)
    {
        // The list can be null after setRecordings(null) or after unparcelling a null list. In
        // that case the recording is silently dropped.
        if (mRecordings != null) mRecordings.add(recording);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.mSeries, flags);
        // A null list is written with a length of -1, and createTypedArrayList turns that back
        // into null.
        dest.writeTypedList(this.mRecordings);
        dest.writeByte(this.mIsActive ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote: the series, then the recordings, then the flag byte.
     */
    protected CTVSeriesWithRecordings(Parcel in)
    {
        this.mSeries = in.readParcelable(CTVRecordingsSeries.class.getClassLoader());
        this.mRecordings = in.createTypedArrayList(CTVRecording.CREATOR);
        this.mIsActive = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CTVSeriesWithRecordings> CREATOR = new Parcelable.Creator<CTVSeriesWithRecordings>()
    {
        @Override
        public CTVSeriesWithRecordings createFromParcel(Parcel source)
        {
            return new CTVSeriesWithRecordings(source);
        }

        @Override
        public CTVSeriesWithRecordings[] newArray(int size)
        {
            return new CTVSeriesWithRecordings[size];
        }
    };
}
