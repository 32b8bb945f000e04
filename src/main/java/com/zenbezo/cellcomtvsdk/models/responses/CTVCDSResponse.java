package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Change notifications of the CDS poll. Each is a map with "correlationId" ("0" EPG, "1" channels
 * and EPG) and "version".
 */
public class CTVCDSResponse {

    @SerializedName("notifications")
    private ArrayList<HashMap<String, Object>> mNotifications;

    public ArrayList<HashMap<String, Object>> getNotifications() {
        return mNotifications;
    }
}
