package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of addDevice.ajax (and the mobile light addDevice): the device being added. omiType is sent
 * only when set.
 */
public class CTVAddDeviceRequestBody {

    @SerializedName("deviceType")
    private String mDeviceType;
    @SerializedName("brand")
    private String mBrand;
    @SerializedName("apiClientName")
    private String mApiClientName;
    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("omiType")
    private String mOmiType;

    public CTVAddDeviceRequestBody(String deviceType, String brand, String apiClientName, String clientId) {
        mDeviceType = deviceType;
        mBrand = brand;
        mApiClientName = apiClientName;
        mClientId = clientId;
    }

    public void setOmiType(String omiType) {
        this.mOmiType = omiType;
    }
}
