package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Channel group from a custom config, with its position for subscribed and unsubscribed users (-1
 * when none).
 */
public class CTVChannelsGroup {

    @SerializedName("id")
    private String mId;
    @SerializedName("position")
    private int mPosition;
    @SerializedName("unSubscribedPosition")
    private int mUnSubscribedPosition;

    public String getId() {
        return mId;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getUnSubscribedPosition() {
        return mUnSubscribedPosition;
    }
}
