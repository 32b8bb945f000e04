/*
 * Builds endpoint URLs by appending a fixed action path to the base URL held by NorriraTvSDK. The
 * base is read on every call, so a URL reflects whichever base was set just before it was built.
 * The paths have no leading slash, so the base must end with one.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;

public class CTVKalturaUrlFactory {

    private CTVKalturaUrlFactory() {
    }

    public static String getServeByDeviceUrl() {
        return String.format(NorriraTvSDK.getKalturaBaseUrl() + "configurations/action/serveByDevice");
    }

    public static String getAnonymousLogin() {
        return String.format(NorriraTvSDK.getKalturaBaseUrl() + "OTTUser/action/anonymousLogin");
    }

    public static String getAssetActionList() {
        return String.format(NorriraTvSDK.getKalturaBaseUrl() +
                "asset" + "/action/list");
    }

    public static String getAssetPlaybackContext() {
        return String.format(NorriraTvSDK.getKalturaBaseUrl() +
                "asset" + "/action/getPlaybackContext");
    }
}
