/*
 * Downloads the EULA page and delivers its HTML body element to the listener as a
 * CTVGetEULAResponse, or the error text or transport failure under GET_EULA.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVGetEULAResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import okhttp3.HttpUrl;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CTVGetEULAController extends AbsCTVController<CTVGetEULAResponse> {

    @Override
    public void start() {

            // Uses its own Retrofit instead of the shared one. The base URL is the EULA URL and
            // the only converter is PageAdapter's factory, so the response is parsed as HTML and
            // the shared timeouts and logging do not apply. The same URL is also passed as the
            // full request URL.
            mCall = new Retrofit.Builder()
                    .baseUrl(CTVUrlFactory.getEULAUrl())
                    .addConverterFactory(AbsCTVController.PageAdapter.FACTORY)
                    .build()
                    .create(CTVApi.class)
                    .getEULA(HttpUrl.parse(CTVUrlFactory.getEULAUrl()));
            mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVGetEULAResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVGetEULAResponse> contentResponse = new CTVResponse<>(CTVResponseType.GET_EULA, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                mListener.onError(CTVResponseType.GET_EULA, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.GET_EULA, t);
    }
}
