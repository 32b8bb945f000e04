/*
 * Wraps the main declared streams of a channel so Gson can parse them and a Parcel can carry them.
 * The list is written as a typed list, and each stream uses its own Parcelable code.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVDeclaredStream;

import java.util.List;

/**
 * Declared streams of a channel; "main" holds the main streams.
 */
public class CTVDeclaredStreams implements Parcelable {

    @SerializedName("main")
    private List<CTVDeclaredStream> mMain;

    public CTVDeclaredStreams() {
    }

    public List<CTVDeclaredStream> getMain() {
        return mMain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size, or -1 for a null list, then passes each stream to that
        // stream's writeToParcel.
        dest.writeTypedList(this.mMain);
    }

    protected CTVDeclaredStreams(Parcel in) {
        // createTypedArrayList reads that size back and rebuilds each stream with
        // CTVDeclaredStream.CREATOR. It returns null for -1, so a null list round-trips as null.
        this.mMain = in.createTypedArrayList(CTVDeclaredStream.CREATOR);
    }

    public static final Creator<CTVDeclaredStreams> CREATOR = new Creator<CTVDeclaredStreams>() {
        @Override
        public CTVDeclaredStreams createFromParcel(Parcel source) {
            return new CTVDeclaredStreams(source);
        }

        @Override
        public CTVDeclaredStreams[] newArray(int size) {
            return new CTVDeclaredStreams[size];
        }
    };
}
