package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "flags" object of an EPG programme or channel; no member is read, it is only carried.
 */
public class CTVProgramFlags implements Parcelable {

    public CTVProgramFlags() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CTVProgramFlags(Parcel in) {
    }

    public static final Creator<CTVProgramFlags> CREATOR = new Creator<CTVProgramFlags>() {
        @Override
        public CTVProgramFlags createFromParcel(Parcel source) {
            return new CTVProgramFlags(source);
        }

        @Override
        public CTVProgramFlags[] newArray(int size) {
            return new CTVProgramFlags[size];
        }
    };
}
