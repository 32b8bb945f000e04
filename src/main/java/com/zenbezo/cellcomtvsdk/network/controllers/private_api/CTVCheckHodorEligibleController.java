/*
 * Runs a digest-authenticated GET on the URL from CTVUrlFactory.getHodorEligible and passes the
 * parsed CTVHodorEligibleResponse, or the error, to the listener under CHECK_HODOR_ELIGIBLE.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.responses.CTVHodorEligibleResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CTVCheckHodorEligibleController extends AbsCTVPrivateController<CTVHodorEligibleResponse> implements AbsCTVPrivateController.DigestCallback<CTVHodorEligibleResponse> {
    private final String mUrl;

    public CTVCheckHodorEligibleController() {
        mUrl = CTVUrlFactory.getHodorEligible();
        setAuthForRequestParams("GET", mUrl);
        // No credentials are passed here, so a 401 retry takes the user name and password from
        // CTVCredential.
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getHodorEligible(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVHodorEligibleResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if(mListener != null ) {
            mListener.onError(CTVResponseType.CHECK_HODOR_ELIGIBLE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // The retry asks CTVUrlFactory for the URL again instead of reusing mUrl, while the digest
        // header was computed for mUrl.
        mCall = retrofit.create(CTVApi.class).getHodorEligible(CTVUrlFactory.getHodorEligible());
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVHodorEligibleResponse response) {
        if(mListener != null ) {
            CTVResponse<CTVHodorEligibleResponse> ctvResponse = new CTVResponse<>(CTVResponseType.CHECK_HODOR_ELIGIBLE,response,getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
