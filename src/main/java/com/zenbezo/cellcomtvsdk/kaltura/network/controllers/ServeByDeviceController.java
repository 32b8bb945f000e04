/*
 * Requests the device configuration that starts the login flow, and reports it tagged
 * KALTURA_SERVE_BY_DEVICE to its listener, which LoginFlowManager sets to itself. The body
 * combines the caller's application name and platform with the configured client version and fixed
 * identifiers. start sends the request immediately.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network.controllers;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KServeByDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.ServeByDeviceResponse;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaApi;
import com.zenbezo.cellcomtvsdk.kaltura.network.CTVKalturaUrlFactory;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVKalturaController;

import java.io.IOException;

import retrofit2.Response;

public class ServeByDeviceController extends AbsCTVKalturaController<ServeByDeviceResponse> {
    public static final String CLIENT_VERSION = "0.0.1";
    /**
     * Fixed partner identifier sent in every configuration request body.
     */
    public static final String PARTNER_ID = "3197";

    private KServeByDeviceRequestBody mBody;
    private String mUrl;

    public ServeByDeviceController(String applicationName, String platform) {
        // The client version comes from custom configuration, not from CLIENT_VERSION.
        String clientVersion = CTVCustomConfigsManager.getInstance().CTVGetClientVersion();
        // Arguments are positional: application name, client version, platform, a fixed literal,
        // then the partner id.
        mBody = new KServeByDeviceRequestBody(applicationName, clientVersion, platform, "1234578934", PARTNER_ID);
        // Captured now, so the base URL must be set before construction, as
        // LoginFlowManager.serveByDevice does.
        mUrl = CTVKalturaUrlFactory.getServeByDeviceUrl();
    }

    @Override
    public void start() {
        // start is overridden to send immediately, and the KS hook below stays empty.
        CTVKalturaApi api = buildKalturaRetrofit().create(CTVKalturaApi.class);
        mCall = api.serveByDevice(mUrl, mBody);
        mCall.enqueue(this);
    }

    @Override
    protected void startAfterKSValidation() {
    }

    @Override
    public void onResponse(Response<ServeByDeviceResponse> response) {
        // Without a listener the configuration reply is dropped and the login flow never
        // continues.
        if (mListener != null) {

            // Success means HTTP 2xx. LoginFlowManager then checks the body for an API-level
            // error.
            if (response.isSuccessful()) {
                CTVResponse<ServeByDeviceResponse> ctvResponse = new CTVResponse<>(CTVResponseType.KALTURA_SERVE_BY_DEVICE, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                try {
                    // The error body text becomes the message. If reading it throws IOException, a
                    // fixed message is used.
                    mListener.onError(CTVResponseType.KALTURA_SERVE_BY_DEVICE, new Exception(response.errorBody().string()));
                } catch (IOException e) {
                    mListener.onError(CTVResponseType.KALTURA_SERVE_BY_DEVICE, new Exception("Failed to get Server Configuration"));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            // Failures with no HTTP reply pass the original throwable through.
            mListener.onError(CTVResponseType.KALTURA_SERVE_BY_DEVICE, t);
        }
    }
}
