/*
 * Gson target for an NPVR subscriber reply that exposes only the box status, which is null when
 * the JSON lacks "boxStatus".
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * NPVR subscriber (v2/subscribers/{id}).
 */
public class CTVRecordingsSubscriber {

    @SerializedName("boxStatus")
    private CTVRecordingsBoxStatus mBoxStatus;

    public CTVRecordingsBoxStatus getBoxStatus() {
        return mBoxStatus;
    }
}
