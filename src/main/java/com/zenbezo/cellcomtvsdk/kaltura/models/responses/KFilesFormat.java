/*
 * Maps the FilesFormat section of the configuration, one string each for the VOD, LIVE and CLEAR
 * keys; any absent key reads back as null.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KFilesFormat {
    @SerializedName("VOD")
    String mVod; //Video on Demand

    @SerializedName("LIVE")
    String mLive;

    @SerializedName("CLEAR")
    String mClear;


    public String getVod() {
        return mVod;
    }

    public String getLive() {
        return mLive;
    }

    public String getClear() {
        return mClear;
    }
}
