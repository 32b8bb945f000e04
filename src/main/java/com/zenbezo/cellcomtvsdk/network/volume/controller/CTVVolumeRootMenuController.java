/*
 * Fetches the root menu asynchronously from the promotions domain and reports it to the listener
 * as VOLUME_ROOT_MENU. It follows the same sequence as the login controller: build the API, store
 * the call in mCall, enqueue this object as its callback, then map the response.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVVolumeRootMenuController extends AbsCTVVolumeController<CTVVolumeRootMenu> {

    @Override
    public void start() {
        // The base URL gets a trailing slash, as Retrofit requires.
        CTVVolumeApi api = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class);
        mCall = api.getRootMenu();
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeRootMenu> call, Response<CTVVolumeRootMenu> response) {
        if (mListener != null) {
            // Any non-2xx status goes to onError with text extracted from the response.
            if (response.isSuccessful()) {
                CTVResponse<CTVVolumeRootMenu> ctvResponse = new CTVResponse<>(CTVResponseType.VOLUME_ROOT_MENU, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            }
            else {
                mListener.onError(CTVResponseType.VOLUME_ROOT_MENU, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeRootMenu> call, Throwable t) {
        if (mListener != null) {
            // Transport failures pass the original Throwable through unwrapped.
            mListener.onError(CTVResponseType.VOLUME_ROOT_MENU, t);
        }
        super.onFailure(call, t);
    }
}
