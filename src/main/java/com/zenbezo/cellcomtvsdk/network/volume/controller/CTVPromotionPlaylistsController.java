/*
 * Fetches the promoted playlists of a music category from the promotions domain, as one page set
 * by offset and limit. The constructor fixes the request body. Callers choose startSync, which
 * blocks and returns the parsed body, or start, which enqueues the call. On the async path
 * Retrofit calls onResponse or onFailure, which inform the listener under PROMOTION_PACKAGES and
 * then pass control to the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion products request
 */
public class CTVPromotionPlaylistsController extends AbsCTVVolumeController<CTVVolumePlaylistAssetResponse> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionPlaylistsController(CTVMusicCategory category, int offset, int limit) {
        // The category must be non-null, since getID is called on it. Offset and limit pass to the
        // body unchanged, with no range check.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), offset, limit);
    }

    public CTVVolumePlaylistAssetResponse startSync() {

        // Only the API method, getPromotionPlaylists, differs from the sibling promotion
        // controllers. The "/" satisfies Retrofit's base URL rule.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionPlaylists(body);
        try {
            // Runs synchronously on the calling thread, so keep startSync off the UI thread. The
            // listener is not told of this result.
            Response<CTVVolumePlaylistAssetResponse> response = mCall.execute();

            return response.body();
        } catch (IOException e) {
            // Network failures collapse to null, which also covers a non-2xx reply whose body() is
            // null.
            return null;
        }

    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionPlaylists(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumePlaylistAssetResponse> call, Response<CTVVolumePlaylistAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The shared PROMOTION_PACKAGES type means the listener must inspect the payload
                // to know it got playlists.
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumePlaylistAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
