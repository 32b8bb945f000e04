/*
 * Gson target for the subscriber's packages; the list stays null when the answer has no
 * "subscriptionInfo" key.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;

import java.util.List;

/**
 * Packages of the subscriber (getSubscriptionInfo.ajax).
 */
public class CTVSubscriptionInfoResponse {

    /**
     * Filled only by Gson reflection; no setter exists.
     */
    @SerializedName("subscriptionInfo")
    private List<CTVSubscriptionInfo> mSubscriptionInfo;

    public List<CTVSubscriptionInfo> getSubscriptionInfo() {
        return mSubscriptionInfo;
    }
}
