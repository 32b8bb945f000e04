/*
 * Holds the extra channel settings that Gson fills from a channel's JSON "attributes" object. It
 * also writes them to an Android Parcel and reads them back. Most values are kept as raw strings,
 * and three flags are kept as booleans. The 4K flag is worked out from two separate string keys.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents 'attributes' section of channel item
 */


public class CTVChannelAttributes implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor, which reads the fields
     * in the order writeToParcel wrote them.
     */
    public static final Creator<CTVChannelAttributes> CREATOR = new Creator<CTVChannelAttributes>() {
        @Override
        public CTVChannelAttributes createFromParcel(Parcel in) {
            return new CTVChannelAttributes(in);
        }

        @Override
        public CTVChannelAttributes[] newArray(int size) {
            return new CTVChannelAttributes[size];
        }
    };
    @SerializedName("channelName")
    private String channelName;
    @SerializedName("channelDescription")
    private String channelDescription;
    @SerializedName("channelIcon")
    private String channelIcon;
    @SerializedName("channelRating")
    private String channelRating;
    @SerializedName("schedulerChannelId")
    private String schedulerChannelId;
    @SerializedName("channelGroup")
    private String channelGroup;
    @SerializedName("parentChannelId")
    private String parentChannelId;
    @SerializedName("concurrency")
    private String concurrency;
    @SerializedName("SubtitlesStream")
    private String subtitlesStream;
    @SerializedName("SCREENS")
    private String screens;
    /**
     * Primitive flags stay false when Gson finds no matching key.
     */
    @SerializedName("BlockBackscroll")
    private boolean BlockBackscroll;
    @SerializedName("BlockRecordings")
    private boolean BlockRecordings;
    /**
     * Gson matches keys by exact case, so "4K" and "4k" fill two separate fields; is4K() checks
     * both.
     */
    @SerializedName("4K")
    private String is4K_1;
    @SerializedName("4k")
    private String is4K_2;
    @SerializedName("MobileLimited")
    private boolean mMobileLimited;
    @SerializedName("studio")
    private String studio;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelRating() {
        return channelRating;
    }

    public String getSchedulerChannelId() {
        return schedulerChannelId;
    }

    public String getChannelGroup() {
        return channelGroup;
    }

    public String getParentChannelId() {
        return parentChannelId;
    }

    public String getConcurrency() {
        return concurrency;
    }

    public String getSubtitlesStream() {
        return subtitlesStream;
    }

    public String getScreens() {
        return screens;
    }

    public boolean isBlockBackscroll() {
        return BlockBackscroll;
    }

    public boolean isBlockRecordings() {
        return BlockRecordings;
    }

    /**
     * True only for the exact, case-sensitive value "STG"; null, "stg" or any other value gives
     * false.
     */
    private boolean is4K_1() {
        return is4K_1 != null && is4K_1.equals("STG");
    }

    private boolean is4K_2() {
        return is4K_2 != null && is4K_2.equals("STG");
    }

    /**
     * True when either key holds "STG". For example, {"4k":"STG"} with no "4K" key gives false ||
     * true = true.
     */
    public boolean is4K() {
    	return is4K_1() || is4K_2(); 
    }

    public boolean isMobileLimited() {
        return mMobileLimited;
    }

    public String getStudio() {
        return studio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads these values back in this exact order. Adding, removing or moving
        // a write here needs the same change there, or every later field shifts by one.
        dest.writeString(channelName);
        dest.writeString(channelDescription);
        dest.writeString(channelIcon);
        dest.writeString(channelRating);
        dest.writeString(schedulerChannelId);
        dest.writeString(channelGroup);
        dest.writeString(parentChannelId);
        dest.writeString(concurrency);
        dest.writeString(subtitlesStream);
        dest.writeString(screens);
        dest.writeString(studio);
        dest.writeString(is4K_1);
        dest.writeString(is4K_2);
        // Each boolean is one byte, 1 or 0; the constructor reads any nonzero byte as true.
        dest.writeByte((byte) (BlockBackscroll ? 1 : 0));
        dest.writeByte((byte) (BlockRecordings ? 1 : 0));
        dest.writeByte((byte) (mMobileLimited ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, with studio before the two
     * 4K strings and the three flag bytes last.
     */
    protected CTVChannelAttributes(Parcel in) {
        channelName = in.readString();
        channelDescription = in.readString();
        channelIcon = in.readString();
        channelRating = in.readString();
        schedulerChannelId = in.readString();
        channelGroup = in.readString();
        parentChannelId = in.readString();
        concurrency = in.readString();
        subtitlesStream = in.readString();
        screens = in.readString();
        studio = in.readString();
        is4K_1 = in.readString();
        is4K_2 = in.readString();
        BlockBackscroll = in.readByte() != 0;
        BlockRecordings = in.readByte() != 0;
        mMobileLimited = in.readByte() != 0;
    }
}
