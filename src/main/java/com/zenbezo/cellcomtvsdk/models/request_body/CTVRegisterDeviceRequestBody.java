package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of registerDevice.ajax: the client id of the device to register.
 */
public class CTVRegisterDeviceRequestBody {

    @SerializedName("clientId")
    private String mClientId;

    public CTVRegisterDeviceRequestBody(String clientId) {
        mClientId = clientId;
    }
}
