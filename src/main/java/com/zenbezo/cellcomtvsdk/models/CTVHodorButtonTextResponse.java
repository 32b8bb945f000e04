/*
 * Holds four subscription-setting button texts and falls back to the app's string resources for
 * any that are missing. Each getter returns the stored text, or the matching resource when that
 * field is null. getDefault builds an instance with all four fields already set from the same
 * resources. toString prints the raw fields, so it shows null for texts that the getters would
 * replace.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.R;

public class CTVHodorButtonTextResponse {

    private String settingsCurrentSubscriptionTypeFull;
    private String settingsCurrentSubscriptionTypeReduce;
    private String settingsSwitchToFullSubscriptionType;
    private String settingsSwitchToReduceSubscriptionType;

    public String getSettingsCurrentSubscriptionTypeFull() {
        // Only null triggers the fallback; an empty string is returned as it is.
        if(settingsCurrentSubscriptionTypeFull == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.current_subscription_type_full);
        }
        return settingsCurrentSubscriptionTypeFull;
    }

    public String getSettingsCurrentSubscriptionTypeReduce() {
        if(settingsCurrentSubscriptionTypeReduce == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.current_subscription_type_reduce);
        }
        return settingsCurrentSubscriptionTypeReduce;
    }

    public String getSettingsSwitchToFullSubscriptionType() {
        if(settingsSwitchToFullSubscriptionType == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_full_subscription_type);
        }
        return settingsSwitchToFullSubscriptionType;
    }

    public String getSettingsSwitchToReduceSubscriptionType() {
        if(settingsSwitchToReduceSubscriptionType == null) {
            return NorriraTvSDK.getAppContext().getString(R.string.switch_to_reduce_subscription_type);
        }
        return settingsSwitchToReduceSubscriptionType;
    }

    /**
     * Unlike a new empty instance, this one holds the resource texts in its fields, so toString
     * shows them too. It needs the app context, since it reads four string resources.
     */
    public static CTVHodorButtonTextResponse getDefault(){
        CTVHodorButtonTextResponse response = new CTVHodorButtonTextResponse();
        response.settingsCurrentSubscriptionTypeFull = NorriraTvSDK.getAppContext().getString(R.string.current_subscription_type_full);
        response.settingsCurrentSubscriptionTypeReduce = NorriraTvSDK.getAppContext().getString(R.string.current_subscription_type_reduce);
        response.settingsSwitchToFullSubscriptionType = NorriraTvSDK.getAppContext().getString(R.string.switch_to_full_subscription_type);
        response.settingsSwitchToReduceSubscriptionType = NorriraTvSDK.getAppContext().getString(R.string.switch_to_reduce_subscription_type);
        return response;
    }

    @Override
    public String toString() {
        return "CTVHodorButtonTextResponse{" +
                "settingsCurrentSubscriptionTypeFull='" + settingsCurrentSubscriptionTypeFull + '\'' +
                ", settingsCurrentSubscriptionTypeReduce='" + settingsCurrentSubscriptionTypeReduce + '\'' +
                ", settingsSwitchToFullSubscriptionType='" + settingsSwitchToFullSubscriptionType + '\'' +
                ", settingsSwitchToReduceSubscriptionType='" + settingsSwitchToReduceSubscriptionType + '\'' +
                '}';
    }
}
