package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of vodRentConfirm.ajax: the rent request again with the purchase token it returned.
 */
public class CTVRentVODConfirmRequestBody {

    @SerializedName("vodId")
    private String mVodId;
    @SerializedName("displayPrice")
    private String mDisplayPrice;
    @SerializedName("purchaseToken")
    private String mPurchaseToken;

    public CTVRentVODConfirmRequestBody(String vodId, String displayPrice, String purchaseToken) {
        mVodId = vodId;
        mDisplayPrice = displayPrice;
        mPurchaseToken = purchaseToken;
    }
}
