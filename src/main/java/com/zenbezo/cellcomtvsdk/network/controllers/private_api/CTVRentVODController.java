/*
 * Rents a VOD through a signed POST. The constructor fixes the body, the URL and the signing
 * parameters. start() sends the request, and onDigestCallNeeded sends the same body again on a
 * Retrofit supplied by the base class. The reply reaches the listener as a CTVResponse from
 * onDigestCompleted, or as an error from onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRentVODRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Opens the rental of a VOD at the shown price and reports the purchase token as VOD_RENT.
 */
public class CTVRentVODController extends AbsCTVPrivateController<CTVRentVODResponse> implements AbsCTVPrivateController.DigestCallback<CTVRentVODResponse> {

    private final String mUrl;
    /**
     * Holds the vodId and price exactly as given, with no check here. The same object is sent
     * again whenever onDigestCallNeeded resends the request.
     */
    private final CTVRentVODRequestBody mBody;

    public CTVRentVODController(String vodId, String price) {
        mBody = new CTVRentVODRequestBody(vodId, price);
        mUrl = CTVUrlFactory.getVodRentUrl();
        // The verb and URL given here must match what start() and onDigestCallNeeded send, so
        // change them together.
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).rentVOD(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVRentVODResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.VOD_RENT, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).rentVOD(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVRentVODResponse response) {
        if (mListener != null) {
            CTVResponse<CTVRentVODResponse> ctvResponse = new CTVResponse<>(CTVResponseType.VOD_RENT, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
