/*
 * Fetches the promoted mood items of a music category from the promotions domain, one page at a
 * time by offset and limit. The constructor builds the body, and then either startSync or start
 * sends it. startSync blocks and returns the body directly without notifying anyone. start
 * enqueues the call so Retrofit reports back through onResponse or onFailure, each of which
 * informs the listener under PROMOTION_PACKAGES before the superclass runs.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeMoodAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion products request
 */
public class CTVPromotionMoodController extends AbsCTVVolumeController<CTVVolumeMoodAssetResponse> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionMoodController(CTVMusicCategory category, int offset, int limit) {
        // A null category throws a NullPointerException here. Its ID and type value are passed to
        // the body with offset and limit, unchecked.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), offset, limit);
    }

    public CTVVolumeMoodAssetResponse startSync() {

        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionMoodItems(body);
        try {
            // This blocks the calling thread, so call startSync away from the UI thread.
            Response<CTVVolumeMoodAssetResponse> response = mCall.execute();

            return response.body();
        } catch (IOException e) {
            // An IOException is swallowed and reported only as null, the same result a non-2xx
            // reply gives through body().
            return null;
        }

    }

    @Override
    public void start() {
        // Rebuilt on every start because a Retrofit call can be executed only once. The "/" meets
        // Retrofit's requirement that the base URL end in a slash.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionMoodItems(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeMoodAssetResponse> call, Response<CTVVolumeMoodAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                // Non-2xx replies arrive here as Exceptions built from the CTVNetworkUtils error
                // text, while transport failures reach onFailure.
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeMoodAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
