/*
 * Single typed value from an asset's metas map, also reused as each element of a tag's value list.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KalturaMediaMetaData {

    @SerializedName("objectType")
    String mObjectType;

    @SerializedName("value")
    String mValue;
}
