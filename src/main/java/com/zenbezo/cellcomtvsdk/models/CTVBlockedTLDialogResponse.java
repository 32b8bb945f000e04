/*
 * Texts for a dialog about a blocked TL category, read from JSON by Gson. Each getter falls back
 * to a string resource from the SDK application context when the field was absent. getDefault
 * builds an instance already filled with those same resources, so the SDK context must be
 * available before any getter or getDefault runs.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVBlockedTLDialogResponse {
    @SerializedName("confirmBtnText")
    private String mConfirmBtnText;

    @SerializedName("cancelBtnText")
    private String mCancelBtnText;

    @SerializedName("titleText")
    private String mTitle;

    public String getTitle() {
        if(mTitle == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_hodor_user);
        }
        return mTitle;
    }

    public String getConfirmBtnText() {
        if(mConfirmBtnText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_category_button_text_subscribe);
        }
        return mConfirmBtnText;
    }

    public String getCancelBtnText() {
        if(mCancelBtnText == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_category_cancel_button_text);
        }
        return mCancelBtnText;
    }

    public static CTVBlockedTLDialogResponse getDefault() {
        CTVBlockedTLDialogResponse temp = new CTVBlockedTLDialogResponse();
        temp.mTitle = NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_hodor_user);
        temp.mConfirmBtnText = NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_category_button_text_subscribe);
        temp.mCancelBtnText = NorriraTvSDK.getAppContext().getString(R.string.error_message_lock_category_cancel_button_text);
        return temp;
    }

    /**
     * Three lines, each ending in a newline. They go through the getters, so any missing field
     * shows its resource fallback.
     */
    @Override
    public String toString() {
        return "" + getTitle() + "\n" +
                getConfirmBtnText() + "\n" +
                getCancelBtnText() + "\n";
    }
}
