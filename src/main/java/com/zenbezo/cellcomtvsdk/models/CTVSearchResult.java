/*
 * Holds one search hit as parsed by Gson, including the relevance score the service attaches to
 * each hit. Most accessors return their fields as they are. getTitleHebrew falls back across
 * languages, and getSubType never returns null. equals matches results first by VOD id and then by
 * title, so List operations such as contains and remove use those keys.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CTVSearchResult
{
    @SerializedName("titleHebrew")
    private String mTitleHebrew;
    @SerializedName("titleEnglish")
    private String mTitleEnglish;
    @SerializedName("titleRussian")
    private String mTitleRussian;
    @SerializedName("vodId")
    private int mVodId;
    @SerializedName("type")
    private String mType;
    @SerializedName("subtype")
    private String mSubType;
    @SerializedName("posterUrl")
    private String mPosterUrl;
    @SerializedName("categories")
    private String mCategories;
    @SerializedName("prize")
    private int mPrize;
    @SerializedName("channelId")
    private String mChannelId;

    @SerializedName("SeriesID")
    private String mSeriesID;

    @SerializedName("programId")
    private String mProgramId;

    @SerializedName("descriptionLong")
    private String mDescriptionLong;

    @SerializedName("rating")
    private String mRating;

    /**
     * Has a getter but no setter, so only parsing sets this value.
     */
    @SerializedName("@search.score")
    private double searchScore;

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public double getSearchScore() {
        return searchScore;
    }

    /**
     * Despite its name, returns the first non-null title in the order Hebrew, English, Russian.
     * For example, a null Hebrew title with English "News" gives "News". An empty Hebrew string is
     * not null, so it is returned as it is.
     */
    public String getTitleHebrew()
    {
        if (mTitleHebrew != null)
        {
            return mTitleHebrew;
        }
        else if (mTitleEnglish != null)
        {
            return mTitleEnglish;
        }
        else if (mTitleRussian != null)
        {
            return mTitleRussian;
        }
        else
        {
            return null;
        }
    }

    public String getDescriptionLong() { return mDescriptionLong; }

    public String getTitleEnglish() {
        return mTitleEnglish;
    }

    public String getTitleRussian() {
        return mTitleRussian;
    }

    public int getVodId()
    {
        return mVodId;
    }

    public String getType()
    {
        return mType;
    }

    public String getPosterUrl()
    {
        return mPosterUrl;
    }

    public String getCategories()
    {
        return mCategories;
    }

    public int getPrize()
    {
        return mPrize;
    }

    public String getChannelId()
    {
        return mChannelId;
    }

    public String getSeriesID() { return mSeriesID; }

    public void setTitleHebrew(String mTitleHebrew) {
        this.mTitleHebrew = mTitleHebrew;
    }

    public void setTitleEnglish(String mTitleEnglish) {
        this.mTitleEnglish = mTitleEnglish;
    }

    public void setTitleRussian(String mTitleRussian) {
        this.mTitleRussian = mTitleRussian;
    }

    public void setVodId(int mVodId) {
        this.mVodId = mVodId;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String mProgramId) {
        this.mProgramId = mProgramId;
    }

    /**
     * A null subtype comes back as "", so callers can call methods on the result without a null
     * check.
     */
    public String getSubType() {
        if (mSubType == null) {
            return "";
        }

        return mSubType;
    }

    @Override
    public String toString()
    {
        // Returns the raw Hebrew field, not the fallback from getTitleHebrew, so a result that has
        // only an English title returns null here.
        return mTitleHebrew;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this)
            return true;

        if (obj instanceof CTVSearchResult) {
            CTVSearchResult otherCtvSearchResult = (CTVSearchResult) obj;

            //vodId equality, when both have one
            if (mVodId != 0 && otherCtvSearchResult.mVodId != 0) {
                return otherCtvSearchResult.mVodId == mVodId;
            }

            //title equality. titleHebrew, if exists on each vod, otherwise- titleEnglish
            if (!TextUtils.isEmpty(mTitleHebrew) && !TextUtils.isEmpty(otherCtvSearchResult.mTitleHebrew)) {
                return TextUtils.equals(mTitleHebrew, otherCtvSearchResult.mTitleHebrew);
            }
            else if (!TextUtils.isEmpty(mTitleEnglish) && !TextUtils.isEmpty(otherCtvSearchResult.mTitleEnglish)) {
                return TextUtils.equals(mTitleEnglish, otherCtvSearchResult.mTitleEnglish);
            }
        }
        // Reached for other types, or when neither an id nor a shared title language is available.
        // Two results with no id and no titles are therefore never equal unless they are the same
        // object.
        return false;
    }
}
