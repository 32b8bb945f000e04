/*
 * Holds the session cookie and the device id in memory and joins them into one cookie header
 * string. The session value kept is the text of a response cookie before its first ';', and the
 * header string adds a fixed constraints segment and the device id after it.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

public class CTVCookieManager {

    private static final String TAG = "CTVCookieManager";
    private String mDigestSessionCoockie;
    private String mDeviceID;

    private CTVCookieManager() {
    }

    public static CTVCookieManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void setDigestSessionCookie(String cookieString) {
        mDigestSessionCoockie = parseCookieResponse(cookieString);
    }

    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    public String getCookieString() {
        // Joins the stored values; for example, session "sid=1" and device "d7" give "sid=1;
        // constraints=…; hash=apa; device=d7". If a value is unset, the text "null" appears in its
        // place.
        return mDigestSessionCoockie + "; constraints=%7B%22markup%22%3A%5B%22html%22%5D%2C%22backend%22%3A%5B%22iap%22%5D%2C%22browser%22%3A%5B%22safari%22%5D%2C%22capability%22%3A%5B%22lts%22%2C%22pip%22%5D%2C%22device%22%3A%5B%22iOS%22%5D%7D; hash=apa; device=" + mDeviceID;
    }

    public String getDigestSessionCoockie() {
        return mDigestSessionCoockie;
    }

    private String parseCookieResponse(String cookieResp) {
        // Keeps the text before the first ';'; for example, "sid=1; Path=/" becomes "sid=1". Input
        // with no ';' makes substring throw.
        return cookieResp.substring(0, cookieResp.indexOf(";"));
    }

    public boolean isCookieStringValid() {
        return !TextUtils.isEmpty(mDeviceID) && !TextUtils.isEmpty(mDigestSessionCoockie);

    }

    public void clearCookies() {
        mDigestSessionCoockie = null;
        mDeviceID = null;
    }

    public void clearOnlyCookies() {
        // Clears only the session and keeps the device id; the empty value makes
        // isCookieStringValid return false.
        mDigestSessionCoockie = "";
    }

    private static class LazyHolder {
        private static CTVCookieManager INSTANCE = new CTVCookieManager();
    }
}
