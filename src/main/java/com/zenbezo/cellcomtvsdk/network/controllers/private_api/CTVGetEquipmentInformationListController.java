/*
 * Reads the equipment information list through a digest-authenticated GET without a body and
 * reports it as GET_EQUIPMET_INFORMATION_LIST. start sends the first request; onDigestCallNeeded
 * re-creates it on the Retrofit handed in and replaces mCall; onDigestCompleted hands the decoded
 * list to the listener.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the DRM equipment information of this device and reports it as GET_EQUIPMET_INFORMATION_LIST.
 */
public class CTVGetEquipmentInformationListController extends AbsCTVPrivateController<List<CTVEquipment>> implements AbsCTVPrivateController.DigestCallback<List<CTVEquipment>> {

    private final String mUrl;

    public CTVGetEquipmentInformationListController() {
        // The URL takes no arguments and is fixed at construction, then used for authentication
        // and for both requests.
        mUrl = CTVUrlFactory.getEquipmentInformationListUrl();
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getEquipmentInformationList(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Nothing is reported here; onDigestCompleted does that.
     */
    @Override
    public void onResponse(Response<List<CTVEquipment>> response) {

    }

    /**
     * A failure of either attempt is reported with the original Throwable.
     */
    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_EQUIPMET_INFORMATION_LIST, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getEquipmentInformationList(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(List<CTVEquipment> response) {
        if (mListener != null) {
            CTVResponse<List<CTVEquipment>> ctvResponse = new CTVResponse<>(CTVResponseType.GET_EQUIPMET_INFORMATION_LIST, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
