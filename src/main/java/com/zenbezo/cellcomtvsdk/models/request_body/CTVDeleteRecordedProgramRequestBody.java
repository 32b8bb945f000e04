/*
 * Request body naming the subscriber and the showing to delete. Gson writes both under their
 * annotated keys, and by default leaves out any value that is null.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/recordings/delete: the recording to delete.
 */
public class CTVDeleteRecordedProgramRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("showingId")
    private String mShowingId;

    public CTVDeleteRecordedProgramRequestBody(String subscriberId, String showingId) {
        mSubscriberId = subscriberId;
        mShowingId = showingId;
    }
}
