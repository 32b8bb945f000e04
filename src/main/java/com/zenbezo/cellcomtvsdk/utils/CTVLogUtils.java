/*
 * Static wrappers over android.util.Log that check the SDK's state on every call. Nothing is
 * logged before the SDK is initialized, and after that only while it is debuggable.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.util.Log;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;

/**
 * The SDK's log: writes through android.util.Log only when the SDK was initialized as debuggable.
 */
public final class CTVLogUtils {

    private CTVLogUtils() {
    }

    private static boolean isEnabled() {
        return NorriraTvSDK.isInitialized() && NorriraTvSDK.isDebuggable();
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (isEnabled()) Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (isEnabled()) Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (isEnabled()) Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        if (isEnabled()) Log.w(tag, String.valueOf(message));
    }
}
