/*
 * Base for controllers that call the Kaltura API. Every request first checks the stored Kaltura
 * session (KS). When the KS is not valid, the controller asks LoginFlowManager for an anonymous
 * login and resumes through the AnonymousLoginCallback methods. Subclasses put their request in
 * startAfterKSValidation, which runs either at once from start or later from onAnonymousComplete.
 * All instances share one static Retrofit, which each constructor rebuilds with the current
 * timeouts, logging flag and Kaltura base URL.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.google.gson.GsonBuilder;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.kaltura.network.LoginFlowManager;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbsCTVKalturaController<T> extends AbsCTVController<T> implements LoginFlowManager.AnonymousLoginCallback {
    /**
     * Shared by every subclass, so the most recently constructed controller decides the settings,
     * including its mTimeout.
     */
    private static Retrofit sKalturaRetrofit;

    public AbsCTVKalturaController() {
        resetRetrofit();
    }

    @Override
    public void start() {
        // With an invalid KS nothing is sent now; the refresh started inside isKsValid calls back
        // into this controller later.
        if (!isKsValid()) {
            return;
        }

        startAfterKSValidation();
    }

    /**
     * Has a side effect: a false result means a token refresh has already been requested with this
     * controller as the callback, so callers must not start another one.
     */
    protected boolean isKsValid() {
        boolean ksValid = CTVSharedPrefsManager.getInstance().getKalturaSessionData().isKsValid();
        if (ksValid) {
            return true;
        }

        //we must now do anonymous login to refresh kaltura session token
        LoginFlowManager.getInstance().refreshKsToken(this);
        return false;
    }

    private void resetRetrofit() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mTimeout, TimeUnit.MILLISECONDS);
        if (NorriraTvSDK.isPrivateLoggingInterceptor()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(loggingInterceptor);
        }
        // Added as a network interceptor, so the JSON content type is set on the request that
        // actually goes on the wire, after the application interceptors such as logging.
        okBuilder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                request.header("Content-Type", "application/json");
                return chain.proceed(request.build());
            }
        });

        sKalturaRetrofit = new Retrofit.Builder()
                .client(okBuilder.build())
                .baseUrl(NorriraTvSDK.getKalturaBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    protected Retrofit buildKalturaRetrofit() {
        return sKalturaRetrofit;
    }



    protected abstract void startAfterKSValidation();



    @Override
    public void onAnonymousComplete() {
        startAfterKSValidation();
    }

    @Override
    public void onAnonymousFailed(CTVResponseType type, Throwable error) {
        // A failed anonymous login ends the request, and the listener gets the error type passed
        // in by the login flow rather than one chosen by the subclass.
        if (mListener != null) {
            mListener.onError(type,error);
        }
    }
}
