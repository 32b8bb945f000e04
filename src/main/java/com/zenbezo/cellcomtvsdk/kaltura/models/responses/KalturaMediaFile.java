/*
 * Gson-mapped media file of an asset, with read-only getters for its ids, CDN codes, billing type,
 * duration, size, type and URL.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KalturaMediaFile {

    @SerializedName("objectType")
    private String mObjectType;

    /**
     * The only field without the m prefix; Gson still fills it through the altCdnCode key.
     */
    @SerializedName("altCdnCode")
    private String altCdnCode;

    @SerializedName("assetId")
    private int mAssetId;

    @SerializedName("billingType")
    private String mBillingType;

    @SerializedName("cdnCode")
    private String mCdnCode;

    /**
     * Duration and id are boxed Integer, so getDuration and getId return null for a missing key,
     * while assetId and fileSize are primitives and default to 0.
     */
    @SerializedName("duration")
    private Integer mDuration;

    @SerializedName("externalId")
    private String mExternalId;

    @SerializedName("fileSize")
    private long mFileSize;

    @SerializedName("id")
    private Integer mId; /* File Id */

    @SerializedName("type")
    private String mType;

    @SerializedName("url")
    private String mUrl;

    public String getObjectType() {
        return mObjectType;
    }

    public String getAltCdnCode() {
        return altCdnCode;
    }

    public int getAssetId() {
        return mAssetId;
    }

    public String getBillingType() {
        return mBillingType;
    }

    public String getCdnCode() {
        return mCdnCode;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public Integer getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }
}
