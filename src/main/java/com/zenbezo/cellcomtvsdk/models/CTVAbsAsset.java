/*
 * Abstract parcelable base for content assets. It holds a reference id and a poster URL that Gson
 * maps from the JSON keys "refId" and "posterUrl", an asset type, a jumbo header title and a
 * big-jumbo flag. Subclasses must implement the Parcelable members, because this class writes none
 * of its fields to a parcel.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;

public abstract class CTVAbsAsset implements Parcelable
{
    @SerializedName("refId")
    private String mRefId;
    protected CTVAssetType mAssetType;

    protected String mJumboHeaderTitle;

    @SerializedName("posterUrl")
    protected String mPosterUrl;

    private boolean isJumboBig = false;

    public boolean isJumboBig() {
        return isJumboBig;
    }

    public void setJumboBig(boolean jumboBig) {
        isJumboBig = jumboBig;
    }

    public CTVAssetType getAssetType()
    {
        return mAssetType;
    }

    public String getJumboHeaderTitle()
    {
        return mJumboHeaderTitle;
    }

    public String getRefId() {
        return mRefId;
    }

    public void setRefId(String mRefId) {
        this.mRefId = mRefId;
    }

    public void setJumboHeaderTitle(String mJumboHeaderTitle) {
        this.mJumboHeaderTitle = mJumboHeaderTitle;
    }

    public void setAssetType(CTVAssetType assetType) {
        this.mAssetType = assetType;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public void setPosterUrl(String mPosterUrl) {
        this.mPosterUrl = mPosterUrl;
    }

}
