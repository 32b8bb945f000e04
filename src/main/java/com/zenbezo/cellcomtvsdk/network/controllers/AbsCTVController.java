/*
 * Base class for the SDK's Retrofit request controllers. A subclass builds mCall in start() and
 * enqueues this object, and the Retrofit callbacks here pass the result to the subclass's abstract
 * onResponse/onFailure, which notify mListener. A transport failure, unless skipped, first runs a
 * connection check, and the outcome of that check decides which error is delivered. An optional
 * retry policy can re-run start() with the retry timeout. The Retrofit instance and its timeout
 * are static, so all controllers share them, and each delivered result puts the configured default
 * timeout back.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.exceptions.CTVMissingInternetConnection;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVGetEULAResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbsCTVController<T> implements Callback<T>, CTVRetryPolicy.IRetryPolicyCallback, ICTVResponse {

    private final static String TAG = "AbsCTVController";
    /**
     * Timeout in milliseconds of the shared client, shared by every controller; -1 before the
     * first reset.
     */
    protected static long mTimeout = -1;
    private static Retrofit sRetrofit;

    static {
        // The static block first records the configured timeout in mTimeout, then replaces
        // sRetrofit with one built on getOkHttpClient's 60-second client. Because mTimeout already
        // equals the configured value, later resetRetrofit(0) calls return early and keep that
        // client until a different timeout or a forced reset arrives.
        resetRetrofit(CTVCustomConfigsManager.getInstance().getTimeoutForXhr());
        sRetrofit = new Retrofit.Builder().baseUrl(NorriraTvSDK.getBaseUrl())
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    /**
     * Receives the result; cleared after delivery and on cancel, so the subclasses check it for
     * null before notifying.
     */
    protected ICTVResponse<T> mListener;
    /**
     * Built by the subclass in start(); kept so cancel() and isExecuted() can reach it.
     */
    protected Call<T> mCall;
    private Object mExtra;
    private boolean mSkipInternetCheck;
    /**
     * Transport error held while the connection check runs; onSuccess delivers it once the check
     * reports the network is up.
     */
    private Throwable mOriginalError;
    private CTVRetryPolicy mRetryPolicy;
    private boolean mUsingRetry;

    /**
     * Puts the shared client back to the default timeout before this controller builds its call,
     * since 0 means the configured default.
     */
    public AbsCTVController() {
        resetRetrofit(0);
    }

    @Override
    public void executeRetry(@Nullable Object data) {
        // Callback of the policy registered in setUsingRetry. It switches the shared client to the
        // retry timeout and sends the request again; the delivery paths later switch it back
        // through resetRetrofit(0).
        resetRetrofit(CTVCustomConfigsManager.getInstance().getTimeoutForXhrRetry(), false);
        start();
    }


    private static void resetRetrofit(long timeout) {
        resetRetrofit(timeout, false);
    }

    public static void resetRetrofit(long timeout, boolean isForce) {
        // 0 stands for the configured default timeout.
        if (timeout == 0)
            timeout = CTVCustomConfigsManager.getInstance().getTimeoutForXhr();

        // Keeps the existing Retrofit when the timeout is unchanged. For example, with mTimeout
        // 30000 and a default of 30000, resetRetrofit(0) returns here without rebuilding; isForce
        // rebuilds anyway.
        if (mTimeout == timeout && !isForce)
            return;

        mTimeout = timeout;
        Log.d(TAG, "resetRetrofit: timeout = " + mTimeout);

        OkHttpClient.Builder builder =
                new OkHttpClient.Builder().readTimeout(mTimeout, TimeUnit.MILLISECONDS)
                        .connectTimeout(mTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(mTimeout, TimeUnit.MILLISECONDS);

        // Full request and response body logging is added only when the SDK's private logging flag
        // is on.
        if (NorriraTvSDK.isPrivateLoggingInterceptor()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        // Replaces the shared instance. Calls already created keep the old client's timeouts;
        // later buildRetrofit() calls get this one.
        sRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(NorriraTvSDK.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();

        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.header("Content-Type", "application/json");
                return chain.proceed(builder.build());
            }
        });
    }

    /**
     * Client used only by the static block: 60-second read and connect timeouts, plus a body-level
     * logging interceptor whose logger has an empty log method.
     */
    @NonNull
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);

        return httpClient.build();
    }

    /**
     * Returns the shared static instance, whose timeouts come from the most recent rebuild.
     */
    protected Retrofit buildRetrofit() {
        return sRetrofit;
    }

    /**
     * Builds a separate Retrofit that is not shared. Its interceptor sets every entry of headers
     * on each request, replacing any header of the same name, and it uses none of the shared
     * timeouts or logging.
     */
    protected Retrofit buildRetrofitWithHeader(final Map<String, String> headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
                requestBuilder.method(request.method(), request.body());

                return chain.proceed(requestBuilder.build());
            }
        });

        OkHttpClient mClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(mClient);

        return retrofitBuilder.baseUrl(NorriraTvSDK.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    protected Object getExtra() {
        return mExtra;
    }

    /**
     * Opaque value that subclasses pass back inside the CTVResponse they build, so callers can
     * tell requests apart; returns this for chaining.
     */
    public AbsCTVController<T> setExtra(Object extra) {
        mExtra = extra;
        return this;
    }

    /**
     * When set, transport failures go straight to onFailure, with no retry and no connection
     * check.
     */
    public void setSkipInternetCheck() {
        mSkipInternetCheck = true;
    }

    public void setSkipInternetCheck(boolean skipInternetCheck) {
        mSkipInternetCheck = skipInternetCheck;
    }

    public void setUsingRetry(boolean isUsingRetry) {
        setUsingRetry(isUsingRetry, CTVRetryPolicy.getDefaultPolicy());
    }

    /**
     * Registers this controller as the policy's callback so the policy can reach executeRetry;
     * retryPolicy must not be null.
     */
    public void setUsingRetry(boolean isUsingRetry, CTVRetryPolicy retryPolicy) {
        mUsingRetry = isUsingRetry;
        mRetryPolicy = retryPolicy;
        mRetryPolicy.setRetryPolicyCallback(this);
    }

    /**
     * Returns 0 when no policy is set, either because none was configured or because releaseRetry
     * cleared it after delivery.
     */
    public int getRetryPolicyRetryAmaount() {
        if (mRetryPolicy != null)
            return mRetryPolicy.getRetryAmount();

        return 0;
    }

    public final AbsCTVController<T> setListener(ICTVResponse listener) {
        mListener = listener;
        return this;
    }

    /**
     * Drops the listener so later callbacks have nobody to notify, then cancels the call and
     * releases the retry policy.
     */
    public void cancel() {
        mListener = null;
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = null;
        mOriginalError = null;
        releaseRetry();
    }

    public final boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

    @CallSuper
    @Override
    public void onResponse(Call<T> call, retrofit2.Response<T> response) {

        // With retry on, only a non-2xx HTTP response is retried. When retry() returns true, this
        // response is dropped and nothing is delivered.
        if (mUsingRetry) {
            if (!response.isSuccessful()) {
                if (retry())
                    return;
            }
        }

        // The subclass delivers the result first. Then the controller clears its per-request state
        // and restores the default shared timeout, so it can be started again.
        onResponse(response);

        mListener = null;
        mCall = null;
        mOriginalError = null;
        releaseRetry();

        resetRetrofit(0);
    }

    @CallSuper
    @Override
    public final void onFailure(Call<T> call, Throwable t) {

        // Transport failures are retried only when the connection check is enabled.
        if (mUsingRetry) {
            if (!mSkipInternetCheck) {
                if (retry())
                    return;
            }
        }

        if (!mSkipInternetCheck) {
            if (call != null && call.request() != null && call.request().url() != null) {
                String failedUrl = call.request().url().toString();
                // Records the failed request's URL with the data manager before the check runs.
                CTVDataManager.getInstance().saveLastFailedUrl(failedUrl);
            }
        }

        // Starts a connection check with this controller as its listener; the check's onSuccess or
        // onError decides which error reaches the subclass. The check controller skips its own
        // check, so checks never nest.
        if (!mSkipInternetCheck) {
            mOriginalError = t;
            CTVCheckConnectionController controller = new CTVCheckConnectionController();
            controller.setListener(this);
            controller.start();
        } else
            deliverError(t);
    }

    /**
     * Common exit for every failure: notifies the subclass, then clears state the same way a
     * delivered response does.
     */
    private void deliverError(Throwable t) {
        onFailure(t);
        mListener = null;
        mCall = null;
        mOriginalError = null;
        releaseRetry();
        resetRetrofit(0);
    }

    @Override
    public void onSuccess(CTVResponse contentResponse) {
        // The check says the network is up, so the failure came from the request itself and the
        // original error is delivered.
        deliverError(mOriginalError);
    }

    /**
     * Handles situations where we tried to check connection and got an error
     */
    @Override
    public void onError(CTVResponseType type, Throwable t) {
        // The original transport error is dropped and CTVMissingInternetConnection is delivered
        // instead.
        deliverError(new CTVMissingInternetConnection());
    }

    private void releaseRetry() {
        if (mRetryPolicy != null) {
            mRetryPolicy.release();
            mRetryPolicy = null;
        }
    }

    /**
     * Returns what the policy's retry() returns, or false when there is no policy.
     */
    public boolean retry() {
        return mRetryPolicy != null ? mRetryPolicy.retry() : false;
    }

    public abstract void onResponse(retrofit2.Response<T> response);

    public abstract void onFailure(Throwable t);

    public abstract void start();

    /**
     * Retrofit converter that turns an HTML page into a CTVGetEULAResponse; the EULA controller
     * registers it through FACTORY.
     */
    static final class PageAdapter implements Converter<ResponseBody, CTVGetEULAResponse> {

        static final Converter.Factory FACTORY = new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                    Annotation[] annotations,
                                                                    Retrofit retrofit) {
                // Claims only CTVGetEULAResponse; returning null lets Retrofit try the next
                // converter factory for any other type.
                if (type == CTVGetEULAResponse.class) {
                    return new PageAdapter();
                }
                return null;
            }
        };

        @Override
        public CTVGetEULAResponse convert(ResponseBody value) throws IOException {

            // Reads the whole body into memory at once; a ResponseBody can only be read once.
            String html = value.string(); // The entire HTML response
            org.jsoup.nodes.Document document = Jsoup.parse(html);
            Elements bodyElements = document.getElementsByTag("body");

            // Elements.toString() gives the outer HTML of the matched body elements, tags
            // included, and that text becomes the response.
            return new CTVGetEULAResponse(bodyElements.toString());
        }
    }
}
