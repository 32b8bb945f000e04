/*
 * Sends one album-details request asynchronously. The constructor fixes the request body, and
 * start() builds a Retrofit client on the promotions base URL and enqueues the call with this
 * object as its callback. The two callbacks then turn the outcome into an ALBUM_DETAILS success or
 * error for the listener before the base class handling runs.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches album details from the promotions domain.
 */
public class CTVAlbumDetailsController extends AbsCTVVolumeController<CTVVolumeAlbumResponse> {

    private final Map<String, Object> body;

    public CTVAlbumDetailsController(String albumId) {
        // An immutable one-entry body whose only key is "id". A null albumId is kept as the value,
        // since singletonMap accepts null values.
        body = Collections.<String, Object>singletonMap("id", albumId);
    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getAlbumDetails(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeAlbumResponse> call, Response<CTVVolumeAlbumResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.ALBUM_DETAILS, response.body(), getExtra()));
            } else {
                mListener.onError(CTVResponseType.ALBUM_DETAILS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // The listener always hears first. The base class handling runs afterwards, whether or not
        // a listener is set.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeAlbumResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.ALBUM_DETAILS, t);
        }
        super.onFailure(call, t);
    }
}
