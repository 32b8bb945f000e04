/*
 * Runs one blocking request on this thread. It builds a client for the history base URL with an
 * Authorization header from CTVMusicManager and asks for the user's recent songs. The content is
 * wrapped in a CTVMusicCategoryWithAssets and handed to the listener.
 */
package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategoryWithAssets;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.network.volume.controller.AbsCTVVolumeController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the songs the logged-in music user played lately (history domain) for the music home.
 */
public class FetchMusicHomeRecentlyPlayed extends Thread {

    /**
     * Sent as the second argument of the request body, next to the user ID.
     */
    private static final int RECENTLY_PLAYED_COUNT = 20;

    private FetchMusicHomeRecentlyPlayedCallBack mListener;

    public FetchMusicHomeRecentlyPlayed(FetchMusicHomeRecentlyPlayedCallBack listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        CTVMusicManager manager = CTVMusicManager.getInstance();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", manager.getAuth());

        // null when the fetch fails.
        CTVMusicCategoryWithAssets<CTVAbsMusicAsset> recentlyPlayed = null;
        try {
            // body() is null for a non-2xx response, which therefore ends like an IOException,
            // with null delivered.
            CTVVolumeSongAssetResponse response = AbsCTVVolumeController
                    .buildRetrofitWithHeader(manager.getBaseDomains().getHistory_url() + "/", header)
                    .create(CTVVolumeApi.class)
                    .getRecentlyPlayed(new CTVRecentlySearchRequestBody(manager.getUserID(), RECENTLY_PLAYED_COUNT))
                    .execute().body();
            if (response != null && response.getContent() != null) {
                // No category is set on the wrapper. An empty content list still yields a wrapper,
                // only with no assets.
                recentlyPlayed = new CTVMusicCategoryWithAssets<>();
                recentlyPlayed.getAssets().addAll(response.getContent());
            }
        } catch (IOException ignored) {
        }

        // Delivered on this worker thread, once.
        if (mListener != null) {
            mListener.onFetchMusicHomeRecentlyPlayedComplete(recentlyPlayed);
            // Cleared so that the listener is called at most once, even if run() is invoked again.
            mListener = null;
        }
    }

    public interface FetchMusicHomeRecentlyPlayedCallBack {
        void onFetchMusicHomeRecentlyPlayedComplete(CTVMusicCategoryWithAssets<CTVAbsMusicAsset> recentlyPlayed);
    }
}
