/*
 * Request body that Gson serialises with subscriber, showing and bookmark keys; it has no getters
 * or setters.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/recordings/bookmark: the bookmark position of a recording.
 */
public class CTVRecordingBookmarkRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("showingId")
    private String mShowingId;
    /**
     * A primitive long, so Gson always sends it, including 0 when the caller passes 0.
     */
    @SerializedName("bookmark")
    private long mBookmark;

    public CTVRecordingBookmarkRequestBody(String subscriberId, String showingId, long bookmark) {
        mSubscriberId = subscriberId;
        mShowingId = showingId;
        mBookmark = bookmark;
    }
}
