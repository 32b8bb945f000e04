/*
 * A video-on-demand asset model. Gson fills the annotated fields from JSON, while the client sets
 * the other fields, such as details, tree id, flags and counts, through setters. The class can be
 * passed between Android components through the Parcelable contract; writeToParcel and the Parcel
 * constructor must keep the same field order. Assets sort by title, ignoring case. On non-TV
 * clients two assets are equal when their ids match. The poster URL and the mobile-limit check
 * fall back to the attached CTVVODDetails when the asset itself has no answer.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.interfaces.IVodPresenterCompatible;

import java.util.ArrayList;
import java.util.List;

public class CTVVodAsset extends CTVAbsAsset implements Comparable<CTVVodAsset>,
        IVodPresenterCompatible {

    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("serviceType")
    private String mServiceType;
    @SerializedName("serviceId")
    private String mServiceId;
    @SerializedName("viewingWindows")
    private List<CTVViewingWindow> mViewingWindows;
    @SerializedName("viewingWindowRange")
    private CTVViewingWindow mViewingWindowRange;
    @SerializedName("offeringType")
    private String mOfferingType;
    @SerializedName("ratingLevel")
    private int mRatingLevel;
    @SerializedName("duration")
    private Integer mDuration;
    @SerializedName("expires")
    private Long mExpires;
    @SerializedName("start")
    private Long mStart;
    @SerializedName("childRentals")
    private List<Object> mChildRentals = null;
    @SerializedName("vodId")
    private String mVodId;
    private CTVVODDetails mVodDetails;
    private String mVodTreeId;
    private boolean mIsNewEpisode;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean mStg = false;

    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel holds 0 here.
     */
    private int mNewAssetsCount;
    private boolean mMobileLimited;

    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel holds null here.
     */
    private String mNetflixDeeplinkUrl;

    public CTVVodAsset() {
    }

    public String getNetflixDeeplinkUrl(){
        return mNetflixDeeplinkUrl;
    }
    public void setNetflixDeeplinkUrl(String netflixDeeplinkUrl){
        mNetflixDeeplinkUrl = netflixDeeplinkUrl;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setTitle(String title) { this.mTitle = title; }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Always returns null for VOD assets; callers that need a label should use getTitle.
     */
    @Override
    public String getName() {
        return null;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public List<CTVViewingWindow> getViewingWindows() {
        return mViewingWindows;
    }

    public int getNewAssetsCount(){
        return mNewAssetsCount;
    }

    public void setNewAssetsCount(int newAssetsCount){
        mNewAssetsCount = newAssetsCount;
    }

    @Override
    public CTVViewingWindow getViewingWindowRange() {
        return mViewingWindowRange;
    }

    public String getOfferingType() {
        return mOfferingType;
    }

    public int getRatingLevel() {
        return mRatingLevel;
    }

    public void setRatingLevel(int ratingLevel) {
        this.mRatingLevel = ratingLevel;
    }

    public String getVodId() {
        return mVodId;
    }

    public String getVodTreeId() {
        return mVodTreeId;
    }

    public void setVodTreeId(String vodTreeId) {
        this.mVodTreeId = vodTreeId;
    }

    public boolean isNewEpisode() {
        return mIsNewEpisode;
    }

    public void setIsNewEpisode(boolean isNewEpisode) {
        this.mIsNewEpisode = isNewEpisode;
    }

    @Override
    public CTVVODDetails getVodDetails() {
        return mVodDetails;
    }

    public void setVodDetails(CTVVODDetails vodDetails) {
        this.mVodDetails = vodDetails;
    }

    public void setStg(boolean stg) {
        this.mStg = stg;
    }

    public boolean isStg() {
        return this.mStg;
    }

    /**
     * Returns the stored flag alone, whatever the session state; the overload below also checks
     * the session and the details.
     */
    public boolean isMobileLimited() {
        return mMobileLimited;
    }

    /**
     * Can return true only when the session is mobile light. In that case the asset's own flag
     * wins, and otherwise the decision passes to the details with the same allowed-id list. The
     * result is false when the session is not mobile light, or when the flag is false and no
     * details are attached.
     */
    public boolean isMobileLimited(ArrayList<String> allowedVodIDs) {
        if (CTVSessionManager.getInstance().isMobileLight()) {
            if (mMobileLimited)
                return true;
            if (mVodDetails != null) {
                return mVodDetails.isMobileLimited(allowedVodIDs);
            }
        }
        return false;
    }

    public void setMobileLimited(boolean mobileLImited) {
        this.mMobileLimited = mobileLImited;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public void setDuration(Integer duration) {
        this.mDuration = duration;
    }


    public Long getExpires() {
        return mExpires;
    }

    public void setExpires(Long expires) {
        this.mExpires = expires;
    }

    public Long getStart() {
        return mStart;
    }

    public void setStart(Long start) {
        this.mStart = start;
    }

    public List<Object> getChildRentals() {
        return mChildRentals;
    }

    public void setChildRentals(List<Object> childRentals) {
        this.mChildRentals = childRentals;
    }

    /**
     * Compares titles case-insensitively, so "abc" against "ABD" is negative. If either title is
     * null the result is 0, so such assets keep their relative order in a stable sort.
     */
    @Override
    public int compareTo(CTVVodAsset o) {
        if (mTitle != null && o.mTitle != null)
            return mTitle.compareToIgnoreCase(o.mTitle);
        return 0;
    }

    /**
     * Rebuilds assets through the protected Parcel constructor, which must read fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<CTVVodAsset> CREATOR = new Parcelable.Creator<CTVVodAsset>() {

        @Override
        public CTVVodAsset createFromParcel(Parcel source) {
            return new CTVVodAsset(source);
        }

        @Override
        public CTVVodAsset[] newArray(int size) {
            return new CTVVodAsset[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor,
     * or every later field is read as the wrong type. Duration, expiry, start, child rentals,
     * new-episode flag, new-assets count, deep link and background colour are not written, so a
     * rebuilt copy holds their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mServiceType);
        dest.writeString(this.mServiceId);
        dest.writeTypedList(this.mViewingWindows);
        // Writes the raw inherited field, not the fallback from getPosterUrlDisplay.
        dest.writeString(this.mPosterUrl);
        dest.writeParcelable(this.mViewingWindowRange, flags);
        dest.writeString(this.mOfferingType);
        dest.writeInt(this.mRatingLevel);
        dest.writeString(this.mVodId);
        dest.writeParcelable(this.mVodDetails, flags);
        // Stores the enum as its ordinal, with -1 meaning null. Reordering CTVAssetType changes
        // what an already-written ordinal maps to.
        dest.writeInt(this.mAssetType == null ? -1 : this.mAssetType.ordinal());
        dest.writeString(this.mVodTreeId);
        dest.writeString(this.mJumboHeaderTitle);
        dest.writeByte(this.mStg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMobileLimited ? (byte) 1 : (byte) 0);
    }

    protected CTVVodAsset(Parcel in) {
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mServiceType = in.readString();
        this.mServiceId = in.readString();
        // Reading must follow writeToParcel one-to-one; each read here pairs with the write in the
        // same position there.
        this.mViewingWindows = in.createTypedArrayList(CTVViewingWindow.CREATOR);
        this.mPosterUrl = in.readString();
        this.mViewingWindowRange = in.readParcelable(CTVViewingWindow.class.getClassLoader());
        this.mOfferingType = in.readString();
        this.mRatingLevel = in.readInt();
        this.mVodId = in.readString();
        this.mVodDetails = in.readParcelable(CTVVODDetails.class.getClassLoader());
        int tmpMAssetType = in.readInt();
        // Turns -1 back into null and otherwise indexes CTVAssetType.values(); for example,
        // ordinal 2 selects the third declared constant.
        this.mAssetType = tmpMAssetType == -1 ? null : CTVAssetType.values()[tmpMAssetType];
        this.mVodTreeId = in.readString();
        this.mJumboHeaderTitle = in.readString();
        this.mStg = in.readByte() != 0;
        this.mMobileLimited = in.readByte() != 0;
    }

    /**
     * On TV clients the superclass decides equality. Elsewhere, two VOD assets are equal when
     * TextUtils.equals finds their ids equal, so two null ids also count as equal. Objects of
     * other types go to the superclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (NorriraTvSDK.getClientType() == CTVClientType.TV)
            return super.equals(obj);
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj instanceof CTVVodAsset)
            return TextUtils.equals(((CTVVodAsset) obj).getId(), this.getId());
        else
            return super.equals(obj);
    }

    /**
     * Starts as an empty string rather than null; the setter stores whatever string it is given,
     * with no validation.
     */
    private String mColor = "";

    public void setPastProgramBG(String colorString){
        mColor = colorString;
    }

    public String getPastProgramBG(){
        return mColor;
    }

    /**
     * Uses the asset's own poster URL unless it is null or empty, then falls back to the details'
     * poster. It returns null when neither source has a URL.
     */
    @Nullable
    public String getPosterUrlDisplay() {
        String url = mPosterUrl;
        if (TextUtils.isEmpty(url) && getVodDetails() != null)
            url = getVodDetails().getPosterUrl();
        return url;
    }

    /**
     * Routes the inherited getter through the fallback, so any caller of getPosterUrl also gets
     * the details' poster.
     */
    @Override
    public String getPosterUrl() {
        return getPosterUrlDisplay();
    }
}
