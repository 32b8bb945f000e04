/*
 * Requests playback context for a media asset and reports the outcome tagged
 * KALTURA_GET_PLAYBACK_CONTENT. The body is built from the constructor arguments, and the KS is
 * added only at send time from LoginFlowManager's stored anonymous login response. That way a
 * token refreshed after construction is still used. Sending happens when the inherited flow calls
 * startAfterKSValidation.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KPlaybackContextRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetPlaybackContextResponse;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaApi;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaUrlFactory;
import com.zenbezo.cellcomtvsdk.kaltura.network.LoginFlowManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVKalturaController;

import java.io.IOException;

import retrofit2.Response;

public class AssetPlaybackContextController extends AbsCTVKalturaController<AssetPlaybackContextResponse> {

    private KPlaybackContextRequestBody mBody;
    private String mUrl;

    public AssetPlaybackContextController(String preProductId, String kalturaMediaId, int kalturaContentType, String kalturaFormatId, String downloadType, String userToken) {
        // The content type is passed as an int along with the ids and a user token. The KS is not
        // known yet at this point.
        mBody = new KPlaybackContextRequestBody(preProductId, kalturaMediaId, kalturaContentType, kalturaFormatId, downloadType, userToken);
        mUrl = CTVKalturaUrlFactory.getAssetPlaybackContext();
    }

    @Override
    protected void startAfterKSValidation() {
        CTVKalturaApi api = buildKalturaRetrofit().create(CTVKalturaApi.class);
        // The token is read at send time. Requires a stored anonymous login response with a
        // non-null result, otherwise this chain throws a NullPointerException.
        mBody.setKs(LoginFlowManager.getInstance().getAnonymousLoginResponse().getResult().getKs());
        mCall = api.getPlaybackContext(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<AssetPlaybackContextResponse> response) {
        // Without a listener the result is dropped.
        if (mListener != null) {

            // Success means HTTP 2xx. An API error inside the body is left for the listener to
            // find through hasError.
            if (response.isSuccessful()) {
                CTVResponse<AssetPlaybackContextResponse> ctvResponse = new CTVResponse<>(CTVResponseType.KALTURA_GET_PLAYBACK_CONTENT, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                try {
                    // The raw error body text becomes the message. If reading it throws
                    // IOException, a fixed message is used.
                    mListener.onError(CTVResponseType.KALTURA_GET_PLAYBACK_CONTENT, new Exception(response.errorBody().string()));
                } catch (IOException e) {
                    mListener.onError(CTVResponseType.KALTURA_GET_PLAYBACK_CONTENT, new Exception("Failed to get Server Configuration"));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Failures with no HTTP reply pass the original throwable to the listener.
        if (mListener != null) {
            mListener.onError(CTVResponseType.KALTURA_GET_PLAYBACK_CONTENT, t);
        }
    }
}
