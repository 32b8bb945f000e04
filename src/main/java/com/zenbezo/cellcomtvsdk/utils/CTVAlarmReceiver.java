/*
 * On any broadcast it receives, asks the shared CTVMostWatchedChannelsManager instance to
 * recalculate.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbezo.cellcomtvsdk.data.CTVMostWatchedChannelsManager;

public class CTVAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CTVMostWatchedChannelsManager.getInstance().recalculate();
    }
}
