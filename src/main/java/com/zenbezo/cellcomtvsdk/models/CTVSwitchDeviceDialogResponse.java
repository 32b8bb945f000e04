/*
 * Holds the title, description and confirm button text for a device-not-supported notice, parsed
 * by Gson. Each getter substitutes a string resource when its field is null. getDefault fills the
 * fields with those same resources. Both paths depend on NorriraTvSDK.getAppContext().
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVSwitchDeviceDialogResponse
{

    /**
     * The JSON keys are titleText and descriptionText, while buttonText maps to mConfirmBtnText,
     * so the keys do not follow the field names.
     */
    @SerializedName("titleText")
    private String mTitle;
    @SerializedName("descriptionText")
    private String mDescription;
    @SerializedName("buttonText")
    private String mConfirmBtnText;

    public String getTitle()
    {
        if (null == mTitle)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_notice_device_not_supported_title);
        }
        return mTitle;
    }

    public String getDescription()
    {
        if (null == mDescription)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_notice_device_not_supported_subtitle);
        }
        return mDescription;
    }

    public String getConfirmBtnText()
    {
        if (null == mConfirmBtnText)
        {
            // The fallback comes from switch_subscription_type_send, not from a key that matches
            // the title and description pair.
            return NorriraTvSDK.getAppContext().getString(R.string.switch_subscription_type_send);
        }
        return mConfirmBtnText;
    }

    public static CTVSwitchDeviceDialogResponse getDefault()
    {
        CTVSwitchDeviceDialogResponse response = new CTVSwitchDeviceDialogResponse();
        response.mTitle = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_notice_device_not_supported_title);
        response.mDescription = NorriraTvSDK.getAppContext().getString(R.string.switch_to_hodor_notice_device_not_supported_subtitle);
        response.mConfirmBtnText = NorriraTvSDK.getAppContext().getString(R.string.switch_subscription_type_send);
        return response;
    }

    @Override
    public String toString()
    {
        // Built from the getters, so null fields show their resource text. The result is three
        // lines, each ending in a newline.
        return getTitle() + "\n" +
                getDescription() + "\n" +
                getConfirmBtnText() + "\n";
    }
}
