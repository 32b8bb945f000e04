/*
 * Fetches a playable URL for one song from the token domain and reports it to the registered
 * listener. The constructor fixes the request body, and start builds an authorized JSON call and
 * enqueues it. Retrofit then calls back onResponse or onFailure here; both notify the listener
 * under GET_SONG_URL and then defer to the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongUrlRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetSongUrlResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVGetSongUrlController extends AbsCTVVolumeController<CTVGetSongUrlResponse> {
    CTVGetSongUrlRequestBody body;

    public CTVGetSongUrlController(String songId, String mediaType) {
        // The user ID is read once, here, so a user switch after construction is not reflected in
        // this request. The remaining arguments are fixed values sent unchanged.
        this.body = new CTVGetSongUrlRequestBody(true, songId, mediaType, false, 0, 13, CTVMusicManager.getInstance().getUserID());
    }

    @Override
    public void start() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", CTVMusicManager.getInstance().getAuth());
        headers.put("Content-Type", "application/json");
        // Retrofit requires the base URL to end in a slash, hence the appended "/". A fresh call
        // is built on each start because a Retrofit call can run only once.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getGettoken_url() + "/", headers).create(CTVVolumeApi.class).getSongUrl(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVGetSongUrlResponse> call, Response<CTVGetSongUrlResponse> response) {
        // With no listener the outcome is dropped, but the superclass hook still runs below.
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.GET_SONG_URL, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.GET_SONG_URL, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVGetSongUrlResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_SONG_URL, t);
        }
        super.onFailure(call, t);
    }
}
