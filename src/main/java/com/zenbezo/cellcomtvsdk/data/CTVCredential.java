/*
 * Gives one access point to the login credentials and to the device identifiers the player library
 * reports. The user name, password and device are stored in and read from CTVSharedPrefsManager
 * rather than held here, so they outlast this object. Only the current client id is cached in
 * memory, and it is looked up on the first request that finds it empty.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;
import com.viaccessorca.exceptions.VOException;
import com.viaccessorca.voplayer.VOPlayer;

public class CTVCredential {
    private static final String TAG = "CTVCredential";
    private String mClientID;

    public static CTVCredential getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void setPassword(String password) {
        CTVSharedPrefsManager.getInstance().setPassword(password);
    }

    public void setUserName(String userName) {
        CTVSharedPrefsManager.getInstance().setUserName(userName);
    }

    public void setDevice(CTVDevice device) {
        CTVSharedPrefsManager.getInstance().setDevice(device);
    }

    public String getUserName() {
        return CTVSharedPrefsManager.getInstance().getUserName();
    }

    public String getPassword() {
        return CTVSharedPrefsManager.getInstance().getPassword();
    }

    public CTVDevice getDevice() {
        return CTVSharedPrefsManager.getInstance().getDevice();
    }

    public boolean isCredentialValid() {
        // True only when both the password and the user name are non-empty.
        return !(TextUtils.isEmpty(getPassword()) || TextUtils.isEmpty(getUserName()));
    }

    public void resetCredential() {
        // Stores null for both the user name and the password through setUserInfo.
        setUserInfo(null, null);
    }

    public void setUserInfo(String userName, String userPassword) {
        CTVSharedPrefsManager.getInstance().setPassword(userPassword);
        CTVSharedPrefsManager.getInstance().setUserName(userName);
    }

    public String getClientID() {
        // The library is asked only while no id is cached; once an id is stored, later calls
        // return it without a new lookup.
        if (TextUtils.isEmpty(mClientID)) {
            try {
                mClientID = VOPlayer.getUniqueIdentifier(NorriraTvSDK.getAppContext());
            } catch (VOException e) {
                e.printStackTrace();
            }

            CTVLogUtils.d(TAG, mClientID);

            // Every '+' becomes '/'; for example, "ab+c" becomes "ab/c". The replaced text is
            // stored only if it is non-empty.
            String result = mClientID.replaceAll("\\+", "/");

            if (!TextUtils.isEmpty(result)) {
                mClientID = result;
            }
        }

        return mClientID;
    }

    @Nullable
    public String getLegacyClientID() {
        // Not cached: every call asks the library for the legacy id and applies the same '+' to
        // '/' replacement. The result is null when the library throws.
        String clientID = null;

        try {
            clientID = VOPlayer.getUniqueIdentifier(NorriraTvSDK.getAppContext(),
                    VOPlayer.EUniqueIdentifierType.LEGACY_QUICKPLAYER_ID);

            clientID = clientID.replaceAll("\\+", "/");

        } catch (VOException e) {
            e.printStackTrace();
        }

        return clientID;
    }

    private static class LazyHolder {
        private static final CTVCredential INSTANCE = new CTVCredential();
    }
}
