/*
 * Requests the first page of a genre's songs asynchronously. The body is built once in the
 * constructor, and start() creates the client on the promotions base URL read at that moment and
 * enqueues the call. The callbacks report GENRE_PLAY_ALL results or errors to the listener before
 * the base class handling.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the songs of a genre's "play all" from the promotions domain.
 */
public class CTVGenrePlayAllController extends AbsCTVVolumeController<CTVVolumeSongAssetResponse> {

    private final CTVPromotionPackagesRequestBody body;

    public CTVGenrePlayAllController(CTVMusicCategory genre, int pageLimit) {
        // Page is fixed at 1, so only the first page of pageLimit songs is asked for. A null
        // genre, or a genre with no type, throws NullPointerException here rather than at start().
        body = new CTVPromotionPackagesRequestBody(genre.getID(), genre.getType().getValue(), pageLimit, 1);
    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getGenrePlayAll(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeSongAssetResponse> call, Response<CTVVolumeSongAssetResponse> response) {
        if (mListener != null) {
            // A 2xx response is reported as a success even when its body is null.
            if (response.isSuccessful()) {
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.GENRE_PLAY_ALL, response.body(), getExtra()));
            } else {
                mListener.onError(CTVResponseType.GENRE_PLAY_ALL, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeSongAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GENRE_PLAY_ALL, t);
        }
        super.onFailure(call, t);
    }
}
