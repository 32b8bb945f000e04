/*
 * Requests the first page of an artist's radio asynchronously. The body is fixed at construction,
 * and start() builds the client on the promotions base URL and enqueues the call. The callbacks
 * report GET_ARTIST_RADIO results or errors to the listener, then defer to the base class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVArtistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistRadioAssetResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the songs of an artist's radio from the promotions domain.
 */
public class CTVGetArtistRadioAssetController extends AbsCTVVolumeController<CTVVolumeArtistRadioAssetResponse> {

    private final CTVArtistRequestBody body;

    public CTVGetArtistRadioAssetController(String artistId, int pageLimit) {
        // The artist id and page limit go into the body with page 1. For example, ("a1", 20) sends
        // a1, 20 and 1.
        body = new CTVArtistRequestBody(artistId, pageLimit, 1);
    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getArtistRadio(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeArtistRadioAssetResponse> call, Response<CTVVolumeArtistRadioAssetResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.GET_ARTIST_RADIO, response.body(), getExtra()));
            } else {
                // A non-2xx response becomes a plain Exception carrying the text CTVNetworkUtils
                // extracts from it. Transport failures instead pass their Throwable unchanged
                // through onFailure.
                mListener.onError(CTVResponseType.GET_ARTIST_RADIO, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeArtistRadioAssetResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_ARTIST_RADIO, t);
        }
        super.onFailure(call, t);
    }
}
