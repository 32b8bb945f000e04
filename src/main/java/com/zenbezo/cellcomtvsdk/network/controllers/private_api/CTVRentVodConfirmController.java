/*
 * Confirms a VOD rental with one signed POST whose body carries the vod id, the price and the
 * purchase token. start() sends it on a Retrofit from buildRetrofit(). onDigestCallNeeded sends it
 * again on the Retrofit the base class passes in. The outcome reaches the listener from
 * onDigestCompleted or onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRentVODConfirmRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODConfirmResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Confirms a VOD rental with its purchase token and reports VOD_RENT_CONFIRM.
 */
public class CTVRentVodConfirmController extends AbsCTVPrivateController<CTVRentVODConfirmResponse> implements AbsCTVPrivateController.DigestCallback<CTVRentVODConfirmResponse> {

    private final String mUrl;
    private final CTVRentVODConfirmRequestBody mBody;

    public CTVRentVodConfirmController(String vodId, String price, String purchaseToken) {
        // The purchase token comes from the caller and this class never requests one, so it must
        // be in hand before the controller is built.
        mBody = new CTVRentVODConfirmRequestBody(vodId, price, purchaseToken);
        mUrl = CTVUrlFactory.getVodRentConfirmUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).rentVODConfirm(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVRentVODConfirmResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.VOD_RENT_CONFIRM, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // mCall is replaced by the new request, so it always refers to the latest one sent.
        mCall = retrofit.create(CTVApi.class).rentVODConfirm(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRentVODConfirmResponse response) {
        // With no listener set, the result is dropped silently.
        if (mListener != null) {
            CTVResponse<CTVRentVODConfirmResponse> ctvResponse = new CTVResponse<>(CTVResponseType.VOD_RENT_CONFIRM, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
