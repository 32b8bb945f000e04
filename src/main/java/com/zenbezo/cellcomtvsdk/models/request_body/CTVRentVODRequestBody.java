package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of vodRent.ajax: the asset and the price shown to the user.
 */
public class CTVRentVODRequestBody {

    @SerializedName("vodId")
    private String mVodId;
    @SerializedName("displayPrice")
    private String mDisplayPrice;

    public CTVRentVODRequestBody(String vodId, String displayPrice) {
        mVodId = vodId;
        mDisplayPrice = displayPrice;
    }
}
