/*
 * Asks the server whether the internet connection is up and reports the answer to its listener. In
 * the base class's failure path, that listener is the controller whose request failed. The check
 * never starts a check of its own. While its request is pending it stays registered on the event
 * bus, so a CHECK_CONNECTION_CONTROLLER event cancels it. mInProgress is true from start() until a
 * result, a failure or a cancel.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import android.support.annotation.Nullable;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.event_bus.EventObserver;
import com.zenbezo.cellcomtvsdk.event_bus.EventType;
import com.zenbezo.cellcomtvsdk.event_bus.EventsBus;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCheckConnectionResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Response;

public class CTVCheckConnectionController extends AbsCTVController<CTVCheckConnectionResponse> implements EventObserver {

    private final static String TAG = "CTVCheckConnectionContr";
    private boolean mInProgress = false;

    public CTVCheckConnectionController() {
        super();
        // Without this, a failed check would start yet another check.
        setSkipInternetCheck();
        EventsBus.getInstance().registerEvent(EventType.CHECK_CONNECTION_CONTROLLER, this);
    }

    @Override
    public void start() {
        mInProgress = true;

        mCall = buildRetrofit().create(CTVApi.class)
                .checkConnection(CTVUrlFactory.getCheckConnectionUrl());
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVCheckConnectionResponse> response) {
        mInProgress = false;

        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVCheckConnectionResponse body = response.body();

                // A 2xx response still counts as offline when the body is null or isConnected is
                // false.
                if (body != null && body.isConnected()) {
                    CTVResponse<CTVCheckConnectionResponse> contentResponse = new CTVResponse<>(CTVResponseType.CHECK_CONNECTION, body, getExtra());

                    CTVLogUtils.d(TAG, "Internet is ON");


                    mListener.onSuccess(contentResponse);
                } else {

                    CTVLogUtils.d(TAG, "Internet is OFF");
                    // A successful response has no error body
                    mListener.onError(CTVResponseType.CHECK_CONNECTION, new Exception("Internet is OFF"));
                }
            } else {
                CTVLogUtils.d(TAG, "Internet is OFF");
                // Any non-2xx response counts as offline, with the server's error text as the
                // message.
                mListener.onError(CTVResponseType.CHECK_CONNECTION, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }

        // Unregisters once answered; executeRetry registers again before sending the request
        // again.
        EventsBus.getInstance().unregisterEvent(EventType.CHECK_CONNECTION_CONTROLLER, this);
    }

    @Override
    public void onFailure(Throwable t) {
        mInProgress = false;

        if (mListener != null)
            mListener.onError(CTVResponseType.CHECK_CONNECTION, t);

        EventsBus.getInstance().unregisterEvent(EventType.CHECK_CONNECTION_CONTROLLER, this);
    }

    @Override
    public void executeRetry(@Nullable Object data) {
        EventsBus.getInstance().registerEvent(EventType.CHECK_CONNECTION_CONTROLLER, this);
        start();
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public void setInProgress(boolean inProgress) {
        mInProgress = inProgress;
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        // Any CHECK_CONNECTION_CONTROLLER event cancels this check. The listener is dropped, so no
        // result is delivered.
        if (eventType == EventType.CHECK_CONNECTION_CONTROLLER) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        // Clears the progress flag before the base cancel drops the call and the listener.
        setInProgress(false);
        super.cancel();
    }
}
