/*
 * Models one TV channel as parsed by Gson, including its nested attributes, flags, declared
 * streams and physical ids. Through CTVAbsAsset and IVodPresenterCompatible it shows the channel
 * as a generic asset, with channelId as its id and name as its title. Items pass between Android
 * components as Parcels, and writeToParcel and the Parcel constructor must keep the same field
 * order. Two items are equal when their channelId values match, and they sort by channel number.
 * The content type is worked out lazily from the channel id when it was never set.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.enums.CTVChannelContentType;
import com.zenbezo.cellcomtvsdk.interfaces.IVodPresenterCompatible;
import com.zenbezo.cellcomtvsdk.models.responses.CTVChannelPhysicalIds;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDeclaredStreams;

import java.util.List;
import java.util.Objects;

/**
 * Represents channel item data
 */
@SuppressWarnings("unused")
public class CTVChannelItem extends CTVAbsAsset implements Comparable<CTVChannelItem>, IVodPresenterCompatible {

    /**
     * Recreates items through the protected Parcel constructor.
     */
    public static final Creator<CTVChannelItem> CREATOR = new Creator<CTVChannelItem>() {
        @Override
        public CTVChannelItem createFromParcel(Parcel in) {
            return new CTVChannelItem(in);
        }

        @Override
        public CTVChannelItem[] newArray(int size) {
            return new CTVChannelItem[size];
        }
    };
    @SerializedName("name")
    private String name;
    /**
     * Nested object that may be null when the JSON lacks it; isMobileLimited guards against that.
     */
    @SerializedName("attributes")
    private CTVChannelAttributes attributes;
    @SerializedName("variant")
    private String variant;
    @SerializedName("description")
    private String description;
    @SerializedName("applicationId")
    private String applicationId;
    @SerializedName("flags")
    private CTVProgramFlags flags;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("channelNumber")
    private int channelNumber;
    @SerializedName("rating")
    private String rating;
    @SerializedName("channelIcon")
    private String channelIcon;
    @SerializedName("channelType")
    private String channelType;
    @SerializedName("ratingLevel")
    private int ratingLevel;
    @SerializedName("positionChangeAllowed")
    private boolean positionChangeAllowed;
    @SerializedName("declaredStreams")
    private CTVDeclaredStreams declaredStreams;
    @SerializedName("physicalIds")
    private CTVChannelPhysicalIds physicalIds;
    @SerializedName("subscribed")
    private boolean subscribed;
    @SerializedName("hasEpg")
    private boolean hasEpg;
    /**
     * When null, getChannelContentType derives this from channelId and caches the result here.
     */
    private CTVChannelContentType mChannelContentType;
    /**
     * Not written to the Parcel, so it comes back as 0 after a parcel round trip.
     */
    private int mSortOrder;
    /**
     * Public field, written last to the Parcel.
     */
    @SerializedName("channelPackage")
    public String mChannelPackage;

    //for gson parsing purpose
    public CTVChannelItem() {

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return channelId;
    }

    /**
     * Same value as getName; a channel's title is its name.
     */
    @Override
    public String getTitle() {
        return name;
    }

    /**
     * A channel has no viewing window or VOD details, so callers through the interface get null
     * here and below.
     */
    @Override
    public CTVViewingWindow getViewingWindowRange() {
        return null;
    }

    @Override
    public CTVVODDetails getVodDetails() {
        return null;
    }

    public CTVChannelAttributes getAttributes() {
        return attributes;
    }

    public String getVariant() {
        return variant;
    }

    public String getDescription() {
        return description;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public CTVProgramFlags getFlags() {
        return flags;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getRating() {
        return rating;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }

    public boolean isPositionChangeAllowed() {
        return positionChangeAllowed;
    }

    public CTVDeclaredStreams getDeclaredStreams() {
        return declaredStreams;
    }

    public CTVChannelPhysicalIds getPhysicalIds() {
        return physicalIds;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isHasEpg() {
        return hasEpg;
    }

    /**
     * Returns the URI of the first "main" declared stream. It returns null when declaredStreams is
     * missing or its main list is null or empty. For example, main = [s1, s2] gives s1.getUri().
     */
    public String getUrl() {
        if (getDeclaredStreams() != null) {
            List<CTVDeclaredStream> list = getDeclaredStreams().getMain();
            if (list != null && !list.isEmpty()) {
                return list.get(0).getUri();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Nested Parcelables may be null; the constructor reads each back with its own class
        // loader.
        dest.writeParcelable(this.attributes, flags);
        dest.writeString(variant);
        dest.writeString(description);
        dest.writeString(applicationId);
        dest.writeParcelable(this.flags, flags);
        dest.writeString(channelId);
        dest.writeInt(channelNumber);
        dest.writeString(rating);
        dest.writeString(channelIcon);
        dest.writeString(channelType);
        dest.writeInt(ratingLevel);
        dest.writeByte(positionChangeAllowed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(declaredStreams, flags);
        dest.writeParcelable(physicalIds, flags);
        dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(hasEpg ? (byte) 1 : (byte) 0);
        // The enum is stored as its ordinal, with -1 for null. Reading indexes
        // CTVChannelContentType.values(), so reordering that enum's constants changes what
        // parceled data decodes to.
        dest.writeInt(mChannelContentType == null ? -1 : mChannelContentType.ordinal());
        dest.writeString(mChannelPackage);
    }

    /**
     * Mirrors writeToParcel step for step; any change to one must be made to the other.
     */
    protected CTVChannelItem(Parcel in) {
        name = in.readString();
        // The class loader lets readParcelable find the nested type's CREATOR.
        attributes = in.readParcelable(CTVChannelAttributes.class.getClassLoader());
        variant = in.readString();
        description = in.readString();
        applicationId = in.readString();
        flags = in.readParcelable(CTVProgramFlags.class.getClassLoader());
        channelId = in.readString();
        channelNumber = in.readInt();
        rating = in.readString();
        channelIcon = in.readString();
        channelType = in.readString();
        ratingLevel = in.readInt();
        positionChangeAllowed = in.readByte() != 0;
        declaredStreams = in.readParcelable(CTVDeclaredStreams.class.getClassLoader());
        physicalIds = in.readParcelable(CTVChannelPhysicalIds.class.getClassLoader());
        subscribed = in.readByte() != 0;
        hasEpg = in.readByte() != 0;
        int tmpMChannelContentType = in.readInt();
        // A stored -1 becomes null, so getChannelContentType will derive the type again from
        // channelId.
        mChannelContentType = tmpMChannelContentType == -1 ? null : CTVChannelContentType.values()[tmpMChannelContentType];
        mChannelPackage = in.readString();
    }

    public void setName(String name) {
        this.name = name;
    }    public void setAttributes(CTVChannelAttributes attributes) {
        this.attributes = attributes;
    }    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setFlags(CTVProgramFlags flags) {
        this.flags = flags;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    public void setPositionChangeAllowed(boolean positionChangeAllowed) {
        this.positionChangeAllowed = positionChangeAllowed;
    }

    public void setDeclaredStreams(CTVDeclaredStreams declaredStreams) {
        this.declaredStreams = declaredStreams;
    }

    public void setPhysicalIds(CTVChannelPhysicalIds physicalIds) {
        this.physicalIds = physicalIds;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setHasEpg(boolean hasEpg) {
        this.hasEpg = hasEpg;
    }

    public void setChannelContentType(final CTVChannelContentType channelContentType) {
        mChannelContentType = channelContentType;
    }

    /**
     * Derives the type once and caches it. A channelId that contains "playlist" in any case, such
     * as "My_PlayList_3", gives PLAYLIST. Any other id, or a null id, gives LIVE. Because of the
     * cache, changing channelId later does not change the type unless setChannelContentType is
     * called.
     */
    public CTVChannelContentType getChannelContentType() {
        if (mChannelContentType == null) {
            if (channelId != null && channelId.toLowerCase().contains("playlist")) {
                mChannelContentType = CTVChannelContentType.PLAYLIST;
            } else {
                mChannelContentType = CTVChannelContentType.LIVE;
            }
        }
        return mChannelContentType;
    }

    @Override
    public int compareTo(CTVChannelItem o) {
        // Sorts by ascending channel number. For example, 5 against 12 gives -7, so 5 comes first.
        // Different channels with the same number compare as 0.
        return this.channelNumber - o.channelNumber;
    }

    public void setSortOrder(final int sortOrder) {
        mSortOrder = sortOrder;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    @Override
    public String toString() {
        // Trims the name and prints "null" when it is missing.
        return "name: " + (getName() == null ? null : getName().trim()) + " type: " + getApplicationId();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CTVChannelItem)) {
            return false;
        }
        // Identity rests only on channelId, so two items with a null channelId are equal.
        return Objects.equals(getChannelId(), ((CTVChannelItem) obj).getChannelId());
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so items behave consistently in hash
        // sets and maps.
        return Objects.hash(getChannelId());
    }

    public String getChannelPackage() {
        return mChannelPackage;
    }

    public boolean isMobileLimited() {
        // False when attributes are missing.
        return getAttributes() != null && getAttributes().isMobileLimited();
    }

    public void setChannelPackage(final String channelPackage) {
        mChannelPackage = channelPackage;
    }


}
