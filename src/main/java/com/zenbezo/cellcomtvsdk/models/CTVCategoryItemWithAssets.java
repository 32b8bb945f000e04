/*
 * Groups a category with its VOD assets under an id. It sorts by the category's sort index and
 * parcels the category and the assets as nested Parcelables. Its mobile-limited check applies only
 * in mobile-light sessions, where its own flag and the category's check are combined.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;

import java.util.List;

/**
 * Category paired with its VOD assets. Id, category, assets and the mobile-limited flag are parceled in the order the
 * Parcel constructor reads them back.
 */
public class CTVCategoryItemWithAssets implements Parcelable, Comparable<CTVCategoryItemWithAssets> {

    private String mId;
    private CTVCategoryItem mCategoryItem;
    private List<CTVVodAsset> mAssets;    // Relevant VOD Assets for the Category
    private boolean mMobileLimited;

    public CTVCategoryItemWithAssets(String id, CTVCategoryItem categoryItem, List<CTVVodAsset> assets) {
        mId = id;
        mCategoryItem = categoryItem;
        mAssets = assets;
    }

    public String getId() {
        return mId;
    }

    public CTVCategoryItem getCategoryItem() {
        return mCategoryItem;
    }

    public List<CTVVodAsset> getAssets() { return mAssets; }

    public void setAssets(List<CTVVodAsset> assets) { mAssets = assets; }

    public void setMobileLimited(boolean mobileLimited) {
        mMobileLimited = mobileLimited;
    }

    /**
     * False outside mobile-light mode. Otherwise it returns its own flag or the category's result,
     * which checks light mode again. Expects mCategoryItem to be non-null in light mode.
     */
    public boolean isMobileLimited() {

        boolean isLight = CTVSessionManager.getInstance().isMobileLight();
        if(isLight)
            return mMobileLimited || mCategoryItem.isMobileLimited();
        else
            return false;
    }

    /**
     * Orders by category sort index, so 2 against 7 gives -5. It returns 0, meaning equal, when
     * either side has no category.
     */
    @Override
    public int compareTo(CTVCategoryItemWithAssets anotherAsset) {
        if(this.mCategoryItem != null && anotherAsset.mCategoryItem != null)
            return this.mCategoryItem.getSortIndex() - anotherAsset.mCategoryItem.getSortIndex();
        else
            return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        // The category writes itself here, and the constructor reads it back with
        // CTVCategoryItem's class loader.
        dest.writeParcelable(mCategoryItem, flags);
        dest.writeTypedList(mAssets);
        dest.writeByte((byte) (mMobileLimited ? 1 : 0));
    }

    public static final Creator<CTVCategoryItemWithAssets> CREATOR = new Creator<CTVCategoryItemWithAssets>() {
        @Override
        public CTVCategoryItemWithAssets createFromParcel(Parcel in) {
            return new CTVCategoryItemWithAssets(in);
        }

        @Override
        public CTVCategoryItemWithAssets[] newArray(int size) {
            return new CTVCategoryItemWithAssets[size];
        }
    };

    protected CTVCategoryItemWithAssets(Parcel in) {
        mId = in.readString();
        mCategoryItem = in.readParcelable(CTVCategoryItem.class.getClassLoader());
        // Rebuilds the assets with CTVVodAsset.CREATOR, matching the writeTypedList call above.
        mAssets = in.createTypedArrayList(CTVVodAsset.CREATOR);
        mMobileLimited = in.readByte() != 0;
    }
}
