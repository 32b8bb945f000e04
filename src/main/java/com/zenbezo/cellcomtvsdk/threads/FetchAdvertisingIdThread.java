/*
 * Looks up the device's advertising ID from Google Play services on a background thread and stores
 * it in CTVDataManager; start() it rather than calling run(), because the lookup blocks.
 */
package com.zenbezo.cellcomtvsdk.threads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;

import java.io.IOException;

public class FetchAdvertisingIdThread extends Thread {

    private static final String TAG = "FetchAdvertisingIdThrea";
    private Context mContext;

    public FetchAdvertisingIdThread(Context context){
        mContext = context;
    }

    @Override
    public void run() {
        // Stays null on any of the three caught failures, so the data manager keeps whatever
        // advertising ID it already held.
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
        } catch (IOException e) {
            // advertising id stays unavailable
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // advertising id stays unavailable
        }
        if (idInfo != null){
            String advertId = idInfo.getId();
            CTVDataManager.getInstance().setAdvertisingId( advertId);
        }
    }
}
