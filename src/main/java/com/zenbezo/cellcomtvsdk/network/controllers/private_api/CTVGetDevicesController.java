/*
 * Lists the devices registered to the subscription with a digest-authenticated GET. The
 * constructor hands the verb, URL, username and password to the base class; start sends the
 * request, onDigestCallNeeded resends it on the supplied Retrofit, and onDigestCompleted reports
 * the list as GET_DEVICES.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the devices registered to the subscription and reports them as GET_DEVICES.
 */
public class CTVGetDevicesController extends AbsCTVPrivateController<List<CTVDevice>> implements AbsCTVPrivateController.DigestCallback<List<CTVDevice>> {

    private final String mUrl;

    public CTVGetDevicesController(String userName, String password) {
        mUrl = CTVUrlFactory.getSubscriptionDevicesUrl();
        setAuthForRequestParams("GET", mUrl);
        // Credentials are set per instance, so querying for another user needs a new controller.
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getSubscriptionDevices(mUrl);
        mCall.enqueue(this);
    }

    /**
     * Success is reported from onDigestCompleted, not here.
     */
    @Override
    public void onResponse(Response<List<CTVDevice>> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.GET_DEVICES, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getSubscriptionDevices(mUrl);
        mCall.enqueue(this);
    }

    /**
     * The list is passed on as decoded; with no listener set, it is dropped.
     */
    @Override
    public void onDigestCompleted(List<CTVDevice> response) {
        if (mListener != null) {
            CTVResponse<List<CTVDevice>> ctvResponse = new CTVResponse<>(CTVResponseType.GET_DEVICES, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
