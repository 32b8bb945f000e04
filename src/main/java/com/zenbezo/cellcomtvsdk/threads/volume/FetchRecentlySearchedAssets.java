/*
 * A worker thread that gathers the recent-search lists for songs, albums, artists and playlists.
 * run() makes four blocking requests one after another, each sized by ITEMS_PER_TYPE, keeps the
 * non-null answers and hands the list to the listener. Start it with start() so that the blocking
 * calls stay off the caller's thread.
 */
package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedResponse;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVRecentlySearchedAlbumsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVRecentlySearchedArtistsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVRecentlySearchedPlaylistsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVRecentlySearchedSongsController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fetches the user's recently searched songs, albums, artists and playlists, one request each.
 */
public class FetchRecentlySearchedAssets extends Thread {

    /**
     * Passed unchanged to the constructor of each of the four controllers.
     */
    private static final int ITEMS_PER_TYPE = 10;

    private FetchRecentlySearchedAssetsCallBack mListener;

    public FetchRecentlySearchedAssets(FetchRecentlySearchedAssetsCallBack listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // In this order; a failed request leaves its category out.
        ArrayList<CTVRecentlySearchedResponse> recents = new ArrayList<>();
        // Arrays.asList gets its arguments evaluated left to right, so all four requests finish,
        // one after another, before the loop looks at any of them. The run therefore takes as long
        // as the four requests together.
        for (CTVRecentlySearchedResponse response : Arrays.asList(
                new CTVRecentlySearchedSongsController(ITEMS_PER_TYPE).startSync(),
                new CTVRecentlySearchedAlbumsController(ITEMS_PER_TYPE).startSync(),
                new CTVRecentlySearchedArtistsController(ITEMS_PER_TYPE).startSync(),
                new CTVRecentlySearchedPlaylistsController(ITEMS_PER_TYPE).startSync())) {
            if (response != null)
                recents.add(response);
        }

        // Delivered on this worker thread, once.
        if (mListener != null) {
            mListener.onFetchRecentlySearchedAssetsComplete(recents);
            // Once the listener is cleared, a second call to run() still makes the requests but
            // reports nothing.
            mListener = null;
        }
    }

    public interface FetchRecentlySearchedAssetsCallBack {
        void onFetchRecentlySearchedAssetsComplete(ArrayList<CTVRecentlySearchedResponse> recents);
    }
}
