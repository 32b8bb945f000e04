/*
 * Gson target for the subscriber's recordings reply. The getter returns the parsed list itself, or
 * null when the "recordings" key is absent.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * All recordings of the subscriber (v2/subscribers/recordings/{id}).
 */
public class CTVRecordingsSubcriberDetailsResponse {

    @SerializedName("recordings")
    private ArrayList<CTVRecording> mRecordings;

    public ArrayList<CTVRecording> getRecordings() {
        return mRecordings;
    }
}
