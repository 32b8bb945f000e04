/*
 * Provisions one piece of equipment through a signed POST and returns the server's equipment list.
 * The constructor keeps only the equipment id in the body, and start() sends it.
 * onDigestCallNeeded resends the same body on the Retrofit the base class passes in.
 * onDigestCompleted hands the list to the listener together with the caller's extra.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSetEquipmentRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the server to provision the given equipment and reports the updated list as SET_EQUIPMET_INFORMATION_LIST.
 */
public class CTVSetEquipmentInformationListController extends AbsCTVPrivateController<List<CTVEquipment>> implements AbsCTVPrivateController.DigestCallback<List<CTVEquipment>> {

    private final String mUrl;
    private final CTVSetEquipmentRequestBody mBody;

    public CTVSetEquipmentInformationListController(CTVEquipment equipment) {
        // Only getEquipmentId() is read, so no other field of the equipment is sent. A null
        // equipment throws NullPointerException here, before any request exists.
        mBody = new CTVSetEquipmentRequestBody(equipment.getEquipmentId());
        mUrl = CTVUrlFactory.getSetEquipmentInformationListUrl();
        setAuthForRequestParams("POST", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).setEquipmentInformationList(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<List<CTVEquipment>> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            // Failures carry the SET_EQUIPMET_INFORMATION_LIST type, the same one used on success,
            // so listeners can match both to this request.
            mListener.onError(CTVResponseType.SET_EQUIPMET_INFORMATION_LIST, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).setEquipmentInformationList(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(List<CTVEquipment> response) {
        if (mListener != null) {
            CTVResponse<List<CTVEquipment>> ctvResponse = new CTVResponse<>(CTVResponseType.SET_EQUIPMET_INFORMATION_LIST, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
