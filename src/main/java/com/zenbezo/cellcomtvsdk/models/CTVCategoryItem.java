/*
 * Category tree node parsed from JSON by Gson, with nested child categories and a metadata map
 * from keys to string lists. processCategoryType derives the type from the id's last path segment.
 * The metadata getters return the first value under a fixed key. isMobileLimited combines the
 * session's mobile-light mode with a local flag and metadata. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, including a counted metadata map and the enum
 * ordinal.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CTVCategoryItem implements Parcelable
{

    //item attributes
    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("rating")
    private String mRating;

    private String posterUrl;

    @SerializedName("ratingLevel")
    private int mRatingLevel;

    @SerializedName("sortIndex")
    private int mSortIndex;

    @SerializedName("hasPackages")
    private boolean mHasPackages;

    @SerializedName("cached")
    private boolean mCached;

    @SerializedName("enhanced")
    private boolean mEnhanced;

    @SerializedName("refreshCounter")
    private int mRefreshCounter;

    @SerializedName("updated")
    private String mUpdated;

    @SerializedName("children")
    private List<CTVCategoryItem> mCategories;

    @SerializedName("metaData")
    private HashMap<String,List<String>> mCTVMetadata;

    /**
     * Set by the constructors, the setter, the parcel or processCategoryType. The getter maps null
     * to UNKNOWN.
     */
    private CTVCategoryType mCTVCategoryType = CTVCategoryType.UNKNOWN;

    private CTVHeader mHeader;

    /**
     * Only set through setStg and parceled; nothing in this class reads it.
     */
    private boolean mStg = false;
    private boolean mMobileLimited = false;

    /**
     * Builds a category that is not mobile-limited.
     */
    public CTVCategoryItem(String id , String title, int sortIndex, CTVCategoryType categoryType){
        mId = id;
        mTitle = title;
        mSortIndex = sortIndex;
        mCTVCategoryType = categoryType;
        mMobileLimited = false;
    }

    public CTVCategoryItem(String id , String title, int sortIndex, CTVCategoryType categoryType, boolean mobileLimited){
        mId = id;
        mTitle = title;
        mSortIndex = sortIndex;
        mCTVCategoryType = categoryType;
        mMobileLimited = mobileLimited;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setCTVCategoryType(CTVCategoryType categoryType) {
        this.mCTVCategoryType = categoryType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getRating() {
        return mRating;
    }

    public int getRatingLevel(){
        return mRatingLevel;
    }

    public int getSortIndex() {
        return mSortIndex;
    }

    public boolean isHasPackages(){
        return mHasPackages;
    }

    public boolean isCached(){
        return mCached;
    }

    public boolean isEnhanced(){
        return mEnhanced;
    }

    public int getRefreshCounter() {
        return mRefreshCounter;
    }

    public String getUpdated(){
        return mUpdated;
    }

    public List<CTVCategoryItem> getCategories() {
        return mCategories;
    }

    public HashMap<String,List<String>> getCTVMetadata() {
        return mCTVMetadata;
    }

    /**
     * A parcel can restore null here (ordinal -1), so the getter substitutes UNKNOWN.
     */
    public CTVCategoryType getCTVCategoryType() {
        return mCTVCategoryType == null ? CTVCategoryType.UNKNOWN : mCTVCategoryType;
    }

    public void setHeader(CTVHeader header)
    {
        mHeader = header;
    }

    public CTVHeader getHeader()
    {
        return mHeader;
    }

    public String getPosterUrl()
    {
        return posterUrl;
    }

    public void setPosterUrl(String url)
    {
        posterUrl = url;
    }

    /**
     * True only when the child list exists and has at least one entry.
     */
    public boolean hasChildren()
    {
        return (mCategories != null && mCategories.size() > 0);
    }

    public static final Creator<CTVCategoryItem> CREATOR = new Creator<CTVCategoryItem>() {
        @Override
        public CTVCategoryItem createFromParcel(Parcel in) {
            return new CTVCategoryItem(in);
        }

        @Override
        public CTVCategoryItem[] newArray(int size) {
            return new CTVCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to the write order must be mirrored in the Parcel constructor, or later fields
     * are read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mId);
        parcel.writeString(mTitle);
        parcel.writeString(mRating);
        parcel.writeString(posterUrl);
        parcel.writeInt(mRatingLevel);
        parcel.writeInt(mSortIndex);
        parcel.writeByte((byte) (mHasPackages ? 1 : 0));
        parcel.writeByte((byte) (mCached ? 1 : 0));
        parcel.writeByte((byte) (mEnhanced ? 1 : 0));
        parcel.writeInt(mRefreshCounter);
        parcel.writeString(mUpdated);
        // A null child list is written as -1 and comes back as null through createTypedArrayList.
        parcel.writeTypedList(mCategories);

        // The map is written as a count followed by key and list pairs; a null map writes count 0.
        int size = mCTVMetadata == null ? 0 : mCTVMetadata.size();
        parcel.writeInt(size);

        if(size > 0) {
            Iterator<Map.Entry<String, List<String>>> iter = mCTVMetadata.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, List<String>> entry = iter.next();
                parcel.writeString(entry.getKey());
                parcel.writeStringList(entry.getValue());
            }
        }

        // Stores the ordinal, or -1 for null, so the parceled data depends on the declaration
        // order of the CTVCategoryType constants.
        parcel.writeInt(mCTVCategoryType == null ? -1 : mCTVCategoryType.ordinal());
        parcel.writeByte((byte) (mStg ? 1 : 0));
        parcel.writeByte((byte) (mMobileLimited ? 1 : 0));
    }

    protected CTVCategoryItem(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mRating = in.readString();
        posterUrl = in.readString();
        mRatingLevel = in.readInt();
        mSortIndex = in.readInt();
        mHasPackages = in.readByte() != 0;
        mCached = in.readByte() != 0;
        mEnhanced = in.readByte() != 0;
        mRefreshCounter = in.readInt();
        mUpdated = in.readString();
        mCategories = in.createTypedArrayList(CTVCategoryItem.CREATOR);

        int size = in.readInt();
        // Always creates a map, so a null map written with count 0 comes back empty rather than
        // null.
        mCTVMetadata = new HashMap<>();

        for(int i = 0; i < size; i++)
        {
            String key = in.readString();
            List<String> lst = new ArrayList<>();
            in.readStringList(lst);
            mCTVMetadata.put(key, lst);
        }

        int tmpCategoryType = in.readInt();
        // Maps -1 back to null, which getCTVCategoryType then reports as UNKNOWN.
        mCTVCategoryType = tmpCategoryType == -1 ? null : CTVCategoryType.values()[tmpCategoryType];
        mStg = in.readByte() != 0;
        mMobileLimited = in.readByte() != 0;
    }

    /**
     * Takes the text after the last "/" and its first "_"-separated token, and matches it
     * case-sensitively. For example "root/SC_12_x" gives "SC" and so SC. An id ending in "/" gives
     * an empty segment and UNKNOWN. An id with no "/" gives index -1 + 1 = 0, so the whole id is
     * used.
     */
    public void processCategoryType()
    {
        if(TextUtils.isEmpty(mId)) {
            mCTVCategoryType = CTVCategoryType.UNKNOWN;
            return;
        }

        String startIndicator = mId.substring(mId.lastIndexOf("/")+1);
        if(TextUtils.isEmpty(startIndicator)) {
            mCTVCategoryType = CTVCategoryType.UNKNOWN;
            return;
        }

        String[] indicators = startIndicator.split("_");
        // A segment made only of underscores, such as "__", splits into an empty array and lands
        // here.
        if(indicators == null || indicators.length == 0) {
            mCTVCategoryType = CTVCategoryType.UNKNOWN;
            return;
        }

        String currentIndicator = indicators[0];
        switch(currentIndicator)
        {
            case "TL":
                mCTVCategoryType = CTVCategoryType.TL;
                break;
            case "SC":
                mCTVCategoryType = CTVCategoryType.SC;
                break;
            case "SR":
                mCTVCategoryType = CTVCategoryType.SR;
                break;
            case "SN":
                mCTVCategoryType = CTVCategoryType.SN;
                break;
            default:
                mCTVCategoryType = CTVCategoryType.UNKNOWN;
        }        

    }

    public void setStg(boolean s) {

        mStg = s;
    }

    /**
     * Always false unless the session is mobile-light. Otherwise it is true if the local flag is
     * set or any "MobileLimited" value equals "true" with case ignored (both sides are
     * lowercased). For example ["False", "TRUE"] gives true.
     */
    public boolean isMobileLimited() {

        boolean result = false;

        if(CTVSessionManager.getInstance().isMobileLight()) {

            if(mMobileLimited)
                return true;

            if(mCTVMetadata != null && !mCTVMetadata.isEmpty()) {
                List<String> mobileLimited = mCTVMetadata.get("MobileLimited");
                if(mobileLimited != null && !mobileLimited.isEmpty())
                {
                    for(String isTrue:mobileLimited)
                    {
                        if(TextUtils.equals(isTrue.toLowerCase(), Boolean.TRUE.toString().toLowerCase()))
                        {
                            result =  true;
                            break;
                        }
                    }
                }
            }

        }
        return  result;
    }

    /**
     * Expects mCTVMetadata to be non-null. It returns the first "SORT_IX" value, or null when the
     * key is missing or its list is empty.
     */
    public String getSortIx() {
        List<String> list = mCTVMetadata.get("SORT_IX");
        if(list == null || list.size() == 0) {
            return null;
        }

        return  list.get(0);
    }

    /**
     * Same lookup as getSortIx, for the key "SORT_DIR".
     */
    public String getSortDir() {
        List<String> list = mCTVMetadata.get("SORT_DIR");
        if(list == null || list.size() == 0) {
            return null;
        }

        return  list.get(0);
    }

    /**
     * Same lookup as getSortIx, for the key "REN".
     */
    public String getRen() {
        List<String> list = mCTVMetadata.get("REN");
        if(list == null || list.size() == 0) {
            return null;
        }

        return  list.get(0);
    }

}
