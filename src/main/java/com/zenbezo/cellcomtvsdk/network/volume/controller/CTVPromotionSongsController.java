/*
 * Fetches the promoted songs of a music category from the promotions domain, one page per offset
 * and limit. The constructor freezes the request body. startSync sends it on the calling thread
 * and returns the parsed body. start enqueues it, and Retrofit then calls onResponse or onFailure
 * here, which notify the listener under PROMOTION_PACKAGES and finally defer to the superclass.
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

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion songs request
 */
public class CTVPromotionSongsController extends AbsCTVVolumeController<CTVVolumeSongAssetResponse> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionSongsController(CTVMusicCategory category, int offset, int limit) {
        // A null category raises a NullPointerException here. The category's ID and type value go
        // into the body with offset and limit.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), offset, limit);
    }

    public CTVVolumeSongAssetResponse startSync() {

        // A new call is built on each use because a Retrofit call runs once. The trailing "/" is
        // required of a Retrofit base URL.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionSongs(body);
        try {
            // Blocks until the server answers, so startSync has to run away from the UI thread.
            Response<CTVVolumeSongAssetResponse> response = mCall.execute();

            // body() returns null for a non-2xx reply, and an IOException below also returns null,
            // so null covers every failure on this path.
            return response.body();
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionSongs(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeSongAssetResponse> call, Response<CTVVolumeSongAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // Song results share PROMOTION_PACKAGES with the other promotion controllers, so
                // the payload class is what distinguishes them.
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeSongAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
