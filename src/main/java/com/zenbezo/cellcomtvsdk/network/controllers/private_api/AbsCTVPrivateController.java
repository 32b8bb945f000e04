/*
 * Base for private-API controllers that authenticate with HTTP Digest. The first call goes out
 * without credentials, and onResponse handles the 401 reply. It stores the reply's Set-Cookie
 * value through CTVCookieManager, parses the WWW-Authenticate challenge into the process-wide
 * CTVSessionManager mAuth, and hands a header-adding Retrofit to the subclass's DigestCallback,
 * which sends the request again; a successful reply goes to onDigestCompleted. Later controllers
 * find mAuth already set and send the Authorization and Cookie headers at once. Subclasses must
 * call setAuthForRequestParams and setDigestCallback in their constructor before start.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.albroco.barebonesdigest.ChallengeParseException;
import com.albroco.barebonesdigest.DigestAuthentication;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCookieManager;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.exceptions.DigistUnSuccessfulException;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbsCTVPrivateController<T> extends AbsCTVController<T> {
    private static final String TAG = "AbsCTVPrivateController";
    private static final int RESPONSE_CODE_UNAUTHORIZED = 401;
    private static final int RESPONSE_CODE_403 = 403;

    private String mCookie;
    private String mUserName;
    private String mPassword;
    private String mAuthMethod;
    private String mAuthPath;
    private DigestCallback mDigestCallback;
    /**
     * While true, a 401 triggers one digest retry; the first 401 clears it, so a second 401 on the
     * same controller drops the shared auth and fails with DigistUnSuccessfulException.
     */
    protected boolean mNeedToDidGet401 = true;

    /**
     * Static and shared by every private controller; the static Retrofit builder reads
     * NorriraTvSDK.getBaseUrl() once at class load, so resetRetrofit must be called after the base
     * URL changes.
     */
    private static OkHttpClient.Builder sOkBuilder = new OkHttpClient.Builder();
    private static Retrofit.Builder sRetrofitBuilder = new Retrofit.Builder()
            .baseUrl(NorriraTvSDK.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create());

    public static void resetRetrofit() {
        sOkBuilder = new OkHttpClient.Builder();
        sRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(NorriraTvSDK.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create());
    }

    protected void setUsernamePassword(String userName, String password) {
        this.mUserName = userName;
        this.mPassword = password;
    }

    public void setDigestCallback(DigestCallback digestCallback) {
        this.mDigestCallback = digestCallback;
    }

    /**
     * This method is really important.
     * You would need it when you use DigestCallback.
     * @param method - the method of the call that will be made
     * @param path - the path because of the digest authentication fields
     */
    protected void setAuthForRequestParams(String method, String path) {
        // A digest response hash covers the method and URI, so these values must match the real
        // request for the server to accept the Authorization header built from them.
        mAuthMethod = method;
        mAuthPath = path;
    }

    @Override
    protected Retrofit buildRetrofit() {
        // A null shared mAuth means no challenge has been parsed yet; the plain Retrofit from the
        // base class sends the request without credentials to draw the 401.
        if (CTVSessionManager.getInstance().mAuth == null) {
            // There are no valid authentication information, let's get a new one
            // The process continues in onResponse where we will get the Digest Authentication data and recall the server
            return super.buildRetrofit();
        }
        else {
            // There are valid authentication information already, we will use it
            if (CTVCookieManager.getInstance().isCookieStringValid()) {
                // A valid full cookie string is preferred over the single digest session cookie
                // saved from the first 401.
                mCookie = CTVCookieManager.getInstance().getCookieString();
            }
            else {
                mCookie = CTVCookieManager.getInstance().getDigestSessionCoockie();
            }
            return buildRetrofitWithHeaders();
        }
    }

    /**
     * Handles the first logging attempt, by getting the Digest Access Authentication client token and enqueue another call that uses it
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onResponse(Call<T> call, Response<T> response) {
        // Success is reported only through mDigestCallback, so subclasses must set it before
        // start.
        if (response.isSuccessful()) {
            //200
            mDigestCallback.onDigestCompleted(response.body());
        } else {
            if (response.code() == RESPONSE_CODE_UNAUTHORIZED) {
                if (mNeedToDidGet401) {
                    mNeedToDidGet401 = false;
                    // With no digest session cookie yet, the Set-Cookie of this first 401 becomes
                    // that cookie, and mCookie is re-read from the manager so it holds the stored
                    // form.
                    if (TextUtils.isEmpty(CTVCookieManager.getInstance().getDigestSessionCoockie())) {
                        //first time enter coockie
                        mCookie = response.headers().get("Set-Cookie");
                        CTVCookieManager.getInstance().setDigestSessionCookie(mCookie);
                        mCookie = CTVCookieManager.getInstance().getDigestSessionCoockie();
                    } else {
                        //refresh token force
                        if (!TextUtils.isEmpty(response.headers().get("Set-Cookie"))) {
                            // A 401 that brings a new Set-Cookie while a session cookie exists
                            // replaces the cookie and clears mAuth, so the challenge below is
                            // parsed afresh; without a new cookie, the old mAuth is kept.
                            mCookie = response.headers().get("Set-Cookie");
                            CTVCookieManager.getInstance().setDigestSessionCookie(mCookie);
                            mCookie = CTVCookieManager.getInstance().getDigestSessionCoockie();
                            CTVSessionManager.getInstance().mAuth = null;
                        }
                        if (CTVCookieManager.getInstance().isCookieStringValid()) {
                            mCookie = CTVCookieManager.getInstance().getCookieString();
                        } else {
                            mCookie = CTVCookieManager.getInstance().getDigestSessionCoockie();
                        }

                    }
                    // The challenge is parsed only when no auth is held; otherwise the retry
                    // reuses the existing mAuth with the cookie chosen above.
                    if (CTVSessionManager.getInstance().mAuth == null) {
                        String test = response.headers().get("WWW-Authenticate");
                        try {
                            CTVSessionManager.getInstance().mAuth = DigestAuthentication.fromWwwAuthenticateHeader(test);
                        } catch (ChallengeParseException e) {
                            e.printStackTrace();
                            // A challenge that cannot be parsed ends the request through
                            // onFailure, with no retry.
                            onFailure(call, e);
                            return;
                        }
                        // Credentials passed to the constructor win; when either one is empty,
                        // both are taken from CTVCredential.
                        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
                            mUserName = CTVCredential.getInstance().getUserName();
                            mPassword = CTVCredential.getInstance().getPassword();
                        }
                        CTVSessionManager.getInstance().mAuth.username(mUserName);
                        CTVSessionManager.getInstance().mAuth.password(mPassword);
                    }

                    // The retry Retrofit carries the Authorization header for mAuthMethod and
                    // mAuthPath, and the subclass enqueues the same request again with this
                    // controller as its callback.
                    mDigestCallback.onDigestCallNeeded(buildRetrofitWithHeaders());
                } else {
                    // This is the second 401 on this controller, so the shared auth is dropped and
                    // the next controller starts with a fresh challenge.
                    CTVSessionManager.getInstance().mAuth = null;
                    onFailure(call, new DigistUnSuccessfulException());
                }
            } else {
                // Reads the whole error body as UTF-8 text; it is null when there is no body or
                // the read fails, and then no fault id is set.
                String errString = getResponseError(response);

                if (response.code() == RESPONSE_CODE_403) {
                    // A 403 normally drops the shared auth, but CTVHodorDisableController keeps
                    // it.
                    if (!(this instanceof CTVHodorDisableController)) {
                        CTVSessionManager.getInstance().mAuth = null;
                    }

                    // The broadcast goes out only when the body contains "Not logged in"; the
                    // error still reaches onFailure either way.
                    handleBroadcastError(errString);
                }

                CTVPrivateNetworkException networkException = new CTVPrivateNetworkException(response.code(), response.message());

                if (errString != null) {
                    try {
                        networkException.setFaultId(errString);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                onFailure(call, networkException);
            }
        }
    }

    /**
     * Sends a local broadcast through the app context with action CODE_403_BROADCAST_ACTION and
     * USER_LOGGED set to false.
     */
    private void handleBroadcastError(String errorString) {
        if (checkUserLoggedIn(errorString)) {
            Intent intent = new Intent("CODE_403_BROADCAST_ACTION");
            intent.putExtra("USER_LOGGED", false);
            LocalBroadcastManager.getInstance(NorriraTvSDK.getAppContext()).sendBroadcast(intent);
        }
    }

    private String getResponseError(Response<T> response) {
        ResponseBody responseBody = response.errorBody();
        if (responseBody != null) {
            BufferedSource bufferedSource = responseBody.source();
            if (bufferedSource != null) {
                try {
                    return bufferedSource.readUtf8();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private void setErrorMessage(Response<T> response, CTVPrivateNetworkException networkException) {
        if (response.errorBody() != null) {
            try {
                networkException.setFaultId(response.errorBody().string());
            } catch (NullPointerException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleBroadcastError(@NonNull CTVPrivateNetworkException ctvPrivateNetworkException) {
        if (isNotLoggedInError(ctvPrivateNetworkException)) {
            sendErrorBroadcast();
        } else {
            isDeviceRegistrationLimitError(ctvPrivateNetworkException);
        }
    }

    private boolean isNotLoggedInError(@NonNull CTVPrivateNetworkException ctvPrivateNetworkException) {
        String faultId = ctvPrivateNetworkException.getFaultId();
        return faultId != null && faultId.contains("Not logged in");
    }

    private boolean checkUserLoggedIn(String body) {
        if (body != null && body.contains("Not logged in")) {
            return true;
        }
        return false;
    }

    private boolean isDeviceRegistrationLimitError(@NonNull CTVPrivateNetworkException ctvPrivateNetworkException) {
        String faultId = ctvPrivateNetworkException.getFaultId();
        return !TextUtils.isEmpty(faultId) && faultId.contains("DEVICE_REGISTRATION_LIMIT");
    }

    private void sendErrorBroadcast() {
        Intent intent = new Intent("CODE_403_BROADCAST_ACTION");
        intent.putExtra("USER_LOGGED", false);
        LocalBroadcastManager.getInstance(NorriraTvSDK.getAppContext()).sendBroadcast(intent);
    }

    private Retrofit buildRetrofitWithHeaders() {
        // Requires a non-null mAuth. The header is computed once here and captured, so every
        // request through the returned Retrofit carries the same Authorization value, while
        // mCookie is read from the field each time a request is intercepted.
        String authString = CTVSessionManager.getInstance().mAuth.getAuthorizationForRequest(mAuthMethod, mAuthPath);
        // Works on a copy of the shared builder, so the interceptors added below stay on this
        // client and do not pile up on sOkBuilder across calls.
        OkHttpClient.Builder okBuilder = sOkBuilder.build().newBuilder();
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .header("Authorization", authString)
                        .header("Cookie", mCookie)
                        .header("Accept", "application/json")
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        if (NorriraTvSDK.isPrivateLoggingInterceptor()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(loggingInterceptor);
        }

        OkHttpClient okHttpClient = okBuilder.build();
        // The shared static Retrofit builder takes this client, so what it builds reflects the
        // latest call; the base URL stays the one set in resetRetrofit or at class load.
        sRetrofitBuilder.client(okHttpClient);
        return sRetrofitBuilder.build();
    }

    /**
     * Callbacks for a multi request authorized calls
     *
     * @param <T> The expected object response type
     */
    protected interface DigestCallback<T> {
        /**
         * Will called only in the first time authorization is needed
         *
         * @param retrofit The retrofit
         * @see AbsCTVPrivateController#buildRetrofit()
         */
        void onDigestCallNeeded(Retrofit retrofit);

        /**
         * Method is called when the digest call is successfully completed
         */
        void onDigestCompleted(T response);
    }
}
