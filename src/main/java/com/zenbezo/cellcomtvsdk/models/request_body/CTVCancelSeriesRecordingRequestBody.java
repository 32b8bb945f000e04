/*
 * Request body that Gson serialises with "subscriberId" and "seriesId". Both values are set once
 * in the constructor, and the class has no setters or getters.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/series_recordings (PUT): stop recording a series.
 */
public class CTVCancelSeriesRecordingRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("seriesId")
    private String mSeriesId;

    public CTVCancelSeriesRecordingRequestBody(String subscriberId, String seriesId) {
        mSubscriberId = subscriberId;
        mSeriesId = seriesId;
    }
}
