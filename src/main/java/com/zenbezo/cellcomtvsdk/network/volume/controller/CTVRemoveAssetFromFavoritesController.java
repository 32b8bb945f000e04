/*
 * Removes one music asset from the user's favorites list for a given category. The constructor
 * converts the asset to a map, wraps it in a single-item list and builds the request body together
 * with the user ID and a formatted timestamp. start posts that body with Authorization and Version
 * headers to Favorites/<category>/ on the favorites service. The listener learns the result
 * through onResponse or onFailure, after which the base class is called.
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

public class CTVRemoveAssetFromFavoritesController extends AbsCTVVolumeController<CTVAddAssetToFavoritesResponse> {

    /**
     * Built once in the constructor, so the timestamp it holds records when the controller was
     * created, not when start runs.
     */
    private CTVRemoveAssetFromFavoritesRequestBody body;

    /**
     * Selects the category segment of the favorites URL, for example Favorites/ followed by the
     * songs value and a slash.
     */
    private final CTVMusicManager.MusicCategoryTypes mForType;

    public CTVRemoveAssetFromFavoritesController(CTVAbsMusicAsset asset, CTVMusicManager.MusicCategoryTypes forType) {
        HashMap<String,Object> mAsset = asset.convertAbstractAssetToHashMap();
        mForType = forType;
        // The request body takes a list of asset maps; this controller always sends exactly one.
        ArrayList<HashMap<String,Object>> list = new ArrayList<>();
        list.add(mAsset);
        Date currentTime = new Date();
        // SimpleDateFormat uses the device's default time zone, and the Z pattern writes the
        // offset without a colon, such as +0200.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String formattedTime = simpleDateFormat.format(currentTime);
        body = new CTVRemoveAssetFromFavoritesRequestBody(list,CTVMusicManager.getInstance().getUserID(),formattedTime);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // The favorites endpoint receives a Version header of 1 in addition to Authorization.
        header.put("Version", "1");
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getFavorites_url() + "/Favorites/" + mForType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .removeAssetFromFavorites("", body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVAddAssetToFavoritesResponse> call, Response<CTVAddAssetToFavoritesResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The body is parsed as CTVAddAssetToFavoritesResponse, the same type the add
                // operation uses, but it is reported under REMOVE_ASSET_FROM_FAVORITES.
                CTVResponse<CTVAddAssetToFavoritesResponse> responseCTV = new CTVResponse<>(CTVResponseType.REMOVE_ASSET_FROM_FAVORITES, response.body(), getExtra());
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.REMOVE_ASSET_FROM_FAVORITES,new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // The base class hook runs after the listener in both branches.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVAddAssetToFavoritesResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.REMOVE_ASSET_FROM_FAVORITES,t);
        }
        super.onFailure(call, t);
    }
}
