/*
 * Gson fills the stream URI from JSON, and the Parcelable members let the stream pass between
 * Android components as that one string.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One declared stream of a channel.
 */
public class CTVDeclaredStream implements Parcelable {

    @SerializedName("uri")
    private String mUri;

    public CTVDeclaredStream() {
    }

    public String getUri() {
        return mUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the URI, so the reading constructor must read exactly one string
        // back.
        dest.writeString(this.mUri);
    }

    protected CTVDeclaredStream(Parcel in) {
        this.mUri = in.readString();
    }

    /**
     * Android uses this creator to rebuild single streams and arrays of streams from a parcel.
     */
    public static final Creator<CTVDeclaredStream> CREATOR = new Creator<CTVDeclaredStream>() {
        @Override
        public CTVDeclaredStream createFromParcel(Parcel source) {
            return new CTVDeclaredStream(source);
        }

        @Override
        public CTVDeclaredStream[] newArray(int size) {
            return new CTVDeclaredStream[size];
        }
    };
}
