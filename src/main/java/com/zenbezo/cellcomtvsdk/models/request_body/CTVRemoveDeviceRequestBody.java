package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of removeDevice.ajax: the device to remove.
 */
public class CTVRemoveDeviceRequestBody {

    @SerializedName("deviceId")
    private String mDeviceId;

    public CTVRemoveDeviceRequestBody(String deviceId) {
        mDeviceId = deviceId;
    }
}
