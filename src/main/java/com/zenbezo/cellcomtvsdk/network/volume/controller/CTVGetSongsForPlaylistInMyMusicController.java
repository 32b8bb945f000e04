/*
 * Loads the songs of a user playlist under My Music from the favorites service and reports them to
 * the registered listener. The constructor fixes the request body, and start builds an authorized
 * call rooted at the Favorites path and enqueues it. Retrofit then calls back onResponse or
 * onFailure, which notify the listener under GET_SONGS_FOR_PLAYLIST_IN_MY_MUSIC before deferring
 * to the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongsForPlaylistUserRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting songs in playlist under My Music Menu request
 */
public class CTVGetSongsForPlaylistInMyMusicController extends AbsCTVVolumeController<CTVVolumeSongAssetResponse> {

    private CTVGetSongsForPlaylistUserRequestBody body;

    public CTVGetSongsForPlaylistInMyMusicController(String playlistID) {
        // The playlist ID is paired with a fixed 1000, sent unchanged.
        this.body = new CTVGetSongsForPlaylistUserRequestBody(playlistID, 1000);
    }

    @Override
    public void start() {
        Map<String, String> headers = new HashMap<>();
        // Only Authorization is set. The auth value is read at each start, so a value refreshed
        // between attempts is used.
        headers.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // The base URL carries the Favorites/ path segment and ends in a slash, as Retrofit needs
        // for endpoint paths to resolve beneath it.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getFavorites_url() + "/Favorites/", headers).create(CTVVolumeApi.class).getSongsForPlaylist(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeSongAssetResponse> call, Response<CTVVolumeSongAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.GET_SONGS_FOR_PLAYLIST_IN_MY_MUSIC, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.GET_SONGS_FOR_PLAYLIST_IN_MY_MUSIC, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeSongAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SONGS_FOR_PLAYLIST_IN_MY_MUSIC, t);
        }
        super.onFailure(call, t);
    }
}
