/*
 * Fetches the promoted artists of a music category from the promotions domain, limited to the page
 * given by offset and limit. The body is built once in the constructor and reused by both entry
 * points. startSync runs the request on the calling thread and returns the parsed result. start
 * enqueues it, and Retrofit then calls onResponse or onFailure, which notify the listener and then
 * the superclass.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion products request
 */
public class CTVPromotionArtistsController extends AbsCTVVolumeController<CTVVolumeArtistAssetResponse> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionArtistsController(CTVMusicCategory category, int offset, int limit) {
        // The category must be non-null, or getID throws a NullPointerException. Offset and limit
        // go to the body as given, with no range check here.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), offset, limit);
    }

    public CTVVolumeArtistAssetResponse startSync() {

        // The endpoint differs from the other promotion controllers only in the API method,
        // getPromotionArtists. The base URL gets a trailing "/" because Retrofit demands one.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionArtists(body);
        try {
            Response<CTVVolumeArtistAssetResponse> response = mCall.execute();

            // The result is null both for a non-2xx reply and, below, for an IOException.
            return response.body();
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPromotionArtists(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeArtistAssetResponse> call, Response<CTVVolumeArtistAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // PROMOTION_PACKAGES is the same type the album, mood, playlist and song
                // controllers report, so a listener handling several must tell results apart by
                // the payload class.
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeArtistAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
