package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Conditional-access equipment of this device (getEquipmentInformationList.ajax). The server map
 * carries the provisioning status that the login checks.
 */
public class CTVEquipment {

    @SerializedName("equipmentId")
    private String mEquipmentId;

    @SerializedName("serverMap")
    private ServerMap mServerMap;

    public String getEquipmentId() {
        return mEquipmentId;
    }

    public ServerMap getServerMap() {
        return mServerMap;
    }

    public static class ServerMap {

        @SerializedName("caCsEquipmentStatus")
        private String mCaCsEquipmentStatus;

        public String getCaCsEquipmentStatus() {
            return mCaCsEquipmentStatus;
        }
    }
}
