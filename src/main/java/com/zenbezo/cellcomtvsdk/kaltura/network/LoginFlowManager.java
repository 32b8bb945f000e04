/*
 * Runs the login sequence as a process-wide singleton: start fetches the device configuration,
 * switches the base URL to the returned REST gateway when one is given, then performs an anonymous
 * login and stores the session. Both controllers report back through this object's onSuccess and
 * onError, which share the stored responses, the logged-in flag and an optional one-shot callback.
 * Without a callback, every end of the flow, success or failure, posts
 * KALTURA_LOGIN_FLOW_COMPLETE; with one, as set by refreshKsToken, the next login result goes to
 * that callback instead.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.event_bus.EventType;
import com.zenbezo.cellcomtvsdk.event_bus.EventsBus;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AnonymousLoginResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KGateways;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KLoginSession;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KParams;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.ServeByDeviceResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaError;
import com.zenbezo.cellcomtvsdk.kaltura.network.controllers.AnonymousLoginController;
import com.zenbezo.cellcomtvsdk.kaltura.network.controllers.ServeByDeviceController;
import com.zenbezo.cellcomtvsdk.kaltura.params.KalturaGeneralParams;
import com.zenbezo.cellcomtvsdk.kaltura.params.KalturaMobileParams;
import com.zenbezo.cellcomtvsdk.kaltura.params.KalturaTvParams;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

public class LoginFlowManager implements ICTVResponse {

    private static final String TAG = LoginFlowManager.class.getSimpleName();
    /**
     * Only ever set to true, after a successful anonymous login; nothing here resets it.
     */
    private boolean mIsLoggedIn = false;
    private ServeByDeviceResponse mServeByDeviceResponse;

    /**
     * Null until the first anonymous login response arrives, and it also keeps a response whose
     * result carried an error. AssetPlaybackContextController reads the KS from here.
     */
    public AnonymousLoginResponse getAnonymousLoginResponse() {
        return mAnonymousLoginResponse;
    }

    public void setmAnonymousLoginResponse(AnonymousLoginResponse mAnonymousLoginResponse) {
        this.mAnonymousLoginResponse = mAnonymousLoginResponse;
    }

    private AnonymousLoginResponse mAnonymousLoginResponse;
    /**
     * Set by refreshKsToken and cleared after its first completion or failure. A second
     * refreshKsToken before the reply replaces the first callback, which then never fires.
     */
    private AnonymousLoginCallback mAnonymousLoginCallback;
    /**
     * Error taken from the last response whose result carried one.
     */
    private AbsKalturaError mError;

    private LoginFlowManager() {
    }


    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches LazyHolder, so
     * construction is lazy and happens once.
     */
    private static class LazyHolder {
        private static LoginFlowManager INSTANCE = new LoginFlowManager();
    }

    public static LoginFlowManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public ServeByDeviceResponse getServeByDeviceResponse() {
        return mServeByDeviceResponse;
    }

    @SuppressWarnings("unused")
    /**
     * @return true if the session to kaltura was created
     */
    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }


    /**
     * Entry point of the full flow. Results arrive later, asynchronously, in onSuccess or onError.
     */
    public void start() {
        serveByDevice();
    }

    private void serveByDevice() {
        KalturaGeneralParams generalParams;
        // TV clients and all other client types get different application name and platform values
        // for the configuration request.
        if (NorriraTvSDK.getClientType() == CTVClientType.TV) {
            generalParams = new KalturaTvParams();
        } else {
            generalParams = new KalturaMobileParams();
        }
        // Resets the base URL to the configured one before building the controller, because
        // ServeByDeviceController captures its URL in the constructor. This also undoes a gateway
        // URL set by an earlier run.
        NorriraTvSDK.setKalturaBaseUrl(CTVCustomConfigsManager.getInstance().getKalturaBaseUrl());
        ServeByDeviceController serveByDeviceController = new ServeByDeviceController(generalParams.getApplicationName(),
                generalParams.getPlatform());
        serveByDeviceController.setListener(this);
        serveByDeviceController.start();
    }

    private void anonymousLogin() {
        AnonymousLoginController anonymousLoginController = new AnonymousLoginController();
        anonymousLoginController.setListener(this);
        anonymousLoginController.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(CTVResponse ctvResponse) {
        CTVLogUtils.d(TAG, "onSuccess: " + ctvResponse.getResponseType().name());

        // Dispatches on the type the controller tagged the response with; any other type is
        // ignored.
        switch (ctvResponse.getResponseType()) {
            case KALTURA_SERVE_BY_DEVICE: {
                mServeByDeviceResponse = (ServeByDeviceResponse) ctvResponse.getResponse();

                // Check for errors in the server configuration response
                if (mServeByDeviceResponse.hasError()) {
                    // A 2xx reply can still carry an API error. The flow then ends here without
                    // logging in, and completion is announced while isLoggedIn stays false.
                    mError = mServeByDeviceResponse.getResult().getError();
                    notifyLoginFlowComplete();
                } else {
                    // Proceed to initialize kaltura sdk with anonymous login
                    KParams kParams = mServeByDeviceResponse.getParams();
                    if (kParams != null) {
                        KGateways gateways = kParams.getGateways();

                        // Example: an empty or null restGW keeps the configured base URL, while a
                        // non-empty value replaces it for every URL built afterwards.
                        if (gateways != null && !TextUtils.isEmpty(gateways.getRestGW())) {
                            NorriraTvSDK.setKalturaBaseUrl(gateways.getRestGW());
                        }
                    }

                    // Must come after the base URL change, since the login controller builds its
                    // URL when constructed.
                    anonymousLogin();
                }
            }
            break;

            case KALTURA_ANONYMOUS_LOGIN: {
                mAnonymousLoginResponse = (AnonymousLoginResponse) ctvResponse.getResponse();
                if (mAnonymousLoginResponse.hasError()) {
                    mError = mAnonymousLoginResponse.getResult().getError();
                    // Routes through onError so a pending refresh callback gets onAnonymousFailed;
                    // the break skips saving the session.
                    onError(ctvResponse.getResponseType(), new Exception("Anonymous login returned an error"));
                    break;
                }
                // Persists the session before raising the flag, so the stored session is in place
                // before any callback or event fires.
                saveSessionDetailsLocally(mAnonymousLoginResponse.getResult());
                mIsLoggedIn = true;

                // A refresh callback takes the result and is cleared. The completion event is
                // posted only when no callback is pending.
                if (mAnonymousLoginCallback != null) {
                    mAnonymousLoginCallback.onAnonymousComplete();
                    mAnonymousLoginCallback = null;
                } else {
                    notifyLoginFlowComplete();
                }
            }
            break;

            default:
                break;
        }
    }

    private void saveSessionDetailsLocally(KLoginSession loginSession) {
        CTVSharedPrefsManager.getInstance().setKalturaSessionData(loginSession);
    }

    /**
     * Attempts anonymous login to kaltura, to refresh the ks token associated with this user
     *
     * @param anonymousLoginCallback
     */
    public void refreshKsToken(AnonymousLoginCallback anonymousLoginCallback) {
        // Replaces any callback still waiting. The login uses the base URL currently set, for
        // example a gateway chosen by an earlier start.
        mAnonymousLoginCallback = anonymousLoginCallback;
        anonymousLogin();
    }

    @Override
    public void onError(CTVResponseType ctvResponseType, Throwable t) {
        // Any error that arrives while a callback is set goes to that callback, whichever request
        // produced it.
        if (mAnonymousLoginCallback != null) {
            mAnonymousLoginCallback.onAnonymousFailed(ctvResponseType, t);
            mAnonymousLoginCallback = null;
        } else {
            CTVLogUtils.e(TAG, "onError: " + ctvResponseType.name());
            // Without a callback, failures end the flow with the same completion event as success.
            // The event carries only its type, not the outcome.
            notifyLoginFlowComplete();
        }
    }

    /**
     * One-shot receiver for refreshKsToken: exactly one of its methods runs per refresh, unless a
     * later refresh replaces it first.
     */
    public interface AnonymousLoginCallback {

        void onAnonymousComplete();

        void onAnonymousFailed(CTVResponseType ctvResponseType, Throwable t);
    }

    private void notifyLoginFlowComplete() {
        // Nothing is posted when no listener is registered for this event.
        if (EventsBus.getInstance().hasListeners(EventType.KALTURA_LOGIN_FLOW_COMPLETE)) {
            EventsBus.getInstance().notifyEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE);
        }
    }
}
