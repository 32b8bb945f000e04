/*
 * Fetches the promotion menu tree for a music category from the promotions domain. The constructor
 * fixes a body holding the category, an optional sub-category and an indentation level. startSync
 * returns the parsed root menu on the calling thread. start enqueues the call, and Retrofit then
 * invokes onResponse or onFailure, which notify the listener under PROMOTION_PACKAGES before the
 * superclass hook.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import android.support.annotation.Nullable;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The controller that is responsible generate and fetch results for getting Promotion products request
 */
public class CTVPromotionPackagesController extends AbsCTVVolumeController<CTVVolumeRootMenu> {

    private CTVPromotionPackagesRequestBody body;

    public CTVPromotionPackagesController(CTVMusicCategory category, @Nullable Integer subCategoryID, int indentationLevel) {
        // The sub-category ID may be null and is passed as is. It and the indentation level take
        // the place of the offset and limit the other promotion controllers send.
        this.body = new CTVPromotionPackagesRequestBody(category.getID(), category.getType().getValue(), subCategoryID, indentationLevel);
    }

    public CTVVolumeRootMenu startSync() {

        // The trailing "/" is required by Retrofit for a base URL. mCall is overwritten, so it
        // refers to the most recent request.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPackages(body);
        try {
            // execute blocks until the reply comes back, so startSync must not run on the UI
            // thread.
            Response<CTVVolumeRootMenu> response = mCall.execute();

            // body() is null for a non-2xx reply, and an IOException also returns null. A null
            // result therefore means either an HTTP error or a network failure.
            return response.body();
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public void start() {
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getPromotions_url() + "/").create(CTVVolumeApi.class).getPackages(body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeRootMenu> call, Response<CTVVolumeRootMenu> response) {
        // With no listener registered the reply is ignored, yet super.onResponse still runs.
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse(CTVResponseType.PROMOTION_PACKAGES, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.PROMOTION_PACKAGES, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeRootMenu> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PROMOTION_PACKAGES, t);
        }
        super.onFailure(call, t);
    }
}
