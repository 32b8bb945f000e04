/*
 * Registers this device as a mobile light device with a digest-authenticated POST. The request
 * body names the device type, brand and model, API client name and client ID. The constructor
 * fixes the URL and the digest method and path. Start sends the call through the base class, and
 * the digest retry and the success come back through onDigestCallNeeded and onDigestCompleted.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import android.os.Build;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVAddDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVAddMobileLightDeviceResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CTVAddMobileLightDeviceController extends AbsCTVPrivateController<CTVAddMobileLightDeviceResponse> implements AbsCTVPrivateController.DigestCallback {

    private CTVAddDeviceRequestBody mAddDeviceRequestBody;
    private String mUrl;

    public CTVAddMobileLightDeviceController(String userName, String password) {
        // Defaults to the TV values, which also cover any client type the switch does not list.
        String deviceType = "AndroidTV";
        String apiClientName = "AndroidTV";
        switch (NorriraTvSDK.getClientType()) {

            case TV:
                deviceType = "AndroidTV";
                apiClientName = "AndroidTV";
                break;
            case MOBILE:
                deviceType = "MOD_ANDROID_PHONE";
                apiClientName = "AndroidNXP";
                break;
            case TABLET:
                deviceType = "MOD_ANDROID_TAB";
                apiClientName = "AndroidNXP";
                break;
        }

        // Example: brand "google" and model "Pixel 4" give "google Pixel 4".
        String deviceBrand = Build.BRAND + " " + Build.MODEL;
        String clientID  =  CTVCredential.getInstance().getClientID();
        mAddDeviceRequestBody = new CTVAddDeviceRequestBody(deviceType, deviceBrand, apiClientName,clientID);
        mAddDeviceRequestBody.setOmiType("WEB_ANDROID");
        mUrl = CTVUrlFactory.getAddMobileLightDeviceUrl();
        // The digest header is computed for POST and this URL, the same URL that start and the
        // retry pass to addMobileLightDevice.
        setAuthForRequestParams("POST", mUrl);

        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).addMobileLightDevice(mUrl,mAddDeviceRequestBody);
        mCall.enqueue(this);
    }

    /**
     * Left empty; this controller's results arrive through onDigestCompleted and onFailure, which
     * AbsCTVPrivateController.onResponse calls.
     */
    @Override
    public void onResponse(Response<CTVAddMobileLightDeviceResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if(mListener != null ) {
            mListener.onError(CTVResponseType.MOBILE_LIGHT_ADD_DEVICE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        // Sends the same URL and body again through the Retrofit that adds the Authorization and
        // Cookie headers.
        mCall = retrofit.create(CTVApi.class).addMobileLightDevice(mUrl,mAddDeviceRequestBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Object response) {
        if(mListener != null ) {
            CTVResponse<CTVAddMobileLightDeviceResponse> ctvResponse = new CTVResponse<>(CTVResponseType.MOBILE_LIGHT_ADD_DEVICE,
                    (CTVAddMobileLightDeviceResponse)response,getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
