/*
 * Loads the song list of one album from the promotions domain and reports it to the registered
 * listener. The constructor fixes the request body, and start enqueues a call with no extra
 * headers. Retrofit then calls back onResponse or onFailure, which notify the listener under
 * GET_SONGS_FOR_ALBUM and then hand the call to the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongsForAlbumRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistForAlbumResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting album songs request
 */
public class CTVGetSongsForAlbumController extends AbsCTVVolumeController<CTVVolumePlaylistForAlbumResponse> {

    private CTVGetSongsForAlbumRequestBody body;

    public CTVGetSongsForAlbumController(String albumId) {
        // The album ID is sent together with two fixed values, 1 and 1000, passed to the body
        // unchanged.
        this.body = new CTVGetSongsForAlbumRequestBody(albumId, 1, 1000);
    }

    @Override
    public void start() {
        // Unlike the song URL and My Music requests, no Authorization header is attached here. The
        // trailing "/" satisfies Retrofit's rule that a base URL end in a slash.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getSongsForAlbum(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumePlaylistForAlbumResponse> call, Response<CTVVolumePlaylistForAlbumResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.GET_SONGS_FOR_ALBUM, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                // A non-2xx reply becomes an Exception carrying the text CTVNetworkUtils extracts.
                // Callers therefore see HTTP errors and transport failures through the same
                // onError.
                mListener.onError(CTVResponseType.GET_SONGS_FOR_ALBUM, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumePlaylistForAlbumResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SONGS_FOR_ALBUM, t);
        }
        super.onFailure(call, t);
    }
}
