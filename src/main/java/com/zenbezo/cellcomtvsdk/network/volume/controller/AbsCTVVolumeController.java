package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.google.gson.GsonBuilder;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the music-service controllers. Unlike AbsCTVController each call names its own base
 * address (the music service has several domains), and there is no retry or connectivity check:
 * subclasses report to mListener, then call super, which drops the listener and the call.
 */
public abstract class AbsCTVVolumeController<T> implements Callback<T> {

    protected ICTVResponse<T> mListener;
    protected Call<T> mCall;
    private Object mExtra;

    public abstract void start();

    /**
     * baseUrl must end with "/". Public so that the fetch threads can make their own calls.
     */
    public static Retrofit buildRetrofit(String baseUrl) {
        return buildRetrofitWithHeader(baseUrl, Collections.<String, String>emptyMap());
    }

    /**
     * Every request through the returned Retrofit carries the given headers.
     */
    public static Retrofit buildRetrofitWithHeader(String baseUrl, final Map<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet())
                builder.header(entry.getKey(), entry.getValue());
            return chain.proceed(builder.build());
        }).build();
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    protected Object getExtra() {
        return mExtra;
    }

    public AbsCTVVolumeController<T> setExtra(Object extra) {
        mExtra = extra;
        return this;
    }

    public AbsCTVVolumeController<T> setListener(ICTVResponse listener) {
        mListener = listener;
        return this;
    }

    /**
     * The listener is cleared first, so nothing is delivered afterwards.
     */
    public void cancel() {
        mListener = null;
        if (mCall != null)
            mCall.cancel();
        mCall = null;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        mListener = null;
        mCall = null;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        mListener = null;
        mCall = null;
    }
}
