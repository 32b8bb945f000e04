/*
 * Gson-mapped image entry of a media asset with size, ratio, version, URL and a default flag; its
 * fields are package-private and have no getters.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KalturaMediaImage {
    @SerializedName("objectType")
    String mObjectType;

    @SerializedName("height")
    int mHeight;

    @SerializedName("id")
    String mId;

    @SerializedName("ratio")
    String mRatio;

    @SerializedName("version")
    int mVersion;

    @SerializedName("width")
    int mWidth;

    @SerializedName("url")
    String mUrl;

    @SerializedName("isDefault")
    boolean isDefault;
}
