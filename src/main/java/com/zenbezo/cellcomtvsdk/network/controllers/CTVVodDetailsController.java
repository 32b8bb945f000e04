/*
 * Fetches one VOD's details by id, either blocking with startSync or asynchronously with start,
 * and passes them to the listener under the response type the class Javadoc names. Both paths
 * build the request the same way through buildCall, and each run replaces mCall.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the details of one VOD. The result is tagged PROMOTIONS, the type its listener
 * (CTVDrmVodPlaylistUrlThread) switches on.
 */
public class CTVVodDetailsController extends AbsCTVController<CTVVODDetails> {

    /**
     * Asset id given to CTVUrlFactory.getVODDetailsForAsset; it is fixed per instance, so every
     * call from this object asks for the same VOD.
     */
    private final String mVodId;

    public CTVVodDetailsController(String vodId) {
        mVodId = vodId;
    }

    private Call<CTVVODDetails> buildCall() {
        return buildRetrofit().create(CTVApi.class).getVodDetails(CTVUrlFactory.getVODDetailsForAsset(mVodId));
    }

    /**
     * Blocks the calling thread. Returns null on IOException or a non-2xx response.
     */
    public CTVVODDetails startSync() {
        mCall = buildCall();
        try {
            // Only IOException is caught here; any other exception thrown by execute passes up to
            // the caller.
            return mCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void start() {
        mCall = buildCall();
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVVODDetails> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVVODDetails> contentResponse = new CTVResponse<>(CTVResponseType.PROMOTIONS, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
                // A non-2xx status is reported as an error carrying the text
                // CTVNetworkUtils.getErrorText builds from the response, still tagged PROMOTIONS.
                mListener.onError(CTVResponseType.PROMOTIONS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null)
            mListener.onError(CTVResponseType.PROMOTIONS, t);
    }
}
