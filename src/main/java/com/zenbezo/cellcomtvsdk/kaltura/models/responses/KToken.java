package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The "token" of the serveByDevice reply; each field stays null when its key is absent.
 */
public class KToken {

    @SerializedName("key")
    private String mKey;

    @SerializedName("valid")
    private Long mValid;

    public String getKey() {
        return mKey;
    }

    public Long getValid() {
        return mValid;
    }
}
