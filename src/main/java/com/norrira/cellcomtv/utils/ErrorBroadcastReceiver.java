/*
 * Asks its callback to reset the app whenever it receives a broadcast that does not carry
 * USER_LOGGED set to true.
 */
package com.norrira.cellcomtv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ErrorBroadcastReceiver extends BroadcastReceiver {
    private CTVPrivateErrorBroadcastCallback mErrorBroadcastCallback;

    public ErrorBroadcastReceiver(CTVPrivateErrorBroadcastCallback errorBroadcastCallback) {
        this.mErrorBroadcastCallback = errorBroadcastCallback;
    }

    /**
     * With this constructor the callback stays null, so received broadcasts have no effect.
     */
    public ErrorBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing USER_LOGGED extra reads as false, so any intent without it triggers the reset.
        if (intent != null && !intent.getBooleanExtra("USER_LOGGED", false)) {
            if (mErrorBroadcastCallback != null) {
                mErrorBroadcastCallback.resetApp();
            }
        }
    }

    public interface CTVPrivateErrorBroadcastCallback {
        void resetApp();
    }
}
