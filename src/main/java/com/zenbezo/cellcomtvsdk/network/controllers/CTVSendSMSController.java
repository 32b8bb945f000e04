/*
 * Posts an SMS request body holding the phone, a numeric type and the device id to the URL from
 * CTVUrlFactory. The listener receives a SEND_SMS success, an error carrying the server's error
 * text, or the transport failure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSendSMSRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Response;

public class CTVSendSMSController extends AbsCTVController<Void> {
    private CTVSendSMSRequestBody mBody;

    public CTVSendSMSController(String phone, int type) {
        // The device id is read once at construction and falls back to an empty string when no
        // device is stored.
        String deviceId = CTVCredential.getInstance().getDevice() != null ? CTVCredential.getInstance().getDevice().getDeviceId() : "";
        mBody = new CTVSendSMSRequestBody(phone, type, deviceId);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).sendSMS(CTVUrlFactory.getSendSMSUrl(), mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // With a Void response type the body is null, so success carries no data beyond
                // getExtra().
                CTVResponse ctvResponse = new CTVResponse<>(CTVResponseType.SEND_SMS, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.SEND_SMS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SEND_SMS, e);
        }
    }
}
