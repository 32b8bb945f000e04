/*
 * Tracks the device's network state as a singleton broadcast receiver for connectivity-change
 * broadcasts, which reach it only between registerConnectionManager and
 * unregisterConnectionManager. On each broadcast it tells Wi-Fi listeners the Wi-Fi state,
 * rechecks a lost connection once after 4 seconds before believing it, and, when availability
 * actually flips, updates the cached state and connection type. When the connection comes back it
 * also resets the controllers' Retrofit setup, and then notifies connectivity listeners. The
 * cached availability, connection type and retry counter are shared between onReceive, the delayed
 * re-run it posts, and setupConnectionStatus.
 */
package com.zenbezo.cellcomtvsdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVPrivateController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.ArrayList;

public class CTVConnectivityManager extends BroadcastReceiver {
    private static final String TAG = CTVConnectivityManager.class.getSimpleName();
    /**
     * Filled by a live query while the instance is built; field initializers run before the
     * constructor body, so setupConnectionStatus in the constructor already sees this value. After
     * that only onReceive changes it, and it holds the last state reported to connectivity
     * listeners.
     */
    private boolean mIsConnectionAvailable = isConnectionAvailable();
    private ArrayList<OnConnectivityChanged> mOnConnectivityChangedListeners = new ArrayList<>();
    private ArrayList<OnWifiChanged> mOnWifiChangeds = new ArrayList<>();
    /**
     * Stays -1 until a transport is found; setupConnectionStatus writes it only while a connection
     * is available, so after a loss it keeps the last detected type.
     */
    private int mConnectionType = -1;
    /**
     * 0 means no recheck is pending; onReceive sets it to 1 when it defers a no-connection result
     * and back to 0 once a result is reported.
     */
    private int mRetryConnectionFailureCheck;

    private CTVConnectivityManager() {
        setupConnectionStatus();
    }

    public static CTVConnectivityManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance() call, so construction needs
     * NorriraTvSDK.getAppContext() to be ready by then.
     */
    private static class LazyHolder {
        private static CTVConnectivityManager INSTANCE = new CTVConnectivityManager();
    }

    /**
     * The instance is registered on the application context, so it must be paired with
     * unregisterConnectionManager on the same context.
     */
    public void registerConnectionManager() {
        NorriraTvSDK.getAppContext().registerReceiver(this, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so a second
     * call, or one before registering, only logs.
     */
    public void unregisterConnectionManager() {
        try {
            NorriraTvSDK.getAppContext().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            CTVLogUtils.e(TAG, "Can't unRegister: " + e.getMessage());
        }
    }

    private boolean isInternetConnectedByType(int connectionType) {
        // getNetworkInfo gives null for a transport the device lacks, which counts as not
        // connected; a network that is still connecting counts as connected.
        NetworkInfo activeNetwork = getConnectivityManager().getNetworkInfo(connectionType);
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * @return is WIFI connected
     */
    public boolean isWifiConnected() {
        return isInternetConnectedByType(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * @return is 3G connected
     */
    public boolean is3GConnected() {
        return isInternetConnectedByType(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * @return is LAN cable connected
     */
    public boolean isLanCableConnected() {
        return isInternetConnectedByType(ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * @return is any type of connection available
     */
    public boolean isConnectionAvailable() {
        // Looks only at the active network, so it can be true while a particular transport checked
        // through isInternetConnectedByType is false.
        NetworkInfo activeNetwork = getConnectivityManager()
                .getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork
                .isConnectedOrConnecting());
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) NorriraTvSDK.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Wi-Fi listeners are called on every run, including the delayed re-run, and before the
        // retry decision, so they can hear the same state twice.
        final boolean isWifiConnected = isWifiConnected();
        if (isWifiConnected) {
            CTVNetworkUtils.getWifiInfo();
        }

        final boolean isConnectionAvailable = isConnectionAvailable();

        for (OnWifiChanged onWifiChanged : mOnWifiChangeds) {
            onWifiChanged.onWifiChanged(isWifiConnected);
        }

        boolean isCameFromBackground = false;
        if (!isConnectionAvailable) {
            // Worked case: the first no-network broadcast finds the counter at 0, sets it to 1 and
            // schedules a re-run 4000 ms later without reporting anything. If the re-run still
            // sees no network, the counter is 1, so it falls through, resets to 0 and reports the
            // loss. Any other no-network broadcast that arrives while the counter is 1 also
            // reports at once.
            isCameFromBackground = mRetryConnectionFailureCheck == 0;
            if (isCameFromBackground) {
                mRetryConnectionFailureCheck++;

                // check the connection once more before reporting it as lost
                NorriraTvSDK.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceive(context, intent);
                    }
                }, 4 * 1000);
                return;
            }
        }

        // Reached with a network, or on the second no-network check; clearing it lets the next
        // loss start a new deferred check.
        mRetryConnectionFailureCheck = 0;

        // Only transitions are reported; a re-run that finds the network back matches the cache
        // and notifies nobody.
        if (isConnectionAvailable != mIsConnectionAvailable) {
            Log.d(TAG, "onReceive: " + isConnectionAvailable);

            mIsConnectionAvailable = isConnectionAvailable;
            // Must come after the cache update, because setupConnectionStatus reads
            // mIsConnectionAvailable.
            setupConnectionStatus();

            if (mIsConnectionAvailable) {
                // The network clients are reset before listeners run, and only when the connection
                // came back, not when it was lost.
                AbsCTVController.resetRetrofit(0, true);
                AbsCTVPrivateController.resetRetrofit();
            }

            for (OnConnectivityChanged onConnectivityChanged : mOnConnectivityChangedListeners) {
                onConnectivityChanged.onConnectivityChanged(mIsConnectionAvailable);
            }
        }
    }

    private void setupConnectionStatus() {
        // When several transports report connected, Ethernet wins over Wi-Fi and Wi-Fi over
        // mobile; if none matches while a network is active, the type stays -1.
        if (mIsConnectionAvailable) {
            mConnectionType = -1;
            if (isLanCableConnected()) {
                mConnectionType = ConnectivityManager.TYPE_ETHERNET;
            } else if (isWifiConnected()) {
                mConnectionType = ConnectivityManager.TYPE_WIFI;
            } else if (is3GConnected()) {
                mConnectionType = ConnectivityManager.TYPE_MOBILE;
            }
        }

        CTVLogUtils.w(TAG, "Connection type = " + mConnectionType);
    }

    /**
     * Either an android.net.ConnectivityManager TYPE_ constant or -1.
     */
    public int getConnectionType() {
        return mConnectionType;
    }

    /**
     * Listeners are called in the order added; adding one twice makes it fire twice, and remove
     * drops only the first copy.
     */
    public void addOnConnectivityChangedListener(OnConnectivityChanged onConnectivityChanged) {
        mOnConnectivityChangedListeners.add(onConnectivityChanged);
    }

    public void removeOnConnectivityChangedListener(OnConnectivityChanged onConnectivityChanged) {
        mOnConnectivityChangedListeners.remove(onConnectivityChanged);
    }

    public void addOnWifiChangedListener(OnWifiChanged onWifiChanged) {
        mOnWifiChangeds.add(onWifiChanged);
    }

    public void removeOnWifiChangedListener(OnWifiChanged onWifiChanged) {
        mOnWifiChangeds.remove(onWifiChanged);
    }

    public interface OnWifiChanged {
        void onWifiChanged(boolean isWifiConnected);
    }

    public interface OnConnectivityChanged {
        void onConnectivityChanged(boolean isConnected);
    }
}
