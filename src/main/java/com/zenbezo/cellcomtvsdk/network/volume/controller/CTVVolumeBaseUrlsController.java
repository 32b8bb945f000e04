/*
 * Fetches the set of service base domains that the music controllers build their URLs from. start
 * reads the endpoint from CTVCustomConfigsManager and enqueues a request through a default
 * Retrofit client. Unlike the other controllers here, it extends AbsCTVController, whose callbacks
 * take only the response or Throwable, and it calls no superclass method after notifying the
 * listener.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicBaseDomains;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Response;

public class CTVVolumeBaseUrlsController extends AbsCTVController<CTVMusicBaseDomains> {

    @Override
    public void start() {
        mCall = buildRetrofit()
                .create(CTVVolumeApi.class)
                .getMusicBaseUrls(CTVCustomConfigsManager.getInstance().getVolumeBaseUrls());
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVMusicBaseDomains> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // On success the listener receives the parsed CTVMusicBaseDomains under
                // VOLUME_BASE_URL; a non-2xx status becomes an Exception carrying the error text.
                CTVResponse<CTVMusicBaseDomains> responseCTV = new CTVResponse<>(CTVResponseType.VOLUME_BASE_URL, response.body(), getExtra());
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.VOLUME_BASE_URL, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.VOLUME_BASE_URL, t);
        }
    }
}
