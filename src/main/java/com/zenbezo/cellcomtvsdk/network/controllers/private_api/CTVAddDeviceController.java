/*
 * Registers the current device with the given credentials through the digest-authenticated private
 * API. The constructor chooses the device type and API client name from the SDK client type,
 * builds the body and URL, and hands the verb, URL and credentials to the base class. start POSTs
 * once; onDigestCallNeeded resends the same URL and body on the Retrofit it is given, and
 * onDigestCompleted reports the resulting device as ADD_DEVICE.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import android.os.Build;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVAddDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers this device to the subscription and reports the new device as ADD_DEVICE.
 */
public class CTVAddDeviceController extends AbsCTVPrivateController<CTVDevice> implements AbsCTVPrivateController.DigestCallback<CTVDevice> {

    private final String mUrl;
    private final CTVAddDeviceRequestBody mBody;

    public CTVAddDeviceController(String userName, String password) {
        // These defaults hold for every client type other than MOBILE and TABLET; for example, a
        // TABLET client sends MOD_ANDROID_TAB with AndroidNXP.
        String deviceType = "AndroidTV";
        String apiClientName = "AndroidTV";
        switch (NorriraTvSDK.getClientType()) {
            case MOBILE:
                deviceType = "MOD_ANDROID_PHONE";
                apiClientName = "AndroidNXP";
                break;
            case TABLET:
                deviceType = "MOD_ANDROID_TAB";
                apiClientName = "AndroidNXP";
                break;
        }
        // The device name is the brand and model joined by one space, so brand X and model Y give
        // X Y.
        mBody = new CTVAddDeviceRequestBody(deviceType, Build.BRAND + " " + Build.MODEL, apiClientName, CTVCredential.getInstance().getClientID());
        mUrl = CTVUrlFactory.getAddDeviceUrl();
        // mUrl must be assigned before this call, because the same string is used for
        // authentication and for the request itself.
        setAuthForRequestParams("POST", mUrl);
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).addDevice(mUrl, mBody);
        mCall.enqueue(this);
    }

    /**
     * Success reaches the listener only from onDigestCompleted; nothing is reported here.
     */
    @Override
    public void onResponse(Response<CTVDevice> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.ADD_DEVICE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).addDevice(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVDevice response) {
        if (mListener != null) {
            CTVResponse<CTVDevice> ctvResponse = new CTVResponse<>(CTVResponseType.ADD_DEVICE, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
