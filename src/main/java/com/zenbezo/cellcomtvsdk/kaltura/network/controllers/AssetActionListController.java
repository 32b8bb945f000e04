/*
 * Requests the action list for one media asset and format with a filter, and reports the outcome
 * tagged KALTURA_ASSET_ACTION_LIST. Body and URL are fixed at construction. start is not
 * overridden, so the request goes out only when the inherited controller flow calls
 * startAfterKSValidation.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KAssetActionListRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetActionListResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KalturaActionListFilter;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaApi;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaUrlFactory;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVKalturaController;

import java.io.IOException;

import retrofit2.Response;

public class AssetActionListController extends AbsCTVKalturaController<AssetActionListResponse> {

    private KAssetActionListRequestBody mBody;
    private String mUrl;

    public AssetActionListController(String kalturaMediaId, String kalturaFormatId, KalturaActionListFilter filter) {
        // Arguments go into the body unchanged, and the URL uses the base URL in effect at
        // construction.
        mBody = new KAssetActionListRequestBody(kalturaMediaId, kalturaFormatId, filter);
        mUrl = CTVKalturaUrlFactory.getAssetActionList();
    }

    @Override
    protected void startAfterKSValidation() {
        // A service proxy is created on every send, and the Call is kept in mCall.
        CTVKalturaApi api = buildKalturaRetrofit().create(CTVKalturaApi.class);
        mCall = api.assetActionList(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<AssetActionListResponse> response) {
        // Without a listener both replies and failures are dropped.
        if (mListener != null) {

            // Success means HTTP 2xx. The body is wrapped with the response type and getExtra()
            // for the listener.
            if (response.isSuccessful()) {
                CTVResponse<AssetActionListResponse> ctvResponse = new CTVResponse<>(CTVResponseType.KALTURA_ASSET_ACTION_LIST, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                try {
                    // The error body text becomes the message. An IOException while reading it
                    // falls back to a fixed message.
                    mListener.onError(CTVResponseType.KALTURA_ASSET_ACTION_LIST, new Exception(response.errorBody().string()));
                } catch (IOException e) {
                    mListener.onError(CTVResponseType.KALTURA_ASSET_ACTION_LIST, new Exception("Failed to get Server Configuration"));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            // Failures with no HTTP reply arrive here with the original throwable.
            mListener.onError(CTVResponseType.KALTURA_ASSET_ACTION_LIST, t);
        }
    }
}
