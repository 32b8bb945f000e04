/*
 * Requests a playlist's details by ID from the promotions service through the volume API and
 * reports the body or the error text to its listener under GET_PLAYLIST_BY_ID. Like the artist
 * controller, it overrides the Retrofit callbacks directly and calls the parent's handling only
 * after the listener has been notified.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetPlaylistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.network.volume.controller.AbsCTVVolumeController;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVGetPlaylistDetailsController extends AbsCTVVolumeController<CTVVolumePlaylistResponse> {

    private CTVGetPlaylistRequestBody body;

    public CTVGetPlaylistDetailsController(String playlistID){
        // Built once here, so each start() sends the same playlist ID.
        body = new CTVGetPlaylistRequestBody(playlistID);
    }

    @Override
    public void start(){

        // The trailing '/' is needed because Retrofit rejects base URLs without one. The
        // promotions URL is read again on every start().
        String promotionCatalog = CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/";

        mCall = buildRetrofit(promotionCatalog).create(CTVVolumeApi.class).getPlaylistDetails(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumePlaylistResponse> call, Response<CTVVolumePlaylistResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVVolumePlaylistResponse> contentResponse = new CTVResponse<>(CTVResponseType.GET_PLAYLIST_BY_ID, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                mListener.onError(CTVResponseType.GET_PLAYLIST_BY_ID, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // Runs after notification, whether or not a listener was set.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumePlaylistResponse> call, Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.GET_PLAYLIST_BY_ID, t);

        // Parent failure handling runs after the listener has received the error.
        super.onFailure(call, t);
    }
}
