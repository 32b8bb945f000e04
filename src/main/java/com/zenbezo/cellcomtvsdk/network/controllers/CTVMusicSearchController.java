/*
 * Sends one music search request asynchronously and hands the result to a listener. The
 * constructor packs the query text, timestamp, search type and parameter type into a request body.
 * start posts that body to the search base URL and enqueues the call with this controller as
 * callback. The callbacks report success tagged MUSIC_SEARCH_RESPONSE, an HTTP error as an
 * exception carrying the error text, or a transport failure unchanged.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVSearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVMusicSearchResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.network.volume.controller.AbsCTVVolumeController;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVMusicSearchController extends AbsCTVVolumeController<CTVMusicSearchResponse> {

    private CTVSearchRequestBody body;

    public CTVMusicSearchController(String data, int timestamp, CTVMusicManager.MusicSearchTypes type, CTVMusicManager.MusicParamSearchParametersTypes param){
        body = new CTVSearchRequestBody(data , timestamp , type , param);
    }

    @Override
    public void start() {
        // An empty string is passed as the first argument of sendSearch, and the trailing slash
        // keeps the base URL acceptable to Retrofit.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getSearch_url() + "/").create(CTVVolumeApi.class).sendSearch("", body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVMusicSearchResponse> call, Response<CTVMusicSearchResponse> response) {

        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.MUSIC_SEARCH_RESPONSE, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.MUSIC_SEARCH_RESPONSE, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }

        // Called whether or not a listener exists, so the base class handling always follows the
        // listener callback.
        super.onResponse(call, response);

    }

    @Override
    public void onFailure(Call<CTVMusicSearchResponse> call, Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.MUSIC_SEARCH_RESPONSE, e);
        }
        super.onFailure(call, e);
    }
}
