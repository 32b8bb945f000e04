/*
 * Gson target for the series recordings reply. getRecordingsSeries returns the parsed list itself,
 * so changes to it change this object. The list is null when the key is absent.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Series recordings of the subscriber (v2/series_recordings/{id}).
 */
public class CTVRecordingsSubscriberSeries {

    @SerializedName("recordingsSeries")
    private ArrayList<CTVRecordingsSeries> mRecordingsSeries;

    public ArrayList<CTVRecordingsSeries> getRecordingsSeries() {
        return mRecordingsSeries;
    }
}
