package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Device registered on the subscription, as listed by listDevices.ajax and returned by
 * addDevice.ajax. The creation date is a millisecond count kept as a String.
 */
public class CTVDevice {

    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("deviceId")
    private String mDeviceId;
    @SerializedName("name")
    private String mName;
    @SerializedName("creationDate")
    private String mCreationDate;
    @SerializedName("modelId")
    private String mModelId;

    public String getClientId() {
        return mClientId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getName() {
        return mName;
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public String getModelId() {
        return mModelId;
    }
}
