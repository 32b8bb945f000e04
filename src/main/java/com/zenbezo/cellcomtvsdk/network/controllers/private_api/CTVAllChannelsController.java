/*
 * Fetches every channel as a map from channel id to channel item over the digest-authenticated
 * private API. start sends a GET to mUrl; onDigestCallNeeded re-creates the same GET on the
 * supplied Retrofit and replaces mCall with it; onDigestCompleted passes the map on as CHANNELS.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches all channels, keyed by channel id, and reports them as CHANNELS.
 */
public class CTVAllChannelsController extends AbsCTVPrivateController<HashMap<String, CTVChannelItem>> implements AbsCTVPrivateController.DigestCallback<HashMap<String, CTVChannelItem>> {

    private final String mUrl;

    public CTVAllChannelsController() {
        // The URL is read once, in the constructor, and reused for authentication, the first
        // request and the retry.
        mUrl = CTVUrlFactory.getAllChannelsUrl();
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getAllChannels(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<HashMap<String, CTVChannelItem>> response) {

    }

    /**
     * Transport failures of the first request or of the retry both land here, since both are
     * enqueued with this object as callback.
     */
    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.CHANNELS, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getAllChannels(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(HashMap<String, CTVChannelItem> response) {
        if (mListener != null) {
            CTVResponse<HashMap<String, CTVChannelItem>> ctvResponse = new CTVResponse<>(CTVResponseType.CHANNELS, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
