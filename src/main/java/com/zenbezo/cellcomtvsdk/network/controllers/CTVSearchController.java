/*
 * Runs a catalog search or an auto-complete lookup against the search URL from
 * CTVCustomConfigsManager, either blocking through startSync or asynchronously through start. Both
 * paths choose the request style the same way. A URL that already carries a query string gets the
 * term, paging, field selection, optional filter and ordering appended as query parameters by
 * buildUrl. A URL without one receives the same inputs as a CTVSearchRequestBody. Asynchronous
 * results go to the listener tagged SEARCH_RESPONSE or AUTO_COMPLETE_RESPONSE according to the
 * search type.
 */
package com.zenbezo.cellcomtvsdk.network.controllers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVSearchManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.enums.CTVSearchRequestType;
import com.zenbezo.cellcomtvsdk.models.CTVSearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSearchResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;

import retrofit2.Response;

public class CTVSearchController extends AbsCTVController<CTVSearchResponse> {

    private static final String TAG = "CTVSearchController";

    /**
     * Comma-separated fields requested in $select for a full search; auto-complete asks for the
     * shorter list below.
     */
    public static final String SEARCH_SELECT = "titleHebrew,titleEnglish,titleRussian,vodId,type,subtype,posterUrl," +
            "categories,prize,channelId,SeriesID,programId,descriptionLong,rating";

    public static final String AUTO_COLMPLETE_SEARCH_SELECT = "titleHebrew,titleEnglish,titleRussian,prize";

    private String mTerm;
    private int mSkip;
    private CTVSearchRequestType mSearchType;
    private SearchControllerFiltersEnum mFilter;

    /**
     * Already percent-encoded, so buildUrl appends it without further encoding.
     */
    public static final String SEARCH_ORDER_BY = "search.score%28%29+desc%2C+prize+desc";

    public static final String AUTO_COMPLETE = "auto_complete";

    public enum SearchControllerFiltersEnum {
        FILTER_NONE(""),
        /**
         * Each filter's text is appended raw after $filter=, so it must already be in query form;
         * the empty text of FILTER_NONE is never appended.
         */
        FILTER_PROGRAMS("type+ne+'program'");


        private String mFilter;

        SearchControllerFiltersEnum(String filter) {

            mFilter = filter;
        }

        public String getFilter() {
            return mFilter;
        }
    }

    public CTVSearchController(String term, int skip, CTVSearchRequestType searchType) {
        this(term, skip, searchType, SearchControllerFiltersEnum.FILTER_NONE);
    }

    public CTVSearchController(String term, int skip, CTVSearchRequestType searchType, SearchControllerFiltersEnum filter) {

        mTerm = term;
        mSkip = skip;
        mSearchType = searchType;
        mFilter = filter;
    }

    /**
     * Blocks until the call completes, so it must run off the main thread, and it never calls the
     * listener. Returns null when an IOException occurs or when the response body is null, as it
     * is for an unsuccessful HTTP status.
     */
    @Nullable
    public CTVSearchResponse startSync(){

        String searchUrl = CTVCustomConfigsManager.getInstance().getSearchUrl();

        if(searchUrl == null){
            throw new RuntimeException("search url is null");
        }

        // The regex needs the escaped ?. For "a/s?v=1" the split has two parts and selects the
        // query-string style. "a/s" gives one part, and so does "a/s?" because trailing empty
        // parts are dropped; both select the request-body style.
        String[] splited = searchUrl.split("\\?");

        CTVSearchResponse searchResponse = null;
        if (splited.length > 1) {
            // buildUrl gets the whole URL, so the existing query is kept and the new parameters
            // follow with &.
            String newUrl = buildUrl(searchUrl);

            mCall = buildRetrofit().create(CTVApi.class).sendSearch(newUrl);
            try {
                searchResponse = (CTVSearchResponse) mCall.execute().body();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            String url = splited[0];
            mCall = buildRetrofit().create(CTVApi.class).sendSearch(url, new CTVSearchRequestBody(mTerm, mSkip, mSearchType, mFilter));
            try {
                searchResponse = (CTVSearchResponse) mCall.execute().body();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return searchResponse;

    }

    @Override
    public void start() {

        // Same URL check and branching as startSync, but the call is enqueued and its outcome
        // reaches onResponse or onFailure.
        String searchUrl = CTVCustomConfigsManager.getInstance().getSearchUrl();

        if(searchUrl == null){
            throw new RuntimeException("search url is null");
        }

        String[] splited = searchUrl.split("\\?");

        if (splited.length > 1) {
            String newUrl = buildUrl(searchUrl);

            mCall = buildRetrofit().create(CTVApi.class).sendSearch(newUrl);
            mCall.enqueue(this);

        } else {
            String url = splited[0];
            mCall = buildRetrofit().create(CTVApi.class).sendSearch(url, new CTVSearchRequestBody(mTerm, mSkip, mSearchType, mFilter));
            mCall.enqueue(this);
        }
    }

    /**
     * For skip 20, term "a b", type SEARCH and FILTER_NONE, the result is the URL plus
     * &$skip=20&search=a%20b&$select= followed by SEARCH_SELECT, then &$orderby= followed by
     * SEARCH_ORDER_BY; mFilter must not be null.
     */
    @NonNull
    private String buildUrl(String url) {
        StringBuilder sb = new StringBuilder();

        sb.append(url);
        sb.append("&$skip=");
        sb.append(mSkip);
        sb.append("&search=");
        // encode the term so it can't add or change query parameters
        sb.append(Uri.encode(mTerm));
        sb.append("&$select=");
        sb.append(mSearchType == CTVSearchRequestType.AUTO_COMPLETE ? AUTO_COLMPLETE_SEARCH_SELECT : SEARCH_SELECT);

        if (mFilter != SearchControllerFiltersEnum.FILTER_NONE) {
            sb.append("&$filter=");
            sb.append(mFilter.getFilter());
        }
        sb.append("&$orderby=");
        sb.append(SEARCH_ORDER_BY);

        // Only auto-complete adds searchFields, whose value CTVSearchManager derives from the term
        // itself.
        if (mSearchType == CTVSearchRequestType.AUTO_COMPLETE) {
            CTVSearchManager.SuggestFieldTypes type = CTVSearchManager.getSuggestFieldType(mTerm);
            sb.append("&searchFields=");
            sb.append(type.getValue());
        }

        CTVLogUtils.d(TAG, "stringBuilder - " + sb.toString());
        CTVLogUtils.d(TAG, "mFilter - " + mFilter.getFilter());
        return sb.toString();
    }

    /**
     * Takes effect only for requests built after this call, since the filter is read when start or
     * startSync runs.
     */
    public void setFilter(SearchControllerFiltersEnum filter) {
        this.mFilter = filter;
    }

    @Override
    public void onResponse(Response<CTVSearchResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // Any type other than SEARCH is tagged AUTO_COMPLETE_RESPONSE, while errors are
                // always tagged SEARCH_RESPONSE.
                CTVResponseType type = mSearchType == CTVSearchRequestType.SEARCH ? CTVResponseType.SEARCH_RESPONSE : CTVResponseType.AUTO_COMPLETE_RESPONSE;
                CTVResponse ctvResponse = new CTVResponse<>(type, response.body(), getExtra());
                mListener.onSuccess(ctvResponse);
            } else {
                mListener.onError(CTVResponseType.SEARCH_RESPONSE, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SEARCH_RESPONSE, e);
        }
    }

}
