package com.zenbezo.cellcomtvsdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;

import retrofit2.Response;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Wi-Fi facts of the device for reports: the connection info, the Wi-Fi MAC address and whether
 * Wi-Fi is on; and the error text of a failed server response.
 */
public final class CTVNetworkUtils {

    private CTVNetworkUtils() {
    }

    private static WifiManager getWifiManager() {
        return (WifiManager) NorriraTvSDK.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The current Wi-Fi connection, or null when there is no Wi-Fi service.
     */
    public static WifiInfo getWifiInfo() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }

    /**
     * The hardware address of the wlan0 interface as "aa:bb:cc:dd:ee:ff", or "" when it can't be read.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) builder.append(':');
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            CTVLogUtils.e("CTVNetworkUtils", "getMacAddr: " + e.getMessage());
        }
        return "";
    }

    /**
     * 1 when Wi-Fi is enabled, else 0 (the report's wirelessEnabled field).
     */
    public static int isWifiEnabled() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null && wifiManager.isWifiEnabled() ? 1 : 0;
    }

    /**
     * The server's error text of a failed response, or its status message when the body can't be read.
     */
    public static String getErrorText(Response<?> response) {
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return response.message();
        }
    }
}
