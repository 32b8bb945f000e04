/*
 * Requests one page of a radio station's song package asynchronously. The body is fixed at
 * construction, and start() builds the client on the promotions base URL and enqueues the call.
 * The callbacks report GET_RADIO_SONGS results or errors to the listener, then defer to the base
 * class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRadioSongsAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the songs a radio station played lately: the station's song package from the promotions domain.
 */
public class CTVGetRadioSongsAssetsController extends AbsCTVVolumeController<CTVVolumeRadioSongsAssetResponse> {

    private final CTVPromotionPackagesRequestBody body;

    public CTVGetRadioSongsAssetsController(CTVMusicCategory radioPackage, int pageLimit, int page) {
        // Unlike the genre and artist-radio controllers, the page is chosen by the caller and sent
        // as given, with pageLimit, next to the package's ID and type value. For example, (pkg,
        // 20, 2) sends 20 and 2. A null package or type throws NullPointerException here.
        body = new CTVPromotionPackagesRequestBody(radioPackage.getID(), radioPackage.getType().getValue(), pageLimit, page);
    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getRadioSongs(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeRadioSongsAssetResponse> call, Response<CTVVolumeRadioSongsAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The body is passed on as is, so it may be null on a 2xx response without
                // content.
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.GET_RADIO_SONGS, response.body(), getExtra()));
            } else {
                mListener.onError(CTVResponseType.GET_RADIO_SONGS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeRadioSongsAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_RADIO_SONGS, t);
        }
        super.onFailure(call, t);
    }
}
