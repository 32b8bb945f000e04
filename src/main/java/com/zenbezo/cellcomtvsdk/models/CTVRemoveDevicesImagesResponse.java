package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Device images of the remove-devices screen, from a custom config.
 */
public class CTVRemoveDevicesImagesResponse {

    @SerializedName("removeDevicesImagesList")
    private ArrayList<CTVDeviceImage> mRemoveDevicesImagesList;

    public ArrayList<CTVDeviceImage> getRemoveDevicesImagesList() {
        return mRemoveDevicesImagesList;
    }
}
