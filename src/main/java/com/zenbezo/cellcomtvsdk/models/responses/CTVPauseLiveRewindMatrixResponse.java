package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Pause-to-rewind matrix from a custom config: rows of key/value strings.
 */
public class CTVPauseLiveRewindMatrixResponse {

    @SerializedName("content")
    private HashMap<String, HashMap<String, String>> mContent;

    public HashMap<String, HashMap<String, String>> getContent() {
        return mContent;
    }
}
