/*
 * Describes a device's type, name and image URL as parsed by Gson. Child devices of the same shape
 * nest in a list, which forms a tree.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CTVDeviceImage {

    @SerializedName("deviceType")
    private String mDeviceType;
    @SerializedName("deviceName")
    private String mDeviceName;
    @SerializedName("deviceImageUrl")
    private String mDeviceImageUrl;
    @SerializedName("deviceChildrenNames")
    private ArrayList<CTVDeviceImage> mDeviceChildrenNames = null;

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public String getDeviceImageUrl() {
        return mDeviceImageUrl;
    }

    /**
     * False for both a null and an empty child list; check this first because
     * getDeviceChildrenNames can return null.
     */
    public boolean hasChildren() {
        return mDeviceChildrenNames != null && !mDeviceChildrenNames.isEmpty();
    }

    public ArrayList<CTVDeviceImage> getDeviceChildrenNames() {
        return mDeviceChildrenNames;
    }

    @Override
    public String toString() {
        return "CTVDeviceImage{" +
                "deviceType='" + mDeviceType + '\'' +
                ", deviceImageUrl='" + mDeviceImageUrl + '\'' +
                ", deviceChildrenNames=" + mDeviceChildrenNames +

                '}';
    }
}
