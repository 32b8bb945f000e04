/*
 * Models one recording series as read from JSON by Gson through the @SerializedName keys, and lets
 * it move between Android components as a Parcelable. Gson fills the private fields directly, and
 * the getters and setters expose them without any checks. writeToParcel and the Parcel constructor
 * must handle the same ten fields in the same order. CREATOR is what the platform calls to rebuild
 * an instance from a parcel. getMock builds a placeholder that has only a name.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CTVRecordingsSeries implements Parcelable
{
	@SerializedName("SeriesID")
	private String mSeriesID;
	@SerializedName("Name")
	private String mName;
	@SerializedName("Channel")
	private int mChannel;
	@SerializedName("Size")
	private String mSize;
	@SerializedName("IsProtected")
	private boolean mIsProtected;
	@SerializedName("RecordOnlyNew")
	private boolean mRecordOnlyNew;
	@SerializedName("RecordOnlyLive")
	private boolean mRecordOnlyLive;
	/**
	 * The JSON key is spelled RecordCriteria rather than RecordingCriteria, and Gson matches only
	 * that exact spelling.
	 */
	@SerializedName("RecordCriteria")
	private String mRecordingCriteria;
	@SerializedName("BookingTime")
	private int mBookingTime;
	/**
	 * Values are untyped Objects. They cross the parcel through Java serialization, so every value
	 * in the map must itself be Serializable or writing fails.
	 */
	@SerializedName("RecordingMetadata")
	private HashMap<String, Object> mRecordingMetadata;

    public static CTVRecordingsSeries getMock()
    {
        // Only the name is set. The other strings and the metadata map stay null, the ints stay 0
        // and the flags stay false.
        CTVRecordingsSeries response = new CTVRecordingsSeries();
        response.setName("mock");
        return response;
    }

	public String getSeriesID()
	{
		return mSeriesID;
	}
	
	public void setSeriesID(String seriesID)
	{
		mSeriesID = seriesID;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public int getChannel()
	{
		return mChannel;
	}

	public void setChannel(int channel)
	{
		mChannel = channel;
	}

	public String getSize()
	{
		return mSize;
	}

	public void setSize(String size)
	{
		mSize = size;
	}

	public boolean isProtected()
	{
		return mIsProtected;
	}

	public void setProtected(boolean isProtected)
	{
		mIsProtected = isProtected;
	}

	public boolean isRecordOnlyNew()
	{
		return mRecordOnlyNew;
	}

	public void setRecordOnlyNew(boolean recordOnlyNew)
	{
		mRecordOnlyNew = recordOnlyNew;
	}

	public boolean isRecordOnlyLive()
	{
		return mRecordOnlyLive;
	}

	public void setRecordOnlyLive(boolean recordOnlyLive)
	{
		mRecordOnlyLive = recordOnlyLive;
	}

	public String getRecordingCriteria()
	{
		return mRecordingCriteria;
	}

	public void setRecordingCriteria(String recordingCriteria)
	{
		mRecordingCriteria = recordingCriteria;
	}

	public int getBookingTime()
	{
		return mBookingTime;
	}

	public void setBookingTime(int bookingTime)
	{
		mBookingTime = bookingTime;
	}

	public HashMap<String, Object> getRecordingMetadata()
	{
		return mRecordingMetadata;
	}

	public void setRecordingMetadata(HashMap<String, Object> recordingMetadata)
	{
		mRecordingMetadata = recordingMetadata;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.mSeriesID);
		dest.writeString(this.mName);
		dest.writeInt(this.mChannel);
		dest.writeString(this.mSize);
		// Each boolean goes out as one byte, 1 for true and 0 for false. The constructor turns any
		// nonzero byte back into true.
		dest.writeByte(this.mIsProtected ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mRecordOnlyNew ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mRecordOnlyLive ? (byte) 1 : (byte) 0);
		dest.writeString(this.mRecordingCriteria);
		dest.writeInt(this.mBookingTime);
		// A null map is written as a null marker and is read back as null.
		dest.writeSerializable(this.mRecordingMetadata);
	}

	public CTVRecordingsSeries()
	{
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Adding or reordering a field on
	 * one side but not the other shifts every later read.
	 */
	protected CTVRecordingsSeries(Parcel in)
	{
		this.mSeriesID = in.readString();
		this.mName = in.readString();
		this.mChannel = in.readInt();
		this.mSize = in.readString();
		this.mIsProtected = in.readByte() != 0;
		this.mRecordOnlyNew = in.readByte() != 0;
		this.mRecordOnlyLive = in.readByte() != 0;
		this.mRecordingCriteria = in.readString();
		this.mBookingTime = in.readInt();
		// The cast is unchecked because readSerializable returns whatever object was written. A
		// value that was not a HashMap fails here with ClassCastException.
		this.mRecordingMetadata = (HashMap<String, Object>) in.readSerializable();
	}

	public static final Parcelable.Creator<CTVRecordingsSeries> CREATOR = new Parcelable.Creator<CTVRecordingsSeries>()
	{
		@Override
		public CTVRecordingsSeries createFromParcel(Parcel source)
		{
			return new CTVRecordingsSeries(source);
		}

		@Override
		public CTVRecordingsSeries[] newArray(int size)
		{
			return new CTVRecordingsSeries[size];
		}
	};
}
