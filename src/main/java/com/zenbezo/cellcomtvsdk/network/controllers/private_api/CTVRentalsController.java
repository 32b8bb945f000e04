/*
 * Fetches the list of rented VODs with a signed GET that has no body. start() issues it, and
 * onDigestCallNeeded repeats it on the Retrofit the base class supplies. onDigestCompleted then
 * wraps the list with the caller's extra for the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the user's rented VODs and reports them as RENTALS.
 */
public class CTVRentalsController extends AbsCTVPrivateController<ArrayList<CTVVodAsset>> implements AbsCTVPrivateController.DigestCallback<ArrayList<CTVVodAsset>> {

    private final String mUrl;

    public CTVRentalsController() {
        mUrl = CTVUrlFactory.getRentalsUrl();
        // Signed as GET to match getRentals; the verb and URL must agree with the request actually
        // sent.
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getRentals(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<ArrayList<CTVVodAsset>> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RENTALS, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getRentals(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(ArrayList<CTVVodAsset> response) {
        if (mListener != null) {
            // The list is passed through as received, with no copying, filtering or null check, so
            // an empty or null list reaches the listener unchanged.
            CTVResponse<ArrayList<CTVVodAsset>> ctvResponse = new CTVResponse<>(CTVResponseType.RENTALS, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
