/*
 * Adds one asset to the user's favorites. The constructor builds the request body at once,
 * including the user id and a timestamp. start() builds a Retrofit for the category's favorites
 * address, with authorization and version headers, and posts the body there. The reply or failure
 * is reported as ADD_ASSET_TO_FAVORITES.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRemoveAssetFromFavoritesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVAddAssetToFavoritesResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds one asset to the user's favorites in the given category: the counterpart of
 * CTVRemoveAssetFromFavoritesController, with the same body.
 */
public class CTVAddAssetToFavoritesController extends AbsCTVVolumeController<CTVAddAssetToFavoritesResponse> {

    private final CTVRemoveAssetFromFavoritesRequestBody body;

    /**
     * Its getValue() becomes a path segment of the base address in start().
     */
    private final CTVMusicManager.MusicCategoryTypes mForType;

    public CTVAddAssetToFavoritesController(CTVAbsMusicAsset asset, CTVMusicManager.MusicCategoryTypes forType) {
        mForType = forType;
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        list.add(asset.convertAbstractAssetToHashMap());
        // Formatted when the controller is built, not when start() runs, and in the default time
        // zone; the Z pattern appends the offset, for example +0300.
        String formattedTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        body = new CTVRemoveAssetFromFavoritesRequestBody(list, CTVMusicManager.getInstance().getUserID(), formattedTime);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        // Auth and the favorites base domain are read from CTVMusicManager when start() runs,
        // while the user id was read at construction.
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        header.put("Version", "1");
        // A favorites URL F and a category value C give the base address F/Favorites/C/, so each
        // category posts to its own address.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getFavorites_url() + "/Favorites/" + mForType.getValue() + "/", header)
                .create(CTVVolumeApi.class).addAssetToFavorites("", body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVAddAssetToFavoritesResponse> call, Response<CTVAddAssetToFavoritesResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                mListener.onSuccess(new CTVResponse<>(CTVResponseType.ADD_ASSET_TO_FAVORITES, response.body(), getExtra()));
            } else {
                // Retrofit does not treat a non-2xx status as a failure, so it is turned into an
                // Exception carrying CTVNetworkUtils.getErrorText(response).
                mListener.onError(CTVResponseType.ADD_ASSET_TO_FAVORITES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // super clears mListener and mCall, so it must run after reporting; if it ran first, the
        // result would be lost.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVAddAssetToFavoritesResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.ADD_ASSET_TO_FAVORITES, t);
        }
        super.onFailure(call, t);
    }
}
