package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/series_recordings (POST): start recording the series of a showing.
 */
public class CTVStartSeriesRecordingRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("showingId")
    private String mShowingId;

    public CTVStartSeriesRecordingRequestBody(String subscriberId, String showingId) {
        mSubscriberId = subscriberId;
        mShowingId = showingId;
    }
}
