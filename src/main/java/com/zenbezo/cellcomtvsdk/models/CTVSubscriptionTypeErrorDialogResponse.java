/*
 * Holds the title, description and button text for a failed subscription type switch dialog,
 * parsed by Gson. Each getter falls back to a string resource when the server left the value out.
 * getDefault stores those same resources in the fields. All of these read through
 * NorriraTvSDK.getAppContext(), so that context must be available whenever they run.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVSubscriptionTypeErrorDialogResponse
{
    @SerializedName("title")
    private String mTitle;

    /**
     * The JSON key is "text", not "description".
     */
    @SerializedName("text")
    private String mDescription;

    @SerializedName("buttonText")
    private String mButtonText;

    public String getTitle()
    {
        // The fallback is looked up on every call and never stored, so the field stays null. The
        // other two getters behave the same way.
        if (null == mTitle)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_title);
        }
        return mTitle;
    }

    public String getDescription()
    {
        if (null == mDescription)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_content);
        }
        return mDescription;
    }

    public String getButtonText()
    {
        if (null == mButtonText)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_button);
        }
        return mButtonText;
    }

    public static CTVSubscriptionTypeErrorDialogResponse getDefault()
    {
        CTVSubscriptionTypeErrorDialogResponse response = new CTVSubscriptionTypeErrorDialogResponse();
        response.mTitle = NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_title);
        response.mDescription = NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_content);
        response.mButtonText = NorriraTvSDK.getAppContext().getString(R.string.error_message_switch_subscription_type_failed_button);
        return response;
    }

    @Override
    public String toString()
    {
        // Uses the getters, so missing values print as their fallbacks, one per line with a
        // trailing newline.
        return getTitle() + "\n" +
                getDescription() + "\n" +
                getButtonText() + "\n";
    }
}
