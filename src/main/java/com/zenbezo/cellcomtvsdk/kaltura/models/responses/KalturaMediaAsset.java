/*
 * Gson-mapped media asset from an action-list result, carrying descriptive text, dates, playback
 * feature flags, buffers, images, media files, and maps of metas and tags keyed by string. Only
 * the media files and id have getters; everything else is reachable only through toString, which
 * prints every field.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class KalturaMediaAsset {

    @SerializedName("objectType")
    private String mObjectType;

    /**
     * Dates are long and read straight from JSON with no unit conversion; a missing date reads as
     * 0.
     */
    @SerializedName("createDate")
    private long mCreateDate;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("enableCatchUp")
    private boolean isEnableCatchUp;

    @SerializedName("enableCdvr")
    private boolean isEnableCdvr;

    @SerializedName("enableStartOver")
    private boolean isEnableStartOver;

    @SerializedName("enableTrickPlay")
    private boolean isEnableTrickPlay;

    @SerializedName("endDate")
    private long mEndDate;

    @SerializedName("externalId")
    private String mExternalId;

    /**
     * Boxed Integer, so a missing id stays null and getId can return null; unboxing that into an
     * int throws.
     */
    @SerializedName("id")
    private Integer mId;

    @SerializedName("images")
    private List<KalturaMediaImage> mImages;

    @SerializedName("mediaFiles")
    private List<KalturaMediaFile> mMediaFiles;

    @SerializedName("name")
    private String mName;

    @SerializedName("startDate")
    private long mStartDate;

    @SerializedName("type")
    private int mType;

    @SerializedName("updateDate")
    private long mUpdateDate;

    @SerializedName("catchBuffer")
    private int mCatchBuffer;

    @SerializedName("enableRecordingPlaybackNonEntitledChannel")
    private boolean isEnableRecordingPlaybackNonEntitledChannel;

    @SerializedName("entryId")
    private String mEntryId;

    @SerializedName("externalIds")
    private String mExternalIds;

    @SerializedName("trickPlayBuffer")
    private int mTrickPlayBuffer;

    @SerializedName("typeDescription")
    private String mTypeDescription;

    /**
     * Gson builds these maps from JSON objects, one entry per key, parsing each value as a
     * KalturaMediaMetaData or KalturaMediaTagData; the declared HashMap type makes Gson create a
     * HashMap, so the JSON key order is not kept.
     */
    @SerializedName("metas")
    private HashMap<String, KalturaMediaMetaData> mMetas;

    @SerializedName("tags")
    private HashMap<String, KalturaMediaTagData> mTags;


    /**
     * Returns the list held by the asset, or null if the response had no mediaFiles key.
     */
    public List<KalturaMediaFile> getMediaFiles() {
        return mMediaFiles;
    }

    public Integer getId() {
        return mId;
    }

    /**
     * Nested images, files, metas and tags print through their own toString; KalturaMediaFile,
     * KalturaMediaImage and the meta and tag classes have no override, so they print as class name
     * and hash code.
     */
    @Override
    public String toString() {
        return "KalturaMediaAsset{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mCreateDate=" + mCreateDate +
                ", mDescription='" + mDescription + '\'' +
                ", isEnableCatchUp=" + isEnableCatchUp +
                ", isEnableCdvr=" + isEnableCdvr +
                ", isEnableStartOver=" + isEnableStartOver +
                ", isEnableTrickPlay=" + isEnableTrickPlay +
                ", mEndDate=" + mEndDate +
                ", mExternalId='" + mExternalId + '\'' +
                ", mId=" + mId +
                ", mImages=" + mImages +
                ", mMediaFiles=" + mMediaFiles +
                ", mName='" + mName + '\'' +
                ", mStartDate=" + mStartDate +
                ", mType=" + mType +
                ", mUpdateDate=" + mUpdateDate +
                ", mCatchBuffer=" + mCatchBuffer +
                ", isEnableRecordingPlaybackNonEntitledChannel=" + isEnableRecordingPlaybackNonEntitledChannel +
                ", mEntryId='" + mEntryId + '\'' +
                ", mExternalIds='" + mExternalIds + '\'' +
                ", mTrickPlayBuffer=" + mTrickPlayBuffer +
                ", mTypeDescription='" + mTypeDescription + '\'' +
                ", mMetas=" + mMetas +
                ", mTags=" + mTags +
                '}';
    }
}
