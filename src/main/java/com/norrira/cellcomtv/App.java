package com.norrira.cellcomtv;

import android.app.Application;
import android.content.Context;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;

/**
 * The application: keeps the context for static callers and initialises the SDK with the server
 * addresses from the settings resources, before any activity runs.
 */
public class App extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        CTVClientType clientType = getResources().getBoolean(R.bool.is_tablet) ? CTVClientType.TABLET : CTVClientType.MOBILE;
        NorriraTvSDK.init(this, clientType)
                .baseUrl(getString(R.string.base_url))
                .kalturaBaseUrl(getString(R.string.kaltura_base_url));
        // the SDK hears of a lost or returned connection (connectivity dialogs, Settings' manage button)
        CTVConnectivityManager.getInstance().registerConnectionManager();
    }
}
