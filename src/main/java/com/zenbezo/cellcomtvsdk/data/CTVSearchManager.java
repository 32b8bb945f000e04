/*
 * Singleton that runs VOD searches and turns a chosen search result into a VOD asset. searchVod
 * runs a FetchSearchResult in the background and reports both result lists on the main handler.
 * synchronousSearchNoFilters returns a search response directly to the caller.
 * searchVodFromAutoComplete runs a CTVSearchController whose success only stores the content and
 * signals onGetSearchResult. All paths share mSearchResults, which holds whatever arrived last,
 * and the single mCallback. getAssetFromSearchResult remembers the clicked result and asks
 * CTVAssetsManager for details, which come back through onFetchDetailsForAssetComplete.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.enums.CTVSearchRequestType;
import com.zenbezo.cellcomtvsdk.exceptions.CTVMissingInternetConnection;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSearchResult;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSearchResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVSearchController;
import com.zenbezo.cellcomtvsdk.threads.FetchSearchResult;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

public class CTVSearchManager implements ICTVResponse, CTVAssetsManager.CTVFetchDetailsForAssetsCallback, FetchSearchResult.FetchSearchResultCallback {
    /**
     * Single listener for every path; while it is null, results are still stored but nobody is
     * notified.
     */
    private SearchResultCallback mCallback;
    /**
     * Search started by searchVod or synchronousSearchNoFilters; cancelSearch cancels and clears
     * it, so each new search replaces the previous one.
     */
    private FetchSearchResult mFetchSearchResult;

    /**
     * The instance is built the first time LazyHolder is touched, and the JVM's class
     * initialisation makes that creation happen once.
     */
    public static CTVSearchManager getInstance() {
        return CTVSearchManager.LazyHolder.INSTANCE;
    }

    /**
     * Maps a query's script to the name of the suggestion field; getValue returns that name
     * string.
     */
    public enum SuggestFieldTypes {
        hebrew("suggestField"),
        english("suggestFieldEnglish"),
        russian("suggestFieldRussian");

        private String mValue;

        public String getValue() {
            return mValue;
        }

        SuggestFieldTypes(String value) {
            mValue = value;
        }
    }

    private static class LazyHolder {
        private static CTVSearchManager INSTANCE = new CTVSearchManager();
    }

    public interface SearchResultCallback {
        void onGetBothSearchResult(ArrayList<CTVSearchResult> searchResults, ArrayList<CTVSearchResult> autoCompleteResults, boolean fromSpeech);
        void onGetSearchResult();
        void onSearchError(CTVResponseType responseType, Throwable e);
        void onGetVodAssetFromSearchResult(CTVSearchResult result, CTVVodAsset asset);
    }

    /**
     * Used only by the autocomplete path; it is kept separate from mFetchSearchResult so each can
     * be cancelled on its own.
     */
    private CTVSearchController mSearchController;
    /**
     * Overwritten by whichever search path finishes last and returned as-is by getSearchResults.
     */
    private ArrayList<CTVSearchResult> mSearchResults;
    /**
     * Holds the most recent clicked result, so a details answer is paired with whichever result
     * was requested last.
     */
    private CTVSearchResult mLastClickedSearchResult;

    public void searchVod(String query, final int count, final boolean fromSpeech) {

        // A null or empty query returns here before cancelSearch, so any running search keeps
        // going.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        cancelSearch();

        mFetchSearchResult = new FetchSearchResult();
        // The callback is set before search starts so completion reaches
        // onFetchSearchResultsComplete on this manager.
        mFetchSearchResult.setCallback(this);
        mFetchSearchResult.search(query, count, fromSpeech);
    }

    /**
     * Blocks the calling thread and returns null for an empty query; it also cancels any running
     * async search, and no callback is set on this fetcher.
     */
    public CTVSearchResponse synchronousSearchNoFilters(String query, final int count) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        cancelSearch();

        mFetchSearchResult = new FetchSearchResult();
        return mFetchSearchResult.searchSync(query,count);
    }

    public void searchVodFromAutoComplete(String query) {
        if (TextUtils.isEmpty(query)){
            return;
        }

        cancelSearchForAutoComplete();
        // Count 0 with the program filter; the controller answers through this manager's onSuccess
        // or onError.
        mSearchController = new CTVSearchController(query,0, CTVSearchRequestType.SEARCH, CTVSearchController.SearchControllerFiltersEnum.FILTER_PROGRAMS);
        mSearchController.setListener(this);
        mSearchController.start();
    }

    @Override
    public void onFetchSearchResultsComplete(final ArrayList<CTVSearchResult> searchResults, final ArrayList<CTVSearchResult> autoCompleteResult, final boolean fromSpeech) {

        // Posting to the main handler means mSearchResults is written and the listener called on
        // the main thread.
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mSearchResults = searchResults;

                if (mCallback != null)
                    mCallback.onGetBothSearchResult(searchResults,autoCompleteResult, fromSpeech);
            }
        });
    }

    @Override
    public void onFetchSearchResultsError(CTVResponseType responseType, Throwable e) {
        // Unlike success, the error is not posted, so the listener is called on the thread that
        // reported it.
        onError(responseType, e);
    }

    @Override
    public void onSuccess(final CTVResponse response) {
        // Only SEARCH_RESPONSE is handled; other response types are ignored.
        switch (response.getResponseType()){
            case SEARCH_RESPONSE:
                // The listener gets no data in onGetSearchResult, so it has to read the list via
                // getSearchResults.
                mSearchResults = ((CTVSearchResponse) response.getResponse()).getContent();

                if (mCallback != null)
                    mCallback.onGetSearchResult();

                break;
        }

    }

    @Override
    public void onError(CTVResponseType responseType, Throwable e) {
        if (mCallback != null)
            mCallback.onSearchError(responseType, e);
    }

    /**
     * The field is nulled after cancelling so a repeated call does nothing.
     */
    public void cancelSearchForAutoComplete(){
        if (mSearchController != null){
            mSearchController.cancel();
            mSearchController = null;
        }
    }

    public void cancelSearch(){
        if (mFetchSearchResult != null) {
            mFetchSearchResult.cancelSearch();
            mFetchSearchResult = null;
        }
    }

    // Hebrew takes precedence over Cyrillic; English is the fallback
    public static SuggestFieldTypes getSuggestFieldType(String query){
        // Start from english so a query matching neither script keeps it.
        SuggestFieldTypes result = SuggestFieldTypes.english;
        if (CTVDataUtils.isStringCyrillic(query)){
            result = SuggestFieldTypes.russian;
        }

        // Checked second, so a query with both Hebrew and Cyrillic letters ends as hebrew,
        // overwriting russian.
        if (CTVDataUtils.isStringHebrew(query)){
            result = SuggestFieldTypes.hebrew;
        }

        return result;
    }

    public ArrayList<CTVSearchResult> getSearchResults() {
        return mSearchResults;
    }

    public void getAssetFromSearchResult(CTVSearchResult result){
        mLastClickedSearchResult = result;
        List<CTVVodAsset> assetsToFetch = new ArrayList<>();

        // first letter is "s" for series and "m" for movie
        String firstLetter = TextUtils.isEmpty(mLastClickedSearchResult.getType()) ? "" : mLastClickedSearchResult.getType().substring(0,1);
        // The numeric VOD id becomes the asset id for both series and movies.
        String _id = String.valueOf(mLastClickedSearchResult.getVodId());

        // When the type is empty or starts with a letter other than s or m, no asset is added and
        // the fetch below runs with an empty list.
        if (!TextUtils.isEmpty(firstLetter)){
            CTVVodAsset assetToFetch = new CTVVodAsset();

            if (firstLetter.equals("s")) {
                assetToFetch.setAssetType(CTVAssetType.SERIES);
                // A series takes its tree id from the result's categories, while a movie reuses
                // its VOD id.
                assetToFetch.setVodTreeId(result.getCategories());
                assetToFetch.setId(_id);
                assetsToFetch.add(assetToFetch);
            }

            else if (firstLetter.equals("m")){
                assetToFetch.setAssetType(CTVAssetType.MOVIE);
                assetToFetch.setVodTreeId(_id);
                assetToFetch.setId(_id);
                assetsToFetch.add(assetToFetch);
            }
        }

        // A new manager per click; this manager receives its answer in
        // onFetchDetailsForAssetComplete.
        CTVAssetsManager manager = new CTVAssetsManager();
        manager.fetchDetailsForAssets(assetsToFetch, this, false);
    }

    @Override
    public void onFetchDetailsForAssetComplete(List<CTVVodAsset> assets, Object data) {
        // Only the first returned asset is passed on; if assets exist but no result was
        // remembered, nothing is reported.
        if (mCallback != null && assets != null && !assets.isEmpty() && mLastClickedSearchResult != null){
            mCallback.onGetVodAssetFromSearchResult(mLastClickedSearchResult, assets.get(0));
        }
        else if (mCallback != null && (assets == null || assets.isEmpty())){
            // A null or empty asset list is reported as a SEARCH_RESPONSE error carrying
            // CTVMissingInternetConnection.
            mCallback.onSearchError(CTVResponseType.SEARCH_RESPONSE, new CTVMissingInternetConnection());
        }
    }

    public void setSearchResultCallback(SearchResultCallback callback){
        mCallback = callback;
    }
}
