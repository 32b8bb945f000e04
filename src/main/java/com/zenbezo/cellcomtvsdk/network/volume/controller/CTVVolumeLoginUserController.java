/*
 * Logs a user in by sending an asynchronous request to the auth domain and reporting the result to
 * the listener. start() builds the API, stores the call in mCall and enqueues this object as its
 * callback. The response and failure handlers then map the outcome to a VOLUME_LOGIN_USER success
 * or error before handing off to the base class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeLoginResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVVolumeLoginUserController extends AbsCTVVolumeController<CTVVolumeLoginResponse> {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private String mUserName;
    private String mPassword;

    public CTVVolumeLoginUserController(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    @Override
    public void start() {
        // The trailing slash is appended because Retrofit requires a base URL that ends in "/".
        CTVVolumeApi api = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getAuth_url() + "/").create(CTVVolumeApi.class);
        // Sends the literal "password" as the first argument, plus the credentials from the
        // constructor and the fixed client values.
        mCall = api.loginUser("password", mUserName, mPassword, CLIENT_ID, CLIENT_SECRET);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVVolumeLoginResponse> call, Response<CTVVolumeLoginResponse> response) {
        if (mListener != null) {
            // Only HTTP 2xx codes count as success; any other status becomes an Exception carrying
            // the error text built from the response.
            if (response.isSuccessful()) {
                CTVResponse<CTVVolumeLoginResponse> ctvResponse = new CTVResponse<>(CTVResponseType.VOLUME_LOGIN_USER, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            }
            else {
                mListener.onError(CTVResponseType.VOLUME_LOGIN_USER, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // Runs after the listener and even when no listener is set, so the base class always sees
        // each response.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVVolumeLoginResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.VOLUME_LOGIN_USER, t);
        }
        super.onFailure(call, t);
    }
}
