/*
 * Requests the favorites list asynchronously with an Authorization header. start() reads the auth
 * value and the favorites base URL from CTVMusicManager at call time, builds the client with that
 * header and enqueues the call. The callbacks report GET_FAVORITES_LIST results or errors to the
 * listener before the base class handling.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetFavoritesListResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVConstants;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the user's favorites from the favorites domain.
 */
public class CTVGetFavoritesListController extends AbsCTVVolumeController<CTVGetFavoritesListResponse> {

    @Override
    public void start() {
        // There is no constructor state or request body; everything the request needs is read
        // here.
        Map<String, String> header = new HashMap<>();
        // The header is rebuilt on every start(), so a token changed in CTVMusicManager between
        // calls is picked up by the next one.
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getFavorites_url() + CTVConstants.VolumeApiPaths.FAVORITES + "/", header)
                .create(CTVVolumeApi.class).getFavoritesList("");
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVGetFavoritesListResponse> call, Response<CTVGetFavoritesListResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.GET_FAVORITES_LIST, response.body(), getExtra()));
            } else {
                mListener.onError(CTVResponseType.GET_FAVORITES_LIST, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVGetFavoritesListResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_FAVORITES_LIST, t);
        }
        super.onFailure(call, t);
    }
}
