package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the SMS request: phone number, message type and the sending device.
 */
public class CTVSendSMSRequestBody {

    @SerializedName("phone")
    private String mPhone;
    @SerializedName("type")
    private int mType;
    @SerializedName("deviceId")
    private String mDeviceId;

    public CTVSendSMSRequestBody(String phone, int type, String deviceId) {
        mPhone = phone;
        mType = type;
        mDeviceId = deviceId;
    }
}
