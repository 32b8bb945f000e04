package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;

import java.util.List;

/**
 * Reports the radio stations the SDK has loaded with the channels (CTVDataManager); null before
 * they are loaded.
 */
public class FetchAllRadioStation extends Thread {

    private FetchAllRadioStationListener mListener;

    public void setListener(FetchAllRadioStationListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        List<CTVRadioStation> radioStations = CTVDataManager.getInstance().getRadioStations();
        // Delivered on this worker thread, once.
        if (mListener != null) {
            mListener.onFetchAllRadioStationsComplete(radioStations);
            mListener = null;
        }
    }

    public interface FetchAllRadioStationListener {
        void onFetchAllRadioStationsComplete(List<CTVRadioStation> radioStationList);
    }
}
