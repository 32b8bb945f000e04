/*
 * Holds one promotion slot that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and lets it be sorted and passed between components in a Parcel. Gson writes the
 * private fields directly. The public constructor sets only the ref id and leaves the other fields
 * null, 0 or false. compareTo orders slots by sortOrder alone. writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Promotion slot (loadPromotion): a reference to a channel, category or asset with its display
 * texts. Favourites build one from a bare id.
 */
public class CTVPromotion implements Comparable<CTVPromotion>, Parcelable {

    @SerializedName("refId")
    private String mRefId;
    @SerializedName("refType")
    private String mRefType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("text")
    private String mText;
    @SerializedName("posterUrl")
    private String mPosterUrl;
    /**
     * Only key used by compareTo; a missing JSON value leaves it at 0, so such a slot sorts before
     * any slot with a positive order.
     */
    @SerializedName("sortOrder")
    private int mSortOrder;
    @SerializedName("mobileLimited")
    private boolean mMobileLimited;

    public CTVPromotion(String refId) {
        mRefId = refId;
    }

    public String getRefId() {
        return mRefId;
    }

    public String getRefType() {
        return mRefType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public boolean isMobileLimited() {
        return mMobileLimited;
    }

    /**
     * Ascending sort order.
     */
    @Override
    public int compareTo(@NonNull CTVPromotion other) {
        // For sort orders 3 and 7 Integer.compare returns a negative value, so the slot with 3
        // comes first; equal orders compare as 0.
        return Integer.compare(mSortOrder, other.mSortOrder);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRefId);
        dest.writeString(this.mRefType);
        dest.writeString(this.mTitle);
        dest.writeString(this.mText);
        dest.writeString(this.mPosterUrl);
        dest.writeInt(this.mSortOrder);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.mMobileLimited ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one order without
     * the other shifts every later value into the wrong field.
     */
    protected CTVPromotion(Parcel in) {
        this.mRefId = in.readString();
        this.mRefType = in.readString();
        this.mTitle = in.readString();
        this.mText = in.readString();
        this.mPosterUrl = in.readString();
        this.mSortOrder = in.readInt();
        this.mMobileLimited = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild promotions from a Parcel and to allocate arrays
     * of them.
     */
    public static final Creator<CTVPromotion> CREATOR = new Creator<CTVPromotion>() {
        @Override
        public CTVPromotion createFromParcel(Parcel source) {
            return new CTVPromotion(source);
        }

        @Override
        public CTVPromotion[] newArray(int size) {
            return new CTVPromotion[size];
        }
    };
}
