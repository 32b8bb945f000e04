/*
 * Tag entry of an asset's tags map whose value is a list of KalturaMediaMetaData items.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KalturaMediaTagData {

    @SerializedName("objectType")
    String mObjectType;

    @SerializedName("value")
    List<KalturaMediaMetaData> mValue;
}
