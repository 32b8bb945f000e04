/*
 * Fetches the promoted albums of a music category from the promotions domain, as one page set by
 * offset and limit. The constructor fixes the request body from the category. Callers then use
 * either startSync, which blocks and returns the parsed body, or start, which enqueues the call.
 * On the async path Retrofit later invokes onResponse or onFailure here, which notify the listener
 * under PROMOTION_PACKAGES and then the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion products request
 */
public class CTVPromotionAlbumsController extends AbsCTVVolumeController<CTVVolumeAlbumAssetResponse> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionAlbumsController(CTVMusicCategory category, int offset, int limit) {
        // A null category fails here with a NullPointerException. The category's ID and type value
        // are passed to the body with offset and limit.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), offset, limit);
    }

    public CTVVolumeAlbumAssetResponse startSync() {

        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionAlbums(body);
        try {
            // execute blocks the calling thread until the reply arrives, so startSync belongs off
            // the UI thread. The listener is never notified on this path.
            Response<CTVVolumeAlbumAssetResponse> response = mCall.execute();

            // A non-2xx reply yields a null body, and an IOException also ends in null, so callers
            // cannot tell an HTTP error from a failed connection.
            return response.body();
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public void start() {
        // A new call replaces mCall on each start, since a Retrofit call can run only once.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionAlbums(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeAlbumAssetResponse> call, Response<CTVVolumeAlbumAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeAlbumAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
