/*
 * Holds the four texts shown on preroll ad buttons, parsed by Gson under the JSON keys in the
 * annotations. Each getter returns the parsed text, or a string resource from the app context when
 * that text is null. getDefault returns an empty instance, so all four texts come from resources.
 * Unlike the subscription-button texts class, its fields stay null, and toString prints them as
 * null.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVHodorPrerollButtonsTextResponse {

    @SerializedName("prerollSkipInSecText")
    private String mPrerollSkipInSecText;

    @SerializedName("prerollContentBeginInSecText")
    private String mPrerollContentBeginInSecText;

    @SerializedName("prerollSkipAdText")
    private String mPrerollSkipAdText;

    @SerializedName("prerollMoveToFullSubsctiptionText")
    private String mPrerollMoveToFullSubsctiptionText;

    public CTVHodorPrerollButtonsTextResponse() {
    }

    public String getPrerollSkipInSecText() {
        // Only null falls back; an empty or blank parsed text is returned unchanged.
        if(mPrerollSkipInSecText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.ads_will_be_able_to_move_on_sec);
        }
        return mPrerollSkipInSecText;
    }

    public String getPrerollContentBeginInSecText() {
        if(mPrerollContentBeginInSecText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.ads_will_play_after_ad_sec);
        }
        return mPrerollContentBeginInSecText;
    }

    public String getPrerollSkipAdText() {
        if(mPrerollSkipAdText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.ads_preroll_skip_text);
        }
        return mPrerollSkipAdText;
    }

    public String getPrerollMoveToFullSubsctiptionText() {
        if(mPrerollMoveToFullSubsctiptionText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_regular_user_without_ads);
        }
        return mPrerollMoveToFullSubsctiptionText;
    }

    /**
     * Relies on the getters' fallbacks instead of filling fields, so each resource is read from
     * the app context at the moment a getter is called.
     */
    public static CTVHodorPrerollButtonsTextResponse getDefault() {
            return new CTVHodorPrerollButtonsTextResponse();
    }

    @Override
    public String toString() {
        return "CTVHodorPrerollButtonsTextResponse{" +
                "mPrerollSkipInSecText='" + mPrerollSkipInSecText + '\'' +
                ", mPrerollContentBeginInSecText='" + mPrerollContentBeginInSecText + '\'' +
                ", mPrerollSkipAdText='" + mPrerollSkipAdText + '\'' +
                ", mPrerollMoveToFullSubsctiptionText='" + mPrerollMoveToFullSubsctiptionText + '\'' +
                '}';
    }
}
