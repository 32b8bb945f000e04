/*
 * Gson-mapped playable source from a playback-context result: identifiers, duration, size, stream
 * URL, format, protocols, a tokenization flag and a list of KResponseDRM entries. Every field has
 * a getter and a setter, so values read from JSON can be overwritten later, and toString prints
 * them all, including each DRM entry through its own toString.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KResponseSource {

    @SerializedName("objectType")
    private String mObjectType;

    /**
     * Numeric fields are primitives, so a missing key yields 0 (or false for isTokenized) rather
     * than null, and 0 cannot be told apart from an absent value.
     */
    @SerializedName("assetId")
    private int mAssetId;

    @SerializedName("duration")
    private int mDuration;

    @SerializedName("externalId")
    private String mExternalId;

    /**
     * fileSize is a long while the ids and duration are int; a JSON number past the int range
     * makes Gson throw when filling an int field.
     */
    @SerializedName("fileSize")
    private long mFileSize;

    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private String mType;

    @SerializedName("url")
    private String mUrl;

    /**
     * Package-private unlike the other fields, and null when the source has no drm key, so iterate
     * only after a null check.
     */
    @SerializedName("drm")
    List<KResponseDRM> mDrm;

    @SerializedName("format")
    private String mFormat;

    @SerializedName("isTokenized")
    private boolean isTokenized;

    @SerializedName("protocols")
    private String mProtocols;


    public String getObjectType() {
        return mObjectType;
    }

    public void setObjectType(String mObjectType) {
        this.mObjectType = mObjectType;
    }

    public int getAssetId() {
        return mAssetId;
    }

    public void setAssetId(int mAssetId) {
        this.mAssetId = mAssetId;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public void setExternalId(String mExternalId) {
        this.mExternalId = mExternalId;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Returns the held list itself, so changes made through it show up in this source.
     */
    public List<KResponseDRM> getDrm() {
        return mDrm;
    }

    public void setDrm(List<KResponseDRM> mDrm) {
        this.mDrm = mDrm;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String mFormat) {
        this.mFormat = mFormat;
    }

    public boolean isTokenized() {
        return isTokenized;
    }

    public void setTokenized(boolean tokenized) {
        isTokenized = tokenized;
    }

    public String getProtocols() {
        return mProtocols;
    }

    public void setProtocols(String mProtocols) {
        this.mProtocols = mProtocols;
    }

    @Override
    public String toString() {
        return "KResponseSource{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mAssetId=" + mAssetId +
                ", mDuration=" + mDuration +
                ", mExternalId='" + mExternalId + '\'' +
                ", mFileSize=" + mFileSize +
                ", mId=" + mId +
                ", mType='" + mType + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mDrm=" + mDrm +
                ", mFormat='" + mFormat + '\'' +
                ", isTokenized=" + isTokenized +
                ", mProtocols='" + mProtocols + '\'' +
                '}';
    }

}
