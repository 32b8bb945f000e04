package com.norrira.cellcomtv.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.norrira.cellcomtv.utils.ErrorBroadcastReceiver;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;

/**
 * Base of the app's activities. While started, it listens for the SDK's local "not logged in"
 * broadcast (a 403 from a private call) and then restarts the app from its launcher activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements ErrorBroadcastReceiver.CTVPrivateErrorBroadcastCallback {

    private static final String CODE_403_BROADCAST_ACTION = "CODE_403_BROADCAST_ACTION";
    private final ErrorBroadcastReceiver mErrorBroadcastReceiver = new ErrorBroadcastReceiver(this);

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mErrorBroadcastReceiver, new IntentFilter(CODE_403_BROADCAST_ACTION));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mErrorBroadcastReceiver);
        super.onStop();
    }

    /**
     * Clears the stored user (the backend no longer knows this session, so the splash screen must
     * not log in silently again), closes this task and starts the launcher activity (the splash
     * screen) as the root of a new one.
     */
    @Override
    public void resetApp() {
        CTVSessionManager.getInstance().clearUserDetails();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        finishAffinity();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
