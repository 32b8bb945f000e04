/*
 * Sends one CDS item as a request body through Retrofit and hands the outcome to the listener,
 * tagged CDS. start builds the call, stores it in mCall and enqueues it with the controller itself
 * as the callback. A non-2xx answer becomes an Exception carrying the error text, and a transport
 * failure passes its Throwable on unchanged. With no listener set, both outcomes are dropped.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVCDSItem;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCDSResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Response;

/**
 * Posts the CDS (change notification) query and reports the notifications as CDS.
 */
public class CTVCDSController extends AbsCTVController<CTVCDSResponse> {

    private final CTVCDSItem mCDSItem;

    public CTVCDSController(CTVCDSItem cdsItem) {
        mCDSItem = cdsItem;
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).sendCDS(CTVUrlFactory.getSendCDSUrl(), mCDSItem);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVCDSResponse> response) {
        if (mListener != null) {
            // isSuccessful covers codes 200 to 299, and the body may still be null here.
            if (response.isSuccessful()) {
                CTVResponse<CTVCDSResponse> contentResponse = new CTVResponse<>(CTVResponseType.CDS, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                mListener.onError(CTVResponseType.CDS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.CDS, t);
    }
}
