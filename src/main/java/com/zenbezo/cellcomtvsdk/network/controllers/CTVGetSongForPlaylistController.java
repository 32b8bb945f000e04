/*
 * Fetches the songs of one playlist asynchronously and forwards the outcome to a listener. The
 * constructor fixes the request body. start builds the API from the promotions base URL and
 * enqueues the call with this controller as its callback. The callback methods then wrap the body
 * in a CTVResponse tagged GET_SONGS_FOR_PLAYLIST, or report an error built from the response's
 * error text or the transport failure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVGetSongsPlaylistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongsPlaylistResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.network.volume.controller.AbsCTVVolumeController;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVGetSongForPlaylistController extends AbsCTVVolumeController<CTVVolumeSongsPlaylistResponse> {

    private CTVGetSongsPlaylistRequestBody body;

    public CTVGetSongForPlaylistController(String playlistId) {
        // The second body argument is fixed at 100 for every request; only the playlist id varies
        // between controllers.
        body = new CTVGetSongsPlaylistRequestBody(playlistId , 100);
    }

    @Override
    public void start() {
        // Retrofit requires a base URL that ends in a slash, hence the appended "/".
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPlaylistSongs(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeSongsPlaylistResponse> call, Response<CTVVolumeSongsPlaylistResponse> response) {

        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.GET_SONGS_FOR_PLAYLIST, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.GET_SONGS_FOR_PLAYLIST, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }

        // The base class handling runs after the listener is notified, even when no listener is
        // set.
        super.onResponse(call, response);

    }

    @Override
    public void onFailure(Call<CTVVolumeSongsPlaylistResponse> call, Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SONGS_FOR_PLAYLIST, e);
        }
        super.onFailure(call, e);
    }
}
