/*
 * Lazily created singleton keeping the user's Wi-Fi-only preference in the private GLOBAL_SHARED
 * preferences file. The value reads as false until it is first set.
 */
package com.norrira.cellcomtv.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrira.cellcomtv.App;

public class ConnectionDataManager {
    private static ConnectionDataManager INSTANCE = null;
    private static final String GLOBAL_SHARED = "GLOBAL_SHARED";

    public static ConnectionDataManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConnectionDataManager();
        }

        return INSTANCE;
    }

    private SharedPreferences getSharedPref() {
        return App.getAppContext().getSharedPreferences(GLOBAL_SHARED, Context.MODE_PRIVATE);
    }

    public void setWifiOnly(Boolean bool) {
        // apply() writes asynchronously; passing null throws a NullPointerException when the
        // Boolean is unboxed.
        getSharedPref().edit().putBoolean("wifi_only", bool).apply();
    }

    public boolean isWifiOnly() {
        return getSharedPref().getBoolean("wifi_only", false);
    }
}
