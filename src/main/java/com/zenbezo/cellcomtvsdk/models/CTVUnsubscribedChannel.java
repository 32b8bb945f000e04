/*
 * Wraps a CTVPromotion so it can be handled through the CTVAbsChannel methods: the image URL,
 * channel id and group are read from the promotion's poster URL, ref id and text. It is never
 * mobile limited. Parcelling writes the promotion and then the inherited sort order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CTVUnsubscribedChannel extends CTVAbsChannel {

    private CTVPromotion mChannel;

    public CTVUnsubscribedChannel(CTVPromotion channel) {
        mChannel = channel;
    }

    public CTVPromotion getPromotion() {
        return mChannel;
    }

    public void setChannel(CTVPromotion channel) {
        mChannel = channel;
    }

    /**
     * Delegates to the wrapped promotion, so this override and the next two need mChannel to be
     * non-null.
     */
    @Override
    public String getImageUrl() {
        return mChannel.getPosterUrl();
    }

    @Override
    public String getChannelId() {
        return mChannel.getRefId();
    }

    @Override
    public String getChannelGroup() {
        return mChannel.getText();
    }

    @Override
    public boolean isMobileLimited() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mChannel, flags);
        dest.writeInt(mSortOrder);
    }

    public static final Parcelable.Creator<CTVUnsubscribedChannel> CREATOR = new Parcelable.Creator<CTVUnsubscribedChannel>() {
        @Override
        public CTVUnsubscribedChannel createFromParcel(Parcel in) {
            return new CTVUnsubscribedChannel(in);
        }

        @Override
        public CTVUnsubscribedChannel[] newArray(int size) {
            return new CTVUnsubscribedChannel[size];
        }
    };

    protected CTVUnsubscribedChannel(Parcel in) {
        mChannel = in.readParcelable(CTVPromotion.class.getClassLoader());
        mSortOrder = in.readInt();
    }
}
