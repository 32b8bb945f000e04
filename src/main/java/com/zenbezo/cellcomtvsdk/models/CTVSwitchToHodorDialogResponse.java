/*
 * Holds the five texts of a dialog offering a switch to the Hodor subscription type, filled by
 * Gson from the titleText, descriptionText, confirmBtnText, cancelBtnText and footerText keys.
 * Each getter returns its field or, when Gson left it null, a string resource looked up through
 * NorriraTvSDK's application context, so a partial JSON response still yields a complete dialog.
 * toString joins the five getter results in display order, each followed by a newline.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVSwitchToHodorDialogResponse {

    @SerializedName("titleText")
    private String mTitle;

    @SerializedName("descriptionText")
    private String mDescription;

    @SerializedName("confirmBtnText")
    private String mConfirmBtnText;

    @SerializedName("cancelBtnText")
    private String mCancelBtnText;

    @SerializedName("footerText")
    private String mFooterText;

    /**
     * A field missing from the JSON stays null, and only null triggers the resource lookup; an
     * empty string from the server is returned as it is.
     */
    public String getTitle() {
        if(mTitle == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_title);
        }
        return mTitle;
    }

    public String getDescription() {
        if(mDescription == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_content);
        }
        return mDescription;
    }

    public String getConfirmBtnText() {
        if(mConfirmBtnText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_approve);
        }
        return mConfirmBtnText;
    }

    public String getCancelBtnText() {
        if(mCancelBtnText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_cancel);
        }
        return mCancelBtnText;
    }

    public String getFooterText() {
        if(mFooterText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_footer);
        }
        return mFooterText;
    }

    /**
     * Presets all five fields to the fallback resources, so its output equals that of a response
     * with every field missing. NorriraTvSDK.getAppContext() must already return a context here.
     */
    public static CTVSwitchToHodorDialogResponse getDefault() {
        CTVSwitchToHodorDialogResponse response = new CTVSwitchToHodorDialogResponse();
        response.mTitle = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_title);
        response.mDescription = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_content);
        response.mConfirmBtnText = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_approve);
        response.mCancelBtnText = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_cancel);
        response.mFooterText = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_subscription_type_footer);
        return response;
    }

    /**
     * Goes through the getters rather than the fields, so a missing field prints its fallback text
     * instead of null; five values give five lines.
     */
    @Override
    public String toString() {
        return getTitle() + "\n" + getDescription() + "\n" + getConfirmBtnText() + "\n" + getCancelBtnText() + "\n" + getFooterText() + "\n";
    }
}
