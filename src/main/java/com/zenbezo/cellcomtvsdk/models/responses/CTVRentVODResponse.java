package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * First step of a VOD rent; its purchase token is sent with the confirm.
 */
public class CTVRentVODResponse {

    @SerializedName("purchaseToken")
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
