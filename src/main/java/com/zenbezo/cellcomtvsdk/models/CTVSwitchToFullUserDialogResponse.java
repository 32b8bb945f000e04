/*
 * Holds the text for a dialog that offers a switch to a regular subscription, filled by Gson from
 * the JSON keys descriptionText and ButtonText. Each getter falls back to a string resource when
 * its field is null, so it never returns null, and those fallbacks need
 * NorriraTvSDK.getAppContext() to return a usable context.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVSwitchToFullUserDialogResponse {

    @SerializedName("descriptionText")
    private String mDescription;

    @SerializedName("ButtonText")
    private String mConfirmBtnText;

    public String getDescription() {
        if(mDescription == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_regular_subscription_type_title);
        }
        return mDescription;
    }

    public String getConfirmBtnText() {
        if(mConfirmBtnText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_subscription_type_send);
        }
        return mConfirmBtnText;
    }

    /**
     * Builds an instance with both fields preset to the same resources the getters fall back to.
     */
    public static CTVSwitchToFullUserDialogResponse getDefault() {
        CTVSwitchToFullUserDialogResponse response = new CTVSwitchToFullUserDialogResponse();
        response.mDescription = NorriraTvSDK.getAppContext().getString(R.string.switch_to_regular_subscription_type_title);
        response.mConfirmBtnText = NorriraTvSDK.getAppContext().getString(R.string.switch_subscription_type_send);
        return response;
    }

    @Override
    public String toString() {
        return getDescription() + "\n" + getConfirmBtnText() + "\n";
    }
}
