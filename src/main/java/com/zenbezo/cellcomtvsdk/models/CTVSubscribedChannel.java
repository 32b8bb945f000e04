/*
 * Wraps a channel item with list state: whether it is the channel now playing and its rank among
 * the most watched. equals and hashCode depend only on the wrapped item, so the same item with
 * different flags counts as one entry. compareTo puts the playing channel first, then most-watched
 * channels by rank, and leaves everything else to CTVAbsChannel. Only the item, the program list
 * and the inherited sort order survive parcelling.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;

import java.util.Objects;

public class CTVSubscribedChannel extends CTVAbsChannel implements Parcelable, Cloneable
{
    /**
     * Affects ordering only. It is not parcelled and plays no part in equals.
     */
    private boolean mCurrentPlayingChannel;
    private CTVChannelItem mChannel;
    private int mMostWatchedSortOrder = -1; //-1 when the channel is not among the most watched

    /**
     * The list-state fields start as not playing and not most watched.
     */
    public CTVSubscribedChannel(CTVChannelItem channel)
    {
        mChannel = channel;
    }

    public boolean isMostWatched()
    {
        return mMostWatchedSortOrder >= 0;
    }

    public int getMostWatchedSortOrder() {
        return mMostWatchedSortOrder;
    }

    public void setMostWatchedSortOrder(int mMostWatchedSortOrder) {
        this.mMostWatchedSortOrder = mMostWatchedSortOrder;
    }

    public CTVChannelItem getChannel()
    {
        return mChannel;
    }

    public void setChannel(CTVChannelItem channel)
    {
        mChannel = channel;
    }

    public void setCurrentPlayingChannel(boolean currentPlayingChannel)
    {
        mCurrentPlayingChannel = currentPlayingChannel;
    }

    public boolean isCurrentPlayingChannel()
    {
        return mCurrentPlayingChannel;
    }

    @Override
    public String getImageUrl()
    {
        // Assumes mChannel is not null, as getChannelId does, unlike getChannelGroup.
        return mChannel.getChannelIcon();
    }

    @Override
    public String getChannelId()
    {
        return mChannel.getChannelId();
    }

    @Override
    public String getChannelGroup()
    {
        // A null channel or null attributes give null instead of throwing.
        if (mChannel != null && mChannel.getAttributes() != null)
        {
            return mChannel.getAttributes().getChannelGroup();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (!(obj instanceof CTVSubscribedChannel))
            return false;

        CTVSubscribedChannel channel = (CTVSubscribedChannel) obj;
        return Objects.equals(getChannel(), channel.getChannel());
    }

    @Override
    public boolean isMobileLimited()
    {
        // True only when the session is in mobile-light mode and the channel item itself is
        // flagged. A null channel is never limited.
        return CTVSessionManager.getInstance().isMobileLight() && mChannel != null && mChannel.isMobileLimited();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same value that equals compares, so equal objects always have equal hashes.
        return Objects.hash(getChannel());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mChannel, flags);
        // mProgramList and mSortOrder come from CTVAbsChannel. The playing flag and the
        // most-watched rank are not written, so a restored copy has false and the initializer's
        // -1.
        dest.writeTypedList(this.mProgramList);
        dest.writeInt(this.mSortOrder);
    }

    protected CTVSubscribedChannel(Parcel in) {
        // Reads in write order: the channel, then the programs, then the sort order.
        this.mChannel = in.readParcelable(CTVChannelItem.class.getClassLoader());
        this.setProgrammList(in.createTypedArrayList(CTVEPGProgram.CREATOR));
        this.mSortOrder = in.readInt();
    }

    public static final Parcelable.Creator<CTVSubscribedChannel> CREATOR = new Parcelable.Creator<CTVSubscribedChannel>() {
        @Override
        public CTVSubscribedChannel createFromParcel(Parcel source) {
            return new CTVSubscribedChannel(source);
        }

        @Override
        public CTVSubscribedChannel[] newArray(int size) {
            return new CTVSubscribedChannel[size];
        }
    };

    @Override
    public int compareTo(CTVAbsChannel otherChannel) {
        if (this.mCurrentPlayingChannel) {
            return -1; //this represents current playing channel, so this comes first
        }

        // Throws ClassCastException if otherChannel is some other CTVAbsChannel subtype.
        CTVSubscribedChannel otherSubscribedChannel = (CTVSubscribedChannel)otherChannel;
        if (otherSubscribedChannel.isCurrentPlayingChannel()) {
            return 1; //otherChannel represents current playing channel, so otherChannel comes first
        }

        if (this.isMostWatched() && !otherSubscribedChannel.isMostWatched()) {
            return -1; //most watched channels are up, so this comes first
        }

        if (!this.isMostWatched() && otherSubscribedChannel.isMostWatched()) {
            return 1; //most watched channels are up, so otherChannel comes first
        }

        if (this.isMostWatched() && otherSubscribedChannel.isMostWatched()) {
            // A higher rank value sorts first. With this at 2 and other at 5, 5 - 2 = 3 is
            // positive, so other comes before this.
            return otherSubscribedChannel.getMostWatchedSortOrder() - this.mMostWatchedSortOrder;
        }

        // Reached only when neither channel is most watched.
        return super.compareTo(otherChannel);
    }

    @Override
    public CTVSubscribedChannel clone() throws CloneNotSupportedException {
        // The return type is narrowed so callers need no cast.
        CTVSubscribedChannel cloned = (CTVSubscribedChannel)super.clone();
        return cloned;
    }
}
