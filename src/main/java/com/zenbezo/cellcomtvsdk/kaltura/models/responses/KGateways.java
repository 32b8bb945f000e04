/*
 * Maps the Gateways section, exposing only the RestGW string, which is null if that key is absent.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KGateways {
    @SerializedName("RestGW")
    String mRestGW; //API GateWay Rest

    public String getRestGW() {
        return mRestGW;
    }
}
