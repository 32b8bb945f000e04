/*
 * Request body built once through its four-argument constructor and serialised by Gson under the
 * annotated keys. The arguments come in the order subscriber, showing, channel, quality. All four
 * are strings, so swapping two still compiles and sends wrong values.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of v2/epg_recordings: the showing to record, its scheduler channel and video quality.
 */
public class CTVMakeProgramRecordingRequestBody {

    @SerializedName("subscriberId")
    private String mSubscriberId;
    @SerializedName("showingId")
    private String mShowingId;
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("videoQuality")
    private String mVideoQuality;

    public CTVMakeProgramRecordingRequestBody(String subscriberId, String showingId, String channelId, String videoQuality) {
        mSubscriberId = subscriberId;
        mShowingId = showingId;
        mChannelId = channelId;
        mVideoQuality = videoQuality;
    }
}
