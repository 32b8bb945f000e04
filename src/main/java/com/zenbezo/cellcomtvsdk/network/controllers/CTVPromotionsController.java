package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the promotions of one promotion id (home sliders, jumbo pool, linear channels, a
 * category's "/VodCategory..." list) and reports them as PROMOTIONS.
 */
public class CTVPromotionsController extends AbsCTVController<List<CTVPromotion>> {

    private final String mPromotionId;
    private boolean mForceFetchRegularPromotion;

    public CTVPromotionsController(String promotionId) {
        mPromotionId = promotionId;
    }

    /**
     * When set, the regular list is asked for even on a test STB.
     */
    public CTVPromotionsController setForceFetchRegularPromotion(boolean forceFetchRegularPromotion) {
        mForceFetchRegularPromotion = forceFetchRegularPromotion;
        return this;
    }

    private Call<List<CTVPromotion>> buildCall() {
        return buildRetrofit().create(CTVApi.class)
                .loadPromotion(CTVUrlFactory.getPromotionsUrl(mPromotionId, mForceFetchRegularPromotion));
    }

    /**
     * Blocks the calling thread. Returns null on IOException or a non-2xx response.
     */
    public List<CTVPromotion> startSync() {
        mCall = buildCall();
        try {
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
    public void onResponse(Response<List<CTVPromotion>> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<List<CTVPromotion>> contentResponse = new CTVResponse<>(CTVResponseType.PROMOTIONS, response.body(), getExtra());
                mListener.onSuccess(contentResponse);
            } else {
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
