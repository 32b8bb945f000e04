/*
 * Holds a slider's sort order and title, with Gson keys from the annotations. getDefault builds
 * one at sort order 0 with its title taken from a string resource.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVNetflixSlider {

    @SerializedName("sortOrder")
    private int mSortOrder;

    @SerializedName("netflixTitle")
    private String netflixTitle;

    public CTVNetflixSlider(int sortOrder, String netflixTitle) {
        mSortOrder = sortOrder;
        this.netflixTitle = netflixTitle;
    }

    /**
     * Needs the app context, since each call reads the default title resource.
     */
    public static CTVNetflixSlider getDefault() {
        return new CTVNetflixSlider(0,
                NorriraTvSDK.getAppContext().getString(R.string.default_netflix_slider_title));
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public String getNetflixTitle() {
        return netflixTitle;
    }
}
