/*
 * Gson-mapped result of an asset action list call: the objects array becomes a list of
 * KalturaMediaAsset, and the totalCount value sent in the response is kept alongside it.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResult;

import java.util.List;

public class AssetActionListResult extends AbsKalturaResult {
    @SerializedName("objectType")
    private String mObjectType;

    @SerializedName("totalCount")
    private int mTotalCount;

    @SerializedName("objects")
    private List<KalturaMediaAsset> mediaAssetList;

    /**
     * Returns null when the response had no objects key, since Gson leaves an unmatched field
     * unset.
     */
    public List<KalturaMediaAsset> getMediaAssetList() {
        return mediaAssetList;
    }

    public int getTotalCount(){
        return mTotalCount;
    }

    @Override
    public String toString() {
        return "AssetActionListResult{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mTotalCount=" + mTotalCount +
                ", mediaAssetList=" + mediaAssetList +
                '}';
    }
}
