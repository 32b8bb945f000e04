/*
 * Loads the user's recently searched playlists from the history service, either queued in the
 * background with start or blocking with startSync. One request body, built in the constructor
 * from the current user ID and item count, serves both paths. Every request builds a fresh
 * Retrofit client that carries the Authorization value current at call time and targets
 * RecentlySearch/playlists/. Asynchronous results reach the listener through onResponse or
 * onFailure, and the base class is called after each.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedPlaylistsResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVRecentlySearchedPlaylistsController extends AbsCTVVolumeController<CTVRecentlySearchedPlaylistsResponse> {

    /**
     * Fixed to playlists; this value shapes the URL and is attached to each successful response as
     * its extra.
     */
    private final CTVMusicManager.MusicCategoryTypes mType = CTVMusicManager.MusicCategoryTypes.playlists;

    private final CTVRecentlySearchRequestBody body;

    public CTVRecentlySearchedPlaylistsController(int numberOfItems) {
        String userID = CTVMusicManager.getInstance().getUserID();
        // Capturing the user ID here means a controller built before sign-in keeps whatever ID the
        // manager held at that moment.
        body = new CTVRecentlySearchRequestBody(userID, numberOfItems);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // Assigning to mCall before enqueueing keeps the field pointing at the most recent
        // request.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedPlaylists("", body);
        mCall.enqueue(this);
    }

    /**
     * Executes the request on the caller's thread and returns the parsed body without involving
     * the listener.
     */
    public CTVRecentlySearchedPlaylistsResponse startSync(){
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedPlaylists("", body);
        Response<CTVRecentlySearchedPlaylistsResponse> response = null;
        try {
            response = mCall.execute();
        } catch (IOException e) {

        }
        // A null result means that execute threw an IOException, that the status was not 2xx, or
        // that a successful response had no body.
        return response == null ? null : response.body();
    }





    @Override
    public void onResponse(Call<CTVRecentlySearchedPlaylistsResponse> call, Response<CTVRecentlySearchedPlaylistsResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVRecentlySearchedPlaylistsResponse> responseCTV = new CTVResponse<>(CTVResponseType.RECENTLY_SEARCHED, response.body(), mType);
                mListener.onSuccess(responseCTV);
            } else {
                // Non-2xx responses are reported under RECENTLY_SEARCHED with the error text that
                // CTVNetworkUtils extracts from the response.
                mListener.onError(CTVResponseType.RECENTLY_SEARCHED, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVRecentlySearchedPlaylistsResponse> call, Throwable t) {
        if (mListener != null) {
            // Transport failures, such as an IOException raised inside Retrofit, are passed to the
            // listener as the original Throwable.
            mListener.onError(CTVResponseType.RECENTLY_SEARCHED, t);
        }
        super.onFailure(call, t);
    }
}
