/*
 * Saves a play position for a showing. The constructor packs the showing id and bookmark value
 * into the body, start POSTs it, and the digest retry posts the same body object again through the
 * Retrofit the base class passes in.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVBookmarkRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Stores a play position on the VOD bookmark endpoint and reports BOOKMARK.
 */
public class CTVBookmarkController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    /**
     * Built once and shared by the first request and the retry, so both carry the same showing id
     * and position.
     */
    private final CTVBookmarkRequestBody mBody;

    public CTVBookmarkController(String showingId, long bookmark) {
        mBody = new CTVBookmarkRequestBody(showingId, bookmark);
        mUrl = CTVUrlFactory.setVodBookmarkUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).setVodBookmark(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.BOOKMARK, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).setVodBookmark(mUrl, mBody);
        mCall.enqueue(this);
    }

    /**
     * The response type is Void, so the payload of the BOOKMARK success is null and only the fact
     * of success carries information.
     */
    @Override
    public void onDigestCompleted(Void response) {
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.BOOKMARK, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
