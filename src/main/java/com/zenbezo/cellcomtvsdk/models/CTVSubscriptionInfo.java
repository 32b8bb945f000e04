package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * One package of the subscriber and whether it is subscribed.
 */
public class CTVSubscriptionInfo {

    @SerializedName("serviceInfo")
    private CTVServiceInfo mServiceInfo;
    @SerializedName("subscribed")
    private boolean mSubscribed;

    public CTVServiceInfo getServiceInfo() {
        return mServiceInfo;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }
}
