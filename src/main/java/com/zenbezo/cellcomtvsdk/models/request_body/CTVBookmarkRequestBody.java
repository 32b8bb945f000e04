package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of setBookmark.ajax: the bookmark position of an asset.
 */
public class CTVBookmarkRequestBody {

    @SerializedName("showingId")
    private String mShowingId;
    @SerializedName("bookmark")
    private long mBookmark;

    public CTVBookmarkRequestBody(String showingId, long bookmark) {
        mShowingId = showingId;
        mBookmark = bookmark;
    }
}
