/*
 * Gson target for the id, class, options text and price of one package; the class has no setters.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Service (package) description inside a subscription info. options is a JSON object string.
 */
public class CTVServiceInfo {

    @SerializedName("serviceId")
    private String mServiceId;
    @SerializedName("serviceClass")
    private String mServiceClass;
    /**
     * Kept as unparsed text; reading its fields needs a separate JSON parse.
     */
    @SerializedName("options")
    private String mOptions;
    /**
     * A boxed Float, so a missing price stays null rather than 0; callers must check for null
     * before unboxing.
     */
    @SerializedName("price")
    private Float mPrice;

    public String getServiceId() {
        return mServiceId;
    }

    public String getServiceClass() {
        return mServiceClass;
    }

    public String getOptions() {
        return mOptions;
    }

    public Float getPrice() {
        return mPrice;
    }
}
