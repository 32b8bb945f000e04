/*
 * Request body that Gson serialises with "subscriberId" and "seriesId". It matches the cancel body
 * field for field; only the HTTP method that sends it differs.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/series_recordings (POST): resume recording a series.
 */
public class CTVContinuesSeriesRecordingRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("seriesId")
    private String mSeriesId;

    public CTVContinuesSeriesRecordingRequestBody(String subscriberId, String seriesId) {
        mSubscriberId = subscriberId;
        mSeriesId = seriesId;
    }
}
