/*
 * Holds two subscription text values parsed by Gson and substitutes app string resources for any
 * value the server leaves out. The getters and getDefault both read resources through
 * NorriraTvSDK.getAppContext(), so they need that context to be available.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVSettingsTextResponse
{
    @SerializedName("subscriptionRegularValue")
    private String mSubscriptionRegularValue;
    @SerializedName("subscriptionHodorValue")
    private String mSubscriptionHodorValue;

    public String getSubscriptionRegularValue()
    {
        // The resource is looked up again on each call and is not cached, so the field stays null.
        if (null == mSubscriptionRegularValue)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.hodor_subscription_type_button_regular);
        }
        return mSubscriptionRegularValue;
    }

    public String getSubscriptionHodorValue()
    {
        if (null == mSubscriptionHodorValue)
        {
            return NorriraTvSDK.getAppContext().getString(R.string.hodor_subscription_type_button_pilot);
        }
        return mSubscriptionHodorValue;
    }

    /**
     * Produces the same values as the getters' fallbacks, but stores them in the fields.
     */
    public static CTVSettingsTextResponse getDefault()
    {
        CTVSettingsTextResponse response = new CTVSettingsTextResponse();
        response.mSubscriptionRegularValue = NorriraTvSDK.getAppContext().getString(R.string.hodor_subscription_type_button_regular);
        response.mSubscriptionHodorValue = NorriraTvSDK.getAppContext().getString(R.string.hodor_subscription_type_button_pilot);
        return response;
    }

    @Override
    public String toString()
    {
        // Goes through the getters, so omitted values show as their resource text. Each value ends
        // with a newline.
        return getSubscriptionRegularValue() + "\n" +
                getSubscriptionHodorValue() + "\n";
    }
}
