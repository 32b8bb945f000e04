/*
 * Runs both requests on this thread with blocking calls through its own Retrofit client on the SDK
 * base URL, languages first and countries second. Each goes through fetchList, which turns any
 * caught failure into an empty list. isInProgress() is true from the start of run() until both
 * calls are done, and the listener is called at most once.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import com.google.gson.GsonBuilder;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.models.CTVCountry;
import com.zenbezo.cellcomtvsdk.models.CTVLanguage;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the languages and the countries lists one after the other and delivers both once on the
 * main handler. A list whose request failed is delivered empty, so listeners hear of the failure.
 */
public class FetchCountriesAndLanguagesThread extends Thread {

    private static final String TAG = "FetchCountriesAndLanguagesThread";

    private FetchCountriesAndLanguagesThreadCallback mListener;
    private boolean mIsInProgress = false;

    public interface FetchCountriesAndLanguagesThreadCallback {
        void onCountriesAndLanguagesReady(List<CTVLanguage> languageList, List<CTVCountry> countryList);
    }

    public FetchCountriesAndLanguagesThread(FetchCountriesAndLanguagesThreadCallback listener) {
        mListener = listener;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    @Override
    public void run() {
        mIsInProgress = true;
        // Lenient Gson accepts slightly malformed JSON, such as unquoted names, that a strict
        // parser rejects.
        CTVApi api = new Retrofit.Builder().baseUrl(NorriraTvSDK.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build().create(CTVApi.class);

        // A failed languages request does not stop the countries request, since fetchList catches
        // exceptions and returns a list instead.
        final List<CTVLanguage> languages = fetchList(api.getLanguagesList(CTVUrlFactory.getLanguageUrl()));
        final List<CTVCountry> countries = fetchList(api.getCountriesList(CTVUrlFactory.getCountriesUrl()));

        // Cleared before posting, so isInProgress() already reads false when the listener runs.
        mIsInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCountriesAndLanguagesReady(languages, countries);
                    mListener = null;
                }
            }
        });
    }

    /**
     * The response is a JSON object of lists; the lists are joined in the order they come.
     */
    private static <T> List<T> fetchList(Call<Map<String, List<T>>> call) {
        try {
            Response<Map<String, List<T>>> response = call.execute();
            List<T> result = new ArrayList<>();
            if (!response.isSuccessful() || response.body() == null) {
                return result;
            }
            // For a body {"a":[x,y],"b":null,"c":[z]}, the result is [x,y,z], with null lists
            // skipped.
            for (List<T> list : response.body().values()) {
                if (list != null) {
                    result.addAll(list);
                }
            }
            return result;
        } catch (Exception e) {
            // Only the message is logged, and the caller gets an empty list, just as for a non-2xx
            // response.
            CTVLogUtils.e(TAG, "fetch failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
