package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * One service entry of a submit-subscription body: the service id and whether to subscribe or
 * unsubscribe.
 */
public class CTVSubmitSubscriptionService {

    @SerializedName("serviceId")
    private String mServiceId;
    @SerializedName("subscribe")
    private boolean mSubscribe;

    public CTVSubmitSubscriptionService(String serviceId, boolean subscribe) {
        mServiceId = serviceId;
        mSubscribe = subscribe;
    }
}
