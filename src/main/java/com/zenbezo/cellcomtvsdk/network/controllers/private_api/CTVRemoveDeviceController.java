/*
 * Removes one device by POSTing a body that holds only its device id, with the caller's user name
 * and password set on the base class. start sends the first call, and onDigestCallNeeded sends the
 * same URL and body on the given Retrofit. On success the session auth is reset when the
 * controller was built for logout, and then the listener is told under REMOVE_DEVICE.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRemoveDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Removes the given device from the subscription and reports REMOVE_DEVICE. On logout the digest
 * session of the leaving user is dropped once the device is removed.
 */
public class CTVRemoveDeviceController extends AbsCTVPrivateController<Void> implements AbsCTVPrivateController.DigestCallback<Void> {

    private final String mUrl;
    private final CTVRemoveDeviceRequestBody mBody;
    private final boolean mIsLogout;

    public CTVRemoveDeviceController(CTVDevice device, String userName, String password, boolean isLogout) {
        // Reads the device id at once, so a null device fails here rather than when the call is
        // sent.
        mBody = new CTVRemoveDeviceRequestBody(device.getDeviceId());
        mIsLogout = isLogout;
        mUrl = CTVUrlFactory.getRemoveDeviceUrl();
        setAuthForRequestParams("POST", mUrl);
        setUsernamePassword(userName, password);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).removeDevice(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Void> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.REMOVE_DEVICE, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).removeDevice(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Void response) {
        if (mIsLogout) {
            // Runs before the listener is notified, so the listener already sees the reset
            // session. It also runs when no listener is set.
            CTVSessionManager.getInstance().resetAuth();
        }
        if (mListener != null) {
            CTVResponse<Void> ctvResponse = new CTVResponse<>(CTVResponseType.REMOVE_DEVICE, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
