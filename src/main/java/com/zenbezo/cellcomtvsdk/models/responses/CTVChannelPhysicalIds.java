/*
 * Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so parcelling yields a new, empty object.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Physical ids of a channel; no member is read, it is only carried with the channel.
 */
public class CTVChannelPhysicalIds implements Parcelable {

    public CTVChannelPhysicalIds() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing no bytes keeps the reader in step. Any field added later must be handled in the same
     * order here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CTVChannelPhysicalIds(Parcel in) {
    }

    public static final Creator<CTVChannelPhysicalIds> CREATOR = new Creator<CTVChannelPhysicalIds>() {
        @Override
        public CTVChannelPhysicalIds createFromParcel(Parcel source) {
            return new CTVChannelPhysicalIds(source);
        }

        @Override
        public CTVChannelPhysicalIds[] newArray(int size) {
            return new CTVChannelPhysicalIds[size];
        }
    };
}
