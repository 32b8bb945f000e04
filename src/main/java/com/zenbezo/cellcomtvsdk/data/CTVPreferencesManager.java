/*
 * Keeps one cached copy of a user's server-side preference map and gives typed getters and setters
 * over its string entries. loadPreferences sends a get request through
 * CTVGetPreferencesController. onSuccess or onError receives the result, stores the returned
 * CTVPreference and notifies the registered listeners. Most writers first put the new value into
 * the cached map and then send that one key through setPreference, which the shared mInProgress
 * flag gates. Several entries hold small encodings: semicolon-joined id lists, a "|/" and "|:"
 * delimited favorites map, and JSON for bookmarks, music searches, channel time groups and
 * continue-watch data. Favorites and recently watched ids are expanded into full assets through
 * CTVAssetsManager and CTVFilterOfferingController, and their results come back into this same
 * object through the callback interfaces it implements.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAgeLevel;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelTime;
import com.zenbezo.cellcomtvsdk.models.CTVContinueWatch;
import com.zenbezo.cellcomtvsdk.models.CTVDays;
import com.zenbezo.cellcomtvsdk.models.CTVHours;
import com.zenbezo.cellcomtvsdk.models.CTVPreference;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVSearchResult;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicUser;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFilterOfferingController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetPreferencesController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVSetPreferencesController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the network response interface and both CTVAssetsManager callbacks, so every request
 * started here reports back to the singleton itself and not to the caller.
 */
public class CTVPreferencesManager implements ICTVResponse, CTVAssetsManager.CTVFetchDetailsForAssetsCallback, CTVAssetsManager.CTVFetchAssetsForPromotionsCallback {

    private static final String TAG = CTVPreferencesManager.class.getSimpleName();
    /**
     * Cached preference map, or null until the first PREFERENCES or SET_PREFERENCES response
     * arrives; each such response replaces it as a whole. Writers such as setBackscrollBookmark,
     * addAssetToFavorite and updateContinueWatch call mPreference.getPreferences() without a null
     * check, so preferences must be loaded before they run.
     */
    private CTVPreference mPreference;
    /**
     * True while a get or set request started here is outstanding. onSuccess and onError clear it.
     * While it is set, loadPreferences returns early and setPreference sends nothing unless the
     * one-shot override is raised.
     */
    private boolean mInProgress = false;
    /**
     * Becomes true only after a successful get and false after a failed one; responses to set
     * requests leave it as it is.
     */
    private boolean mIsPreferencesAvailable = false;
    /**
     * Number of favorites fetch branches still running. getFavorites sets it to 2, each branch
     * decrements it once when it finishes, and joinAssets delivers the merged list when it reaches
     * 0.
     */
    private AtomicInteger mFavoriteCounter = new AtomicInteger(0);
    /**
     * Raised just before a write that has to reach the server even while another request is
     * running; setPreference consumes it.
     */
    private boolean mOnceLiveLastWatch = false;
    /**
     * Cap on how many ids getLastWatchedArray and getLastWatched return, and on how many earlier
     * ids addLastWatched keeps for non-mobile clients.
     */
    private static final int LAST_WATCHED_MAXIMUM_ITEMS = 100;
    /**
     * Fallback for getNPVRBookmarkEndLimitInSec when the end-limit entry is missing or not all
     * digits.
     */
    public static final int NPVR_BOOKMARK_END_LIMIT_DEFAULT = 300;


    /**
     * Sorts the entries of the other continue-watch map by CTVContinueWatch's natural order and
     * reverses them, so the last entry in that order is checked first. Only the first PROGRAM
     * entry matters: the method returns programId when that entry has the same id, and null
     * otherwise. Example: the reversed list [RADIO r1, PROGRAM p7, PROGRAM p3] with programId p3
     * skips r1, stops at p7 because its id differs, and returns null.
     */
    @Nullable
    public String getBackscrollBookmarkProgramId(String programId) {
        HashMap<String, CTVContinueWatch> assetsOtherObj = getContinueWatchOtherList();

        List<CTVContinueWatch> assetsOtherList = new ArrayList<>();
        assetsOtherList.addAll(assetsOtherObj.values());
        Collections.sort(assetsOtherList);
        Collections.reverse(assetsOtherList);

        for (CTVContinueWatch continueWatch : assetsOtherList) {
            if (continueWatch.getType() != CTVContinueWatchType.PROGRAM) {
                continue;
            }

            if (TextUtils.equals(continueWatch.getId(), programId)) {
                return programId;
            }

            break;
        }

        return null;
    }

    /**
     * Reads the bookmark JSON that setBackscrollBookmark writes, an array whose element 0 maps one
     * asset id to a seconds string. Returns the seconds only when the program is the top PROGRAM
     * entry in the other continue-watch map and the stored value is all digits; otherwise it
     * returns -1. Example: the stored value [{"p3":"120"}] with p3 as the top program gives 120.
     * If the id is not in the object, getString throws JSONException, which is caught, and the
     * result is -1.
     */
    public int getBackscrollBookmarkSeconds(String programId) {

        if (checkIfValueIsAvailable(BACKSCROLL_BOOKMARK_KEY)) {
            String data = mPreference.getPreferences().get(BACKSCROLL_BOOKMARK_KEY);

            if (data != null) {
                try {
                    JSONArray backscrollBookmarks = new JSONArray(data);
                    // Throws JSONException on an empty array, and the catch below handles it.
                    JSONObject backscrollBookmarksObj = backscrollBookmarks.getJSONObject(0);

                    String backscrollProcessedProgramId = getBackscrollBookmarkProgramId(programId);

                    if (backscrollProcessedProgramId != null) {
                        String backscrollTime = backscrollBookmarksObj.getString(backscrollProcessedProgramId);
                        if (!TextUtils.isEmpty(backscrollTime) &&
                                TextUtils.isDigitsOnly(backscrollTime)) {
                            return  Integer.valueOf(backscrollTime);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return - 1;
    }

    /**
     * Method to update the BACKSCROLL_BOOKMARK_KEY preference key with backscroll time for a live program
     */

    public void setBackscrollBookmark(final String assetId, final int seconds) {

        // Each call builds a new one-element array, so the stored bookmark only ever holds the
        // most recent asset. Example: ("p3", 120) is stored as [{"p3":"120"}].
        JSONObject bookmarkPataJsonObj = new JSONObject();
        JSONArray bookmarkDataArray = new JSONArray();

        try {
            bookmarkPataJsonObj.put(assetId, Integer.toString(seconds));
            bookmarkDataArray.put(bookmarkPataJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Raises the override so that this write is sent even if another get or set request is
        // still outstanding.
        mOnceLiveLastWatch = true;
        mPreference.getPreferences().put(BACKSCROLL_BOOKMARK_KEY, bookmarkDataArray.toString());

        setPreference(BACKSCROLL_BOOKMARK_KEY, bookmarkDataArray.toString());
    }

    /**
     * Blanks the value in the cache and on the server. An empty value makes
     * checkIfValueIsAvailable false, so getBackscrollBookmarkSeconds then returns -1 locally. The
     * remote send still passes through the in-progress gate.
     */
    public void resetBackscrollBookmark() {
        mPreference.getPreferences().put(BACKSCROLL_BOOKMARK_KEY, "");

        setPreference(BACKSCROLL_BOOKMARK_KEY, "");
    }

    /**
     * Sends the raw string under its own key without putting it into the cached map.
     */
    public void setListDevices(String str) {
        setPreference("norrira.listDevicesPref", str);
    }

    /**
     * Listener for preference loading and for the expanded last-watched and favorites lists. The
     * two get callbacks run on whatever thread delivers onSuccess or onError, while the list
     * callbacks are posted to the SDK main handler.
     */
    public interface onPreferencesComplete {

        void onGetLastWatched(List<CTVVodAsset> assets);

        void onGetPreferencesComplete();

        void onGetPreferencesFailed(Throwable throwable);

        void onGetFavoriteComplete(List<CTVVodAsset> favorite);

    }

    /**
     * Notified after addAssetToFavorite runs and after removeAssestFromFavorite actually deleted
     * an entry.
     */
    public interface OnFavoriteAddedOrRemoved {

        void onFavoriteAdded(CTVVodAsset asset);

        void onFavoriteRemoved(CTVVodAsset asset);

    }

    /**
     * Notified for every SET_PREFERENCES response, whichever key the write was for.
     */
    public interface OnSetPreferencesComplete {
        void onSetPreferencesCompleteSuccessfully();

        void onSetPreferencesCompleteFailed(Throwable throwable);
    }

    /**
     * Single listener that updateMusicUsersToPreferences calls before it sends the user list.
     */
    public interface OnUpdateMusicUsers {
        void onMusicUsersUpdated();
    }

    /**
     * Holder class for the singleton: the JVM initialises INSTANCE once, the first time
     * getInstance touches LazyHolder, and class initialisation is thread-safe.
     */
    private static class LazyHolder {
        private static CTVPreferencesManager INSTANCE = new CTVPreferencesManager();
    }

    public static CTVPreferencesManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private CTVPreferencesManager() {
    }

    public boolean isPreferencesAvailable() {
        return mIsPreferencesAvailable;
    }

    /**
     * Collects the favorites results from both fetch branches. getFavorites resets it to null, and
     * joinAssets creates it and fills it.
     */
    private ArrayList<CTVVodAsset> mFavoriteAssets;

    /**
     * Copy-on-write lists let a listener register or unregister itself while a notification loop
     * is iterating, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<onPreferencesComplete> mPreferencesCallbacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnFavoriteAddedOrRemoved> mFavoriteAddedOrRemovedCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Channel time groups parsed from CHANNEL_TIME_KEY. isChannelInTimeGroup parses them lazily,
     * and only while the map is empty, so once it holds entries a later preference reload does not
     * refresh it.
     */
    private HashMap<String, CTVChannelTime> mChannelTimeMap = new HashMap<>();
    private CopyOnWriteArrayList<OnSetPreferencesComplete> mOnSetPreferencesCompletes = new CopyOnWriteArrayList<>();
    /**
     * One listener slot; each call to setOnUpdateMusicUsers replaces the previous listener.
     */
    private OnUpdateMusicUsers mOnUpdateMusicUsers;

    public void setOnUpdateMusicUsers(OnUpdateMusicUsers onUpdateMusicUsers) {
        mOnUpdateMusicUsers = onUpdateMusicUsers;
    }

    /**
     * Skips a listener that is already registered, so a repeated add does not produce repeated
     * callbacks.
     */
    public void addPreferencesCallbacks(onPreferencesComplete obj) {
        if (!mPreferencesCallbacks.contains(obj))
            mPreferencesCallbacks.add(obj);
    }

    public void removePreferencesCallbacks(onPreferencesComplete obj) {
        mPreferencesCallbacks.remove(obj);
    }

    /**
     * Does not check for duplicates: a callback added twice is notified twice for each add or
     * remove.
     */
    public void addFavoriteAddedOrRemovedCallback(OnFavoriteAddedOrRemoved callback) {
        mFavoriteAddedOrRemovedCallbacks.add(callback);
    }

    public void removeFavoriteAddedOrRemovedCallback(OnFavoriteAddedOrRemoved callback) {
        mFavoriteAddedOrRemovedCallbacks.remove(callback);
    }

    /**
     * A call made while any get or set request is outstanding is dropped and gets no callback of
     * its own. Listeners see the running request's result only if that request is a get.
     */
    public void loadPreferences() {
        if (mInProgress) {
            return;
        }
        mInProgress = true;

        CTVGetPreferencesController controller = new CTVGetPreferencesController();
        controller.setListener(this);
        controller.start();
    }

    private void setPreference(String prefranceType, String data) {
        // Writes go out only when no get or set request is in flight, or when
        // setBackscrollBookmark or persistVodItem has raised mOnceLiveLastWatch; otherwise the call sends nothing.
        // Callers that also put the value into the cached map still see it locally. The flag is
        // cleared here, so it forces exactly one send.
        if (!mInProgress || mOnceLiveLastWatch) {
            mOnceLiveLastWatch = false;
            mInProgress = true;

            // The SET_PREFERENCES response carries the server's updated CTVPreference, and
            // onSuccess stores it as the new cache.
            CTVSetPreferencesController controller = new CTVSetPreferencesController(prefranceType, data);
            controller.setListener(this);
            controller.start();
        }
    }

    /**
     * Synchronized together with the notify loops and de-duplicated, so each listener is called
     * once per set response.
     */
    public synchronized void addOnSetPreferencesCompleteCallback (OnSetPreferencesComplete onSetPreferencesComplete) {
        if (!mOnSetPreferencesCompletes.contains(onSetPreferencesComplete)) {
            mOnSetPreferencesCompletes.add(onSetPreferencesComplete);
        }
    }

    public synchronized void removeOnSetPreferencesCompleteCallback (OnSetPreferencesComplete onSetPreferencesComplete) {
        mOnSetPreferencesCompletes.remove(onSetPreferencesComplete);
    }

    /**
     * Clears mInProgress for every response type before dispatching. Both the PREFERENCES and the
     * SET_PREFERENCES case replace the whole cache with the server copy. A value put into the
     * cache after the request went out, whose own send was dropped by the gate, is therefore
     * replaced by whatever the response holds.
     */
    @Override
    public void onSuccess(CTVResponse response) {

        mInProgress = false;
        CTVResponseType type = response.getResponseType();
        switch (type) {
            case PREFERENCES:
                mPreference = (CTVPreference) response.getResponse();
                onGetPreferencesSuccess();
                break;
            case FILTER_OFFERING:
                parseFilterOfferingResult(response);
                break;
            case SET_PREFERENCES:
                mPreference = (CTVPreference) response.getResponse();
                callOnSetPreferencesCompletesSuccessfully();
                break;
            default:
                break;
        }
    }

    /**
     * Clears mInProgress and routes the failure to its listeners. A failed filter-offering request
     * counts as a finished favorites branch with no assets, so the merge in joinAssets can still
     * reach zero and deliver the other branch's results.
     */
    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

        mInProgress = false;
        switch (responseType) {
            case PREFERENCES:
                onGetPreferencesFailed(error);
                break;
            case SET_PREFERENCES:
                callOnSetPreferencesCompletesFailed(error);
                break;
            case FILTER_OFFERING:
                mFavoriteCounter.decrementAndGet();
                joinAssets(new ArrayList<CTVVodAsset>());
                break;
            default:
                break;
        }
        CTVLogUtils.d(TAG, "onGetPreferencesFailed " + error.getMessage());
    }

    /**
     * Synchronized with add/removeOnSetPreferencesCompleteCallback; listeners run on the thread
     * that delivers the response.
     */
    private synchronized void callOnSetPreferencesCompletesSuccessfully() {
        if (mOnSetPreferencesCompletes != null) {
            for (OnSetPreferencesComplete onSetPreferencesComplete : mOnSetPreferencesCompletes) {
                onSetPreferencesComplete.onSetPreferencesCompleteSuccessfully();
            }
        }
    }

    private synchronized void callOnSetPreferencesCompletesFailed(Throwable error) {
        if (mOnSetPreferencesCompletes != null) {
            for (OnSetPreferencesComplete onSetPreferencesComplete : mOnSetPreferencesCompletes) {
                onSetPreferencesComplete.onSetPreferencesCompleteFailed(error);
            }
        }
    }

    /**
     * Handles the movie branch of getFavorites. The response body is expected to be a list of id
     * strings, and the extra is the list of movie stubs that getFavorites attached. Only stubs
     * whose id appears in the body are kept, and their details are fetched with the FAVORITES tag.
     * The result returns through onFetchDetailsForAssetComplete, which decrements the counter.
     * Example: stubs for 12 and 40 with body ["40"] fetch details for 40 only. A body that is not
     * a list ends the branch with no assets.
     */
    private void parseFilterOfferingResult(CTVResponse response) {
        Response object = (Response) response.getResponse();
        Object bodyObj = object.body();

        if (bodyObj instanceof ArrayList<?>) {
            ArrayList<String> bodyResult = (ArrayList<String>) bodyObj;
            List<CTVVodAsset> favoritesAssets = (List<CTVVodAsset>) response.getExtra();
            List<CTVVodAsset> assetsId = new ArrayList<>();

            for (CTVVodAsset vodAsset : favoritesAssets) {

                if (vodAsset != null) {
                    if (bodyResult.contains((vodAsset.getId()))) {
                        assetsId.add(vodAsset);
                    }
                }
            }

            CTVAssetsManager assetsManager = new CTVAssetsManager();
            assetsManager.setExtra(FAVORITES);
            assetsManager.fetchDetailsForAssets(assetsId, this, false);
        } else {
            mFavoriteCounter.decrementAndGet();
            joinAssets(new ArrayList<CTVVodAsset>());
        }
    }

    /**
     * Method to get the Recently watched assets stored in users' preferences object from the backend.
     *
     * @return ArrayList<String> of Recently watched asset IDs.
     */

    public ArrayList<String> getLastWatchedArray() {
        // No Preferences from BE
        ArrayList<String> lastWatchedList = null;

        if (checkIfValueIsAvailable(LAST_WATCHED_KEY)) {

            String lastWatchedString = mPreference.getPreferences().get(LAST_WATCHED_KEY);
            lastWatchedList = new ArrayList<>(Arrays.asList(lastWatchedString.split(";")));
            if (lastWatchedList != null && lastWatchedList.size() > LAST_WATCHED_MAXIMUM_ITEMS) {
                lastWatchedList = new ArrayList<>(lastWatchedList.subList(
                        lastWatchedList.size() - LAST_WATCHED_MAXIMUM_ITEMS, lastWatchedList.size()));
            }
            Collections.reverse(lastWatchedList);
        }
        return lastWatchedList;
    }

    /**
     * Method to get the Recently watched assets stored in users' preferences object from the backend.
     * This Method would also call assets manager to get all the assets data
     * After fetching all assets this method would send back a callback  -
     * {@link onPreferencesComplete#onGetLastWatched(List)}
     */
    public void getLastWatched() {

        if (checkIfValueIsAvailable(LAST_WATCHED_KEY)) {

            String lastWatchedString = mPreference.getPreferences().get(LAST_WATCHED_KEY);
            ArrayList<String> lastWatchedList = new ArrayList<>(Arrays.asList(lastWatchedString.split(";")));

            if (lastWatchedList != null && lastWatchedList.size() > LAST_WATCHED_MAXIMUM_ITEMS) {
                lastWatchedList = new ArrayList<>(lastWatchedList.subList(
                        lastWatchedList.size() - LAST_WATCHED_MAXIMUM_ITEMS, lastWatchedList.size()));
            }

            // Reversing ArrayList to start showing last item added first
            Collections.reverse(lastWatchedList);

            List<CTVVodAsset> assets = new ArrayList<>();

            for (String id : lastWatchedList) {
                CTVVodAsset asset = new CTVVodAsset();
                asset.setId(id);
                assets.add(asset);
            }

            CTVAssetsManager manager = new CTVAssetsManager();
            manager.setExtra(LAST_VIEWED);

            manager.fetchDetailsForAssets(assets, this, false);

        } else {
            onGetLastWatchedSuccess(new ArrayList<CTVVodAsset>());
        }
    }

    /**
     * Removes the first earlier occurrence of assetId and appends it at the end, so a re-watched
     * asset moves to the newest position. Example: "a;c;b" stays "a;c;b" when b is added, and
     * "a;b;c" becomes "a;c;b". For non-mobile clients the earlier ids are trimmed to the last 100
     * before the append, so the stored list can hold 101 ids. If nothing is stored yet, assetId
     * alone is sent and the cache is not updated.
     */
    public void addLastWatched(String assetId) {

        if (checkIfValueIsAvailable(LAST_WATCHED_KEY)) {

            String lastWatchedString = mPreference.getPreferences().get(LAST_WATCHED_KEY);
            List<String> lastWatchedList = new ArrayList<>(Arrays.asList(lastWatchedString.split(";")));

            CTVLogUtils.d("CTVContinueWatchManager", "addLastWatched removed asset" + assetId);
            lastWatchedList.remove(assetId);
            // only non-mobile clients are limited in size
            if (NorriraTvSDK.getClientType() != CTVClientType.MOBILE && lastWatchedList.size() > LAST_WATCHED_MAXIMUM_ITEMS) {
                lastWatchedList = lastWatchedList.subList(lastWatchedList.size() - LAST_WATCHED_MAXIMUM_ITEMS, lastWatchedList.size());
            }

            StringBuilder lastWatchedWithNewAsset = new StringBuilder();

            for (String id : lastWatchedList) {
                lastWatchedWithNewAsset.append(id).append(";");
            }

            lastWatchedWithNewAsset.append(assetId);

            mPreference.getPreferences().put(LAST_WATCHED_KEY, lastWatchedWithNewAsset.toString());

            setPreference(LAST_WATCHED_KEY, lastWatchedWithNewAsset.toString());
        } else {
            setPreference(LAST_WATCHED_KEY, assetId);
        }
    }

    /**
     * Returns false when preferences are not loaded, when the key is absent, or when its value is
     * empty. Most getters here use it to choose between the stored value and their default.
     */
    private boolean checkIfValueIsAvailable(String key) {
        return (mPreference != null) &&
                !TextUtils.isEmpty(mPreference.getPreferences().get(key));
    }

    /**
     * Flattens every group of the favorites map into one list of entries. Each entry is a
     * one-letter type prefix followed by an id: "n" entries become promotions for a season fetch,
     * "m" entries become movie stubs, and any other prefix is ignored. All movie stubs travel as
     * the controller's extra, but only ids made entirely of digits go into the filter request.
     * Example: "m123" gives type "m" and id "123".
     */
    public void getFavorites() {

        if (checkIfValueIsAvailable(FAVORITES_KEY)) {
            List<String> favoritesList = new ArrayList<>();

            String savedContent = mPreference.getPreferences().get(FAVORITES_KEY);

            Map<String, ArrayList<String>> favorites = getFavoritesAsMap(savedContent);

            for (Map.Entry<String, ArrayList<String>> entry : favorites.entrySet()) {
                for (String str : entry.getValue()) {
                    favoritesList.add(str);
                }
            }


            List<CTVPromotion> promotions = new ArrayList<>();
            List<CTVVodAsset> movies = new ArrayList<>();
            List<String> movisIDs = new ArrayList<>();


            for (String favoritesListStr : favoritesList) {

                if (TextUtils.isEmpty(favoritesListStr)) {
                    continue;
                }

                String assetType = favoritesListStr.substring(0, 1);
                String id = favoritesListStr.substring(1, favoritesListStr.length());

                if (TextUtils.isEmpty(assetType)) {
                    continue;
                }

                if (assetType.equals("n")) {
                    promotions.add(new CTVPromotion(id));
                } else if (assetType.equals("m")) {
                    CTVVodAsset asset = new CTVVodAsset();
                    asset.setAssetType(CTVAssetType.MOVIE);
                    asset.setId(id);
                    movies.add(asset);

                    if (TextUtils.isDigitsOnly(id)) {
                        movisIDs.add(id);
                    }
                }
            }
            // Sets the counter and clears the accumulator before either request starts, so a fast
            // first completion cannot reach zero early and earlier results are not mixed in.
            mFavoriteCounter.set(2);
            mFavoriteAssets = null;
            CTVAssetsManager manager = new CTVAssetsManager();

            manager.fetchVODAssetsForPromotion(promotions, CTVAssetType.SEASON, this);

            CTVFilterOfferingController controller = new CTVFilterOfferingController("he", movisIDs);
            controller.setExtra(movies);
            controller.setListener(this);
            controller.start();

        } else {
            onGetFavoriteSuccess(new ArrayList<CTVVodAsset>());
        }
    }

    /**
     * Serializes the whole map and writes it both to the cache and to the server, replacing the
     * previous favorites string.
     */
    private void setFavorites(Map<String, ArrayList<String>> favoritesMap) {
        String favoritesString = getFavoritesString(favoritesMap);
        mPreference.getPreferences().put(FAVORITES_KEY, favoritesString);
        setPreference(FAVORITES_KEY, favoritesString);
    }

    /**
     * Keeps recent search titles newest first, unlike the recently watched list. It removes an
     * existing copy of the title, drops the last (oldest) entry if the list is already at the
     * configured limit, and puts the title in front. Example with limit 3: "x;y;z" plus w gives
     * "w;x;y", and "x;y;z" plus y gives "y;x;z". If nothing is stored yet, the title alone is sent
     * and the cache is not updated.
     */
    public void addLastSearchItemTitle(String itemTitle) {

        if (checkIfValueIsAvailable(LAST_SEARCHED_KEY)) {

            String lastSearchString = mPreference.getPreferences().get(LAST_SEARCHED_KEY);
            List<String> lastSearchedList = new ArrayList<>(Arrays.asList(lastSearchString.split(";")));

            CTVLogUtils.d("CTVContinueWatchManager", "addLastSearchItemTitle removed asset");
            lastSearchedList.remove(itemTitle);

            CTVCustomConfigsManager manager = CTVCustomConfigsManager.getInstance();

            int maxListSize = manager.getSearchAutoCompleteResultsNum();

            if (lastSearchedList.size() >= maxListSize) {
                lastSearchedList.remove(lastSearchedList.get(lastSearchedList.size() - 1));
            }

            StringBuilder lastSearchesWithNewAsset = new StringBuilder();

            lastSearchesWithNewAsset.append(itemTitle);

            for (String id : lastSearchedList) {
                lastSearchesWithNewAsset.append(";").append(id);
            }

            String lastSearchesString = lastSearchesWithNewAsset.toString();

            mPreference.getPreferences().put(LAST_SEARCHED_KEY, lastSearchesString);

            setPreference(LAST_SEARCHED_KEY, lastSearchesString);
        } else {
            setPreference(LAST_SEARCHED_KEY, itemTitle);
        }
    }

    /**
     * Returns null when nothing is stored. Otherwise each ';'-separated term becomes a
     * CTVSearchResult, and the term is placed in the title field that
     * CTVSearchManager.getSuggestFieldType reports; any other classification goes into the English
     * field.
     */
    public ArrayList<CTVSearchResult> getLastSearchedTerms() {
        ArrayList<CTVSearchResult> assets = null;

        if (!checkIfValueIsAvailable(LAST_SEARCHED_KEY)) {
            return null;
        }

        String lastSearchString = mPreference.getPreferences().get(LAST_SEARCHED_KEY);
        List<String> searchedList = new ArrayList<>(Arrays.asList(lastSearchString.split(";")));

        assets = new ArrayList<>();

        for (String searchTitle : searchedList) {

            CTVSearchResult asset = new CTVSearchResult();

            CTVSearchManager.SuggestFieldTypes searchFieldType = CTVSearchManager.getSuggestFieldType(searchTitle);

            switch (searchFieldType) {
                case russian:
                    asset.setTitleRussian(searchTitle);
                    break;
                case hebrew:
                    asset.setTitleHebrew(searchTitle);
                    break;
                default:
                    asset.setTitleEnglish(searchTitle);
                    break;

            }

            assets.add(asset);

        }

        return assets;
    }


    /**
     * An empty map serializes to "", which the cache then reports as unavailable.
     */
    public void clearFavorites() {
        setFavorites(new HashMap<String, ArrayList<String>>());
    }

    /**
     * Builds the group part of a favorites key: the first "AMS::Product" metadata value, otherwise
     * the service id, otherwise "". A null asset also gives "".
     */
    private String getTLString(CTVVodAsset asset) {

        if (asset == null) {
            return "";
        }

        if (asset.getVodDetails() != null && asset.getVodDetails().getMovieMetadata() != null) {

            if (asset.getVodDetails().getMovieMetadata() != null) {

                List<String> movieMetadata = asset.getVodDetails().getMovieMetadata().get("AMS::Product");

                if (movieMetadata != null && movieMetadata.size() > 0) {
                    return movieMetadata.get(0);
                }
            }
        }
        if (asset.getServiceId() != null)
            return asset.getServiceId();

        return "";
    }

    /**
     * Prefers the VOD tree id over the plain id. Favorites entries store this id, and
     * isFavoriteAssetExists compares against it.
     */
    private String getIDString(CTVVodAsset asset) {

        if (asset.getVodTreeId() != null)
            return asset.getVodTreeId();

        return asset.getId();
    }

    /**
     * Id used for recently watched lookups: the asset id, otherwise the id from its VOD details,
     * otherwise null.
     */
    private String getAssetID(CTVVodAsset asset) {

        if (asset.getId() != null)
            return asset.getId();

        if (asset.getVodDetails() != null)
            return asset.getVodDetails().getId();

        return null;
    }

    /**
     * Maps an asset to its favorites prefix: "m" for MOVIE, "n" for SEASON and EPISODE, and null
     * for anything else, which callers treat as not storable. When the asset has no type set, the
     * method reads the first "SVOD::Type" metadata value, so such an asset needs VOD details that
     * contain that entry.
     */
    private String getAssetType(CTVVodAsset asset) {

        CTVAssetType assetType = CTVAssetType.UNKNONW;

        if (asset.getAssetType() != null)
            assetType = asset.getAssetType();
        else if (asset.getVodDetails().getMovieMetadata().get("SVOD::Type").get(0).toLowerCase().equals("movie"))
            assetType = CTVAssetType.MOVIE;

        switch (assetType) {
            case MOVIE:
                return "m";

            case SEASON:
                return "n";

            case EPISODE:
                return "n";

            default:
                return null;
        }
    }


    /**
     * Parses the favorites format: groups are separated by "|/", and each group is "key|:id;id".
     * The pipe is escaped because split takes a regex. Example: "/P1|:m12;n40|//|:m7" gives
     * {"/P1": [m12, n40], "/": [m7]}. A group that does not split into exactly two parts is
     * skipped, and "key|:" with nothing after it is one of them. The method returns null, not an
     * empty map, when no group survives.
     */
    private Map<String, ArrayList<String>> getFavoritesAsMap(String savedContent) {
        Map<String, ArrayList<String>> favoritesMap = new HashMap<>();

        String favoritePairs[] = savedContent.split("\\|/");

        for (String pair : favoritePairs) {

            String tempPair[] = pair.split("\\|:");

            ArrayList<String> list = new ArrayList<>();

            if (tempPair.length == 2) {
                String tempPairPair[] = tempPair[1].split(";");

                for (String favId : tempPairPair) {
                    list.add(favId);
                }
            }

            if (list.size() == 0)
                continue;

            favoritesMap.put(tempPair[0], list);

        }

        if (!favoritesMap.isEmpty())
            return favoritesMap;

        return null;
    }

    /**
     * Inverse of getFavoritesAsMap. Example: {"/P1": [m12, n40]} gives "/P1|:m12;n40". Group order
     * follows HashMap iteration, so it can change between writes. A group with an empty list is
     * written as "key|:", which parsing later drops.
     */
    private String getFavoritesString(Map<String, ArrayList<String>> favoritesMap) {
        StringBuilder favoritesString = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, ArrayList<String>> entry : favoritesMap.entrySet()) {
            if (index != 0)
                favoritesString.append("|/");

            favoritesString.append(entry.getKey());
            favoritesString.append("|:");

            int index2 = 0;

            for (String id : entry.getValue()) {

                favoritesString.append(id);
                index2++;
                if (index2 != entry.getValue().size()) {
                    favoritesString.append(";");
                }
            }
            index++;
        }

        return favoritesString.toString();
    }

    public String getNewAssetDuration() {
        if (checkIfValueIsAvailable(NEW_DURATION_KEY)) {
            return mPreference.getPreferences().get(NEW_DURATION_KEY);
        }
        return null;
    }

    public String getLWEDisplay() {
        if (checkIfValueIsAvailable(LWEDISPLAY_KEY)) {
            return mPreference.getPreferences().get(LWEDISPLAY_KEY);
        }
        return null;
    }

    /**
     * Parses the stored start limit. A missing value or one that does not parse as an int gives
     * 180.
     */
    public int getStartLimitSuccess() {
        if (checkIfValueIsAvailable(START_LIMIT_KEY)) {
            String limit = mPreference.getPreferences().get(START_LIMIT_KEY);
            try {
                return Integer.parseInt(limit);
            } catch (NumberFormatException e) {
                return 180;
            }
        }
        return 180;
    }

    /**
     * Same key as getNPVRBookmarkEndLimitInSec but with a different fallback, 600, and it accepts
     * any value Integer.parseInt accepts, including a negative number.
     */
    public int getEndLimitSuccess() {
        if (checkIfValueIsAvailable(END_LIMIT_KEY)) {
            String limit = mPreference.getPreferences().get(END_LIMIT_KEY);
            try {
                return Integer.parseInt(limit);
            } catch (NumberFormatException e) {
                return 600;
            }
        }
        return 600;
    }

    /**
     * Reads the same end-limit key as getEndLimitSuccess, but only accepts an all-digit string.
     * Example: "-5" gives -5 from getEndLimitSuccess but 300 here. The catch covers an all-digit
     * string too large for an int.
     */
    public int getNPVRBookmarkEndLimitInSec() {
        if (checkIfValueIsAvailable(END_LIMIT_KEY)) {
            try {
                String endLimitStr = mPreference.getPreferences().get(END_LIMIT_KEY);

                if (!TextUtils.isEmpty(endLimitStr) && TextUtils.isDigitsOnly(endLimitStr)) {
                    return Integer.parseInt(endLimitStr);
                }
            } catch (NumberFormatException e) {

            }
        }

        return NPVR_BOOKMARK_END_LIMIT_DEFAULT;
    }

    /**
     * Matches on the id after the one-letter prefix and ignores both the prefix and the group key.
     * Example: the entry "m123" matches an asset whose tree id, or whose id when there is no tree
     * id, is "123".
     */
    public boolean isFavoriteAssetExists(CTVVodAsset vodAsset) {

        if (checkIfValueIsAvailable(FAVORITES_KEY)) {
            String savedContent = mPreference.getPreferences().get(FAVORITES_KEY);

            Map<String, ArrayList<String>> favorites = getFavoritesAsMap(savedContent);
            String idString = getIDString(vodAsset);

            if (favorites != null && idString != null) {
                for (ArrayList<String> favList : favorites.values()) {
                    for (String fav : favList) {
                        if (fav.length() > 1 && fav.substring(1).equals(idString)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        return false;
    }

    /**
     * True as soon as any parsed group holds at least one id. A stored string with no valid group
     * parses to null and gives false.
     */
    public boolean isFavoriteExists() {

        if (checkIfValueIsAvailable(FAVORITES_KEY)) {

            String savedContent = mPreference.getPreferences().get(FAVORITES_KEY);

            if (TextUtils.isEmpty(savedContent)) {
                return false;
            }

            Map<String, ArrayList<String>> favorites = getFavoritesAsMap(savedContent);

            if (favorites != null) {
                for (Map.Entry<String, ArrayList<String>> entry : favorites.entrySet()) {

                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        return true;
                    }

                }
            }
            return false;

        }

        return false;
    }

    /**
     * The stored value is a JSON array of {"title": ...} objects. The array text is rebuilt by
     * hand and the new term is appended at the end, but only if no existing title equals it; for a
     * duplicate nothing is sent. Example: [{"title":"a"}] plus b gives
     * [{"title":"a"},{"title":"b"}]. If parsing fails, only the entries read before the failure
     * are kept. The cache is not updated here, so it changes only when the set response replaces
     * it.
     */
    public void addMusicSearchTermToPreferences(String searchTerm) {
        if (checkIfValueIsAvailable(MUSIC_SEARCH_RESULTS)) {
            String recentlySearchedTerms = getRecentlySearchedTerms();

            ArrayList<CTVAbsMusicAsset> searchTerms = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(recentlySearchedTerms);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CTVAbsMusicAsset asset = new CTVAbsMusicAsset();
                    asset.setName(jsonObject.getString("title"));
                    searchTerms.add(asset);
                }
            } catch (Exception e) {
                CTVLogUtils.d(TAG, "addMusicSearchTermToPreferences parse failed " + e.getMessage());
            }

            boolean isSearchTermNew = true;

            String searchTermsStrDict = "[";
            for (CTVAbsMusicAsset asset : searchTerms) {
                if (asset.getName().equals(searchTerm)) {
                    isSearchTermNew = false;
                }
                searchTermsStrDict += createMusicSearchTermStrDict(asset.getName());
                // Compares by reference with the last element to decide whether a comma is needed
                // after this object.
                if (asset != searchTerms.get(searchTerms.size() - 1)) {
                    searchTermsStrDict += ",";
                }
            }

            if (isSearchTermNew) {
                addCurrentMusicSearchTermToStrAndSendPreferences(searchTerm, searchTerms.isEmpty() ? searchTermsStrDict : searchTermsStrDict + ",");
            }

        } else {
            addCurrentMusicSearchTermToStrAndSendPreferences(searchTerm, "[");
        }
    }

    /**
     * Appends the new term object to the prefix the caller built, closes the array, and sends it.
     */
    private void addCurrentMusicSearchTermToStrAndSendPreferences(String searchTerm, String searchTermsStrDict) {
        if (searchTerm != null) {
            searchTermsStrDict += createMusicSearchTermStrDict(searchTerm);
        }

        searchTermsStrDict += "]";

        setPreference(MUSIC_SEARCH_RESULTS, searchTermsStrDict);
    }

    /**
     * JSONObject.quote escapes quotes and control characters, so titles containing them still
     * produce valid JSON.
     */
    private String createMusicSearchTermStrDict(String name) {
        return name != null ? "{\"title\":" + JSONObject.quote(name) + "}" : "";
    }

    public String getRecentlySearchedTerms() {
        if (checkIfValueIsAvailable(MUSIC_SEARCH_RESULTS)) {
            return mPreference.getPreferences().get(MUSIC_SEARCH_RESULTS);
        }
        return null;
    }

    /**
     * Exact, case-sensitive match of getAssetID against the ';'-separated recently watched ids.
     */
    public boolean isLastWatched(CTVVodAsset vodAsset) {
        if (checkIfValueIsAvailable(LAST_WATCHED_KEY)) {

            String lastWatched = mPreference.getPreferences().get(LAST_WATCHED_KEY);

            if (Arrays.asList(lastWatched.split(";")).contains(getAssetID(vodAsset))) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * A missing value or one that does not parse as a long gives the fixed default.
     */
    public long getScreensbackgroundRefreshTime() {

        if (checkIfValueIsAvailable(SCREEN_BACKGROUND_REFRESH_KEY)) {
            String time = mPreference.getPreferences().get(SCREEN_BACKGROUND_REFRESH_KEY);
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e) {
                return 3600000L;
            }
        }
        return 3600000L;
    }

    /**
     * Boolean.parseBoolean does not throw and is true only for "true" in any letter case, so any
     * other stored text gives false.
     */
    public boolean norriraCDSStatusEnabled() {
        if (checkIfValueIsAvailable(CDS_REQUEST_STATUS)) {
            String norriraStatus = mPreference.getPreferences().get(CDS_REQUEST_STATUS);
            try {
                return Boolean.parseBoolean(norriraStatus);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public long getNorriraCDSTimeInterval() {
        if (checkIfValueIsAvailable(CDS_TIME_INTERVAL)) {
            String time = mPreference.getPreferences().get(CDS_TIME_INTERVAL);
            try {
                return Long.parseLong(time);
            } catch (Exception e) {
                return 1800000L;
            }
        }
        return 1800000L;
    }


    public long getVodCategoryTreeRefreshInterval() {
        if (checkIfValueIsAvailable(VOD_CATEGORY_TREE_REFRESH_INTERVAL)) {
            String interval = mPreference.getPreferences().get(VOD_CATEGORY_TREE_REFRESH_INTERVAL);
            try {
                return Long.parseLong(interval);
            } catch (Exception e) {
                return 3600000L;
            }
        }
        return 3600000L;
    }

    /**
     * The argument is a channel as JSON text, and its "timeGroup" decides the result. An empty
     * argument gives true. A hard-coded marker in the string on a set-top box gives true. Text
     * that does not parse, or has no timeGroup, gives false. No channel-time preference, or a
     * group that is not listed, gives true. When the group has days, only today's entry decides
     * and a missing day gives false. Otherwise its hours decide. Example: Tuesday at 14:30 gives
     * day 2 and hour 14, which lies within a range of 9 to 14 because both ends are inclusive.
     */
    public boolean isChannelInTimeGroup(String chanell) {
        if (TextUtils.isEmpty(chanell)) {
            return true;
        }

        if (chanell.contains("NETFLIX") && NorriraTvSDK.isStb()) {
            return true;
        }

        String timeGroup;
        try {
            JSONObject chanellObj = new JSONObject(chanell);
            timeGroup = chanellObj.getString("timeGroup");
        } catch (JSONException e) {
            return false;
        }

        if (!checkIfValueIsAvailable(CHANNEL_TIME_KEY)) {
            return true;
        }

        if (mChannelTimeMap.isEmpty()) {
            parseChannelTimeMap();
        }


        Calendar calendar = Calendar.getInstance();

        // Calendar numbers Sunday as 1, so subtracting 1 makes Sunday 0, Monday 1, and so on up to
        // Saturday 6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (!mChannelTimeMap.containsKey(timeGroup)) {
            return true;
        }

        CTVChannelTime CTVChannelTime = mChannelTimeMap.get(timeGroup);

        if (CTVChannelTime.getDays() != null) {

            for (CTVDays CTVDays : CTVChannelTime.getDays()) {

                if (CTVDays.getDay() == dayOfWeek) {

                    for (CTVHours CTVHours : CTVDays.getHours()) {

                        if (hour >= CTVHours.getStart() && hour <= CTVHours.getStop()) {
                            return true;
                        }
                    }

                    return false;
                }
            }

            // The group restricts by day and today has no entry, so the channel is outside its
            // window.
            return false;

        }

        if (CTVChannelTime.getHours() != null) {
            for (CTVHours CTVHours : CTVChannelTime.getHours()) {

                if (hour >= CTVHours.getStart() && hour <= CTVHours.getStop()) {
                    return true;
                }
            }
            return false;
        }

        return true;

    }

    /**
     * Gson fills a HashMap keyed by time group name with CTVChannelTime objects, replacing the
     * field.
     */
    private void parseChannelTimeMap() {
        if (checkIfValueIsAvailable(CHANNEL_TIME_KEY)) {

            String channelMap = mPreference.getPreferences().get(CHANNEL_TIME_KEY);

            Gson gson = new Gson();

            Type type = new TypeToken<HashMap<String, CTVChannelTime>>() {
            }.getType();

            mChannelTimeMap = gson.fromJson(channelMap, type);
        }
    }

    /**
     * 1 gives AGE_8, 2 gives AGE_14, 3 gives AGE_18, and anything else, including 4 and an
     * unparsable value (left at 0), gives AGE_NONE.
     */
    public CTVAgeLevel getCurrenPrentalLevelDefinedByAge() {

        if (checkIfValueIsAvailable(RATING_LEVEL)) {

            String ratingLevel = mPreference.getPreferences().get(RATING_LEVEL);
            int rating = 0;

            try {
                rating = Integer.parseInt(ratingLevel);
            } catch (NumberFormatException e) {

            }

            switch (rating) {
                case 1:
                    return CTVAgeLevel.AGE_8;
                case 2:
                    return CTVAgeLevel.AGE_14;
                case 3:
                    return CTVAgeLevel.AGE_18;
                case 4:
                    return CTVAgeLevel.AGE_NONE;
                default:
                    return CTVAgeLevel.AGE_NONE;
            }
        }

        return CTVAgeLevel.AGE_NONE;
    }

    public void setCurrenPrentalLevelDefinedByAge(CTVAgeLevel level) {
        switch (level) {
            case AGE_8:
                setPreference(RATING_LEVEL, "1");

            case AGE_14:
                setPreference(RATING_LEVEL, "2");

            case AGE_18:
                setPreference(RATING_LEVEL, "3");

            case AGE_NONE:
                setPreference(RATING_LEVEL, "4");
                break;
        }
    }

    /**
     * Returned by getParentalPinCode when neither pin key holds a value.
     */
    public static final String DEFAULT_PIN_CODE = "0000";

    /**
     * Precedence: the user's pin, then the default-pin entry, then DEFAULT_PIN_CODE.
     */
    public String getParentalPinCode() {
        String pinCode = DEFAULT_PIN_CODE;

        if (checkIfValueIsAvailable(PARENTAL_PIN)) {
            pinCode = mPreference.getPreferences().get(PARENTAL_PIN);
            if (pinCode != null && pinCode.length() > 0) {
                return pinCode;
            }
        }

        if (checkIfValueIsAvailable(PARENTAL_DEFAULT_PIN)) {
            pinCode = mPreference.getPreferences().get(PARENTAL_DEFAULT_PIN);
            if (pinCode != null && pinCode.length() > 0) {
                return pinCode;
            }
        }
        return pinCode;
    }

    /**
     * Only strings that parse to 0 through 9999 are sent, and they are sent exactly as given.
     * "0042" and "42" both pass, as does "+42", because Integer.parseInt accepts a leading plus.
     * "-1", "abc" and "10000" are ignored. The cache is not updated.
     */
    public void setParentalPinCode(String pinCode) {
        int theValue = -1;
        try {
            theValue = Integer.parseInt(pinCode);
        } catch (NumberFormatException e) {

        }

        if (theValue > -1 && theValue < 10000) {
            setPreference(PARENTAL_PIN, pinCode);
        }
    }

    public String getConcurrency() {
        if (checkIfValueIsAvailable(CONCURRENCY)) {
            return mPreference.getPreferences().get(CONCURRENCY);
        }
        return null;
    }

    public String getSubscriberId() {
        if (checkIfValueIsAvailable(SUBSCRIBER_ID)) {
            return mPreference.getPreferences().get(SUBSCRIBER_ID);
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with "true", unlike addUnsortedAtStart, which lower-cases
     * the value first.
     */
    public boolean isHodorUser() {
        if (checkIfValueIsAvailable(HODOR_USER)) {
            return mPreference.getPreferences().get(HODOR_USER).equals("true");
        }
        return false;
    }

    public String getM3U8Postfix() {
        if (checkIfValueIsAvailable(M3U8_POSTFIX)) {
            return mPreference.getPreferences().get(M3U8_POSTFIX);
        }
        return null;
    }

    public String getFirstName() {
        if (checkIfValueIsAvailable(FIRST_NAME)) {
            return mPreference.getPreferences().get(FIRST_NAME);
        }
        return null;
    }

    public String getLastName() {
        if (checkIfValueIsAvailable(LAST_NAME)) {
            return mPreference.getPreferences().get(LAST_NAME);
        }
        return null;
    }

    public String getAnaliticsServerPref() {
        if (checkIfValueIsAvailable(ANALITIC_PARAM)) {
            return mPreference.getPreferences().get(ANALITIC_PARAM);
        }
        return null;
    }

    public boolean addUnsortedAtStart() {
        if (checkIfValueIsAvailable(ADD_UNSORTED_AT_START)) {
            String add = mPreference.getPreferences().get(ADD_UNSORTED_AT_START);
            return add != null && add.toLowerCase().equals("true");
        }

        return false;
    }

    /**
     * The stored value is an expiry timestamp compared with System.currentTimeMillis(), and the
     * result is true while it is still in the future. Example: a value 60000 ahead of now gives
     * true. An unparsable value becomes 0 and gives false.
     */
    public boolean shouldAddNewIconToNPVR() {
        if (checkIfValueIsAvailable(NPVR_NEW_ICON)) {
            String expireTimeStampPref = mPreference.getPreferences().get(NPVR_NEW_ICON);
            long expireTiemstamp = 0;
            try {
                expireTiemstamp = Long.parseLong(expireTimeStampPref);
            } catch (NumberFormatException e) {
            }

            long timeDiff = expireTiemstamp - System.currentTimeMillis();
            if (timeDiff - 0 > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * A stored 0, a missing value or an unparsable value falls back to the default. A negative
     * value is returned as it is.
     */
    public long getPlayerInactiveTimeout() {

        long returnValue = 0;
        if (checkIfValueIsAvailable(PLAYER_INACTIVE_TIMEOUT)) {
            try {
                String timeOutValue = mPreference.getPreferences().get(PLAYER_INACTIVE_TIMEOUT);
                returnValue = Long.parseLong(timeOutValue);
            } catch (NumberFormatException e) {
                returnValue = 0;
            }
        }

        if (returnValue == 0) {
            //default time is 3 hours
            returnValue = 10800000L;
        }

        return returnValue;
    }

    /**
     * Same fallback rule as getPlayerInactiveTimeout: 0, missing or unparsable gives the default.
     */
    public long getAwakePopupTimeout() {

        long returnValue = 0;
        if (checkIfValueIsAvailable(AWAKE_POPUP_TIMEOUT)) {
            try {
                String timeOutValue = mPreference.getPreferences().get(AWAKE_POPUP_TIMEOUT);
                returnValue = Long.parseLong(timeOutValue);
            } catch (NumberFormatException e) {
                returnValue = 0;
            }
        }

        if (returnValue == 0) {
            //default time is 60 seconds
            returnValue = 60000L;
        }

        return returnValue;
    }

    /**
     * The default is 5 minutes expressed in milliseconds, 300000. A stored 0 also selects it.
     */
    public long getTimerMaxValue() {

        long defaultTimeValue = TimeUnit.MILLISECONDS.convert(5L, TimeUnit.MINUTES);

        long timeValue = 0;
        if (checkIfValueIsAvailable(RANDOM_TIMER_MAX_VALUE)) {
            try {
                String timeValueStr = mPreference.getPreferences().get(RANDOM_TIMER_MAX_VALUE);
                timeValue = Long.parseLong(timeValueStr);
            } catch (NumberFormatException e) {
                timeValue = 0;
            }
        }

        if (timeValue == 0) {
            timeValue = defaultTimeValue;
        }

        return timeValue;
    }

    /**
     * Defaults to 2 on a missing or unparsable value. A stored 0 is returned as 0, unlike the
     * timeout getters.
     */
    public int getFallbackProviderNumOfUrls() {
        int returnValue = 2;
        if (checkIfValueIsAvailable(CHANNEL_FALLBACK_PROVIDER_NUM_OF_URLS)) {
            try {
                String timeOutValue = mPreference.getPreferences().get(CHANNEL_FALLBACK_PROVIDER_NUM_OF_URLS);
                returnValue = Integer.parseInt(timeOutValue);
            } catch (NumberFormatException ignored) {
            }
        }

        return returnValue;
    }

    /**
     * Needs the custom-config feature switch to be on and the stored value to equal "yes" ignoring
     * case, which matches the "YES" that setUserHearingImpairment writes.
     */
    public boolean isUserHearingImpairment() {
        return CTVCustomConfigsManager.getInstance().hearingImparmentStatus() &&
                checkIfValueIsAvailable(HEARING_IMPAIRMENT_KEY) &&
                TextUtils.equals("yes", mPreference.getPreferences().get(HEARING_IMPAIRMENT_KEY).toLowerCase());
    }

    /**
     * Sends without updating the cache, so isUserHearingImpairment reflects the change only after
     * a response replaces the cached map.
     */
    public void setUserHearingImpairment(boolean hearingImparment) {
        if (hearingImparment) {
            setPreference(HEARING_IMPAIRMENT_KEY, "YES");
        } else {
            setPreference(HEARING_IMPAIRMENT_KEY, "NO");
        }
    }

    /**
     * True only when the stored value is "true" ignoring case.
     */
    public boolean isLauncherApp() {
        return checkIfValueIsAvailable(LAUNCHER_APP_KEY) &&
                TextUtils.equals("true", mPreference.getPreferences().get(LAUNCHER_APP_KEY).toLowerCase());
    }

    public void setLauncherApp(boolean shouldBeLauncher) {
        if (shouldBeLauncher) {
            setPreference(LAUNCHER_APP_KEY, "true");
        } else {
            setPreference(LAUNCHER_APP_KEY, "false");
        }
    }

    /**
     * Gson parse of the flat continue-watch list under CONTINUE_WATCH_KEY.
     * removeOldContinueWatchItem prunes this list.
     */
    @NonNull
    public ArrayList<CTVContinueWatch> getContinueWatchList() {
        if (checkIfValueIsAvailable(CONTINUE_WATCH_KEY)) {
            String continueWatchList = mPreference.getPreferences().get(CONTINUE_WATCH_KEY);
            Type type = new TypeToken<ArrayList<CTVContinueWatch>>() {
            }.getType();
            return new Gson().fromJson(continueWatchList, type);
        }
        return new ArrayList<>();
    }

    /**
     * Map that persistVodItem writes, keyed by series root id or movie id as
     * buildContinueWatchHashMap computes them.
     */
    @NonNull
    public HashMap<String, CTVContinueWatch> getContinueWatchVodList() {
        if (checkIfValueIsAvailable(CONTINUE_WATCH_VOD)) {
            String continueWatchList = mPreference.getPreferences().get(CONTINUE_WATCH_VOD);
            Type type = new TypeToken<HashMap<String, CTVContinueWatch>>() {
            }.getType();
            return new Gson().fromJson(continueWatchList, type);
        }

        return new HashMap<>();
    }

    /**
     * Map that persistOtherItem writes for programs, radio and TVOD, keyed by item id.
     */
    @NonNull
    public HashMap<String, CTVContinueWatch> getContinueWatchOtherList() {
        if (checkIfValueIsAvailable(CONTINUE_WATCH_OTHER)) {
            String continueWatchList = mPreference.getPreferences().get(CONTINUE_WATCH_OTHER);
            Type type = new TypeToken<HashMap<String, CTVContinueWatch>>() {
            }.getType();
            return new Gson().fromJson(continueWatchList, type);
        }

        return new HashMap<>();
    }


    /**
     * Does nothing while offline. SERIES and MOVIE items go to the VOD map, and PROGRAM, RADIO and
     * TVOD items go to the other map; each helper ignores types that are not its own, so any other
     * type is stored nowhere.
     */
    public void persistContinueWatchItem(CTVContinueWatch CTVContinueWatch) {

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            return;
        }

        CTVLogUtils.d(TAG, "Continue watch item to persist: " + CTVContinueWatch);

        persistVodItem(CTVContinueWatch);
        persistOtherItem(CTVContinueWatch);
    }

    /**
     * First prunes matching entries from the flat list, and that step may itself start a set
     * request. It then adds the item, sorts by natural order, and keeps the last maxListSize
     * entries. Example with limit 3: [A, B, C] plus D, sorting after C, keeps [B, C, D].
     * Rebuilding the map means that when two entries share a key, the one later in the list wins.
     * Raising the override makes the map write go out even if the prune step has just started a
     * request.
     */
    private void persistVodItem(final CTVContinueWatch continueWatchToAdd) {

        int maxListSize = CTVCustomConfigsManager.getInstance().getContinueWatchMaxSizeLimit();

        if (continueWatchToAdd.getType() == CTVContinueWatchType.SERIES ||
                continueWatchToAdd.getType() == CTVContinueWatchType.MOVIE) {

            HashMap<String, CTVContinueWatch> assetsVodObj = getContinueWatchVodList();

            List<CTVContinueWatch> assetsVodList = new ArrayList<>(assetsVodObj.values());

            // Drop matching entries of the new item from the continue watch list
            List<CTVContinueWatch> CTVContinueWatchToPass = new ArrayList<CTVContinueWatch>() {{
                add(continueWatchToAdd);
            }};

            removeOldContinueWatchItem(CTVContinueWatchToPass);

            if (checkIfValueIsAvailable(CONTINUE_WATCH_VOD)) {

                assetsVodList.add(continueWatchToAdd);
                Collections.sort(assetsVodList);

                if (assetsVodList.size() > maxListSize) {
                    assetsVodList = assetsVodList.subList(assetsVodList.size() - maxListSize, assetsVodList.size());
                }
            } else {
                assetsVodList.add(continueWatchToAdd);
            }

            assetsVodObj = buildContinueWatchHashMap(assetsVodList);

            mOnceLiveLastWatch = true;
            updateContinueWatch(CONTINUE_WATCH_VOD, assetsVodObj);
        }
    }

    /**
     * Keeps at most one RADIO entry: before a new radio item is added, the first saved one is
     * removed. Programs and TVOD items are only added. The list is then sorted and trimmed the
     * same way as in persistVodItem. No override is raised, so while a request is outstanding only
     * the cached map changes.
     */
    private void persistOtherItem(CTVContinueWatch CTVContinueWatch) {

        int maxListSize = CTVCustomConfigsManager.getInstance().getContinueWatchMaxSizeLimit();

        if (CTVContinueWatch.getType() == CTVContinueWatchType.PROGRAM ||
                CTVContinueWatch.getType() == CTVContinueWatchType.RADIO ||
                CTVContinueWatch.getType() == CTVContinueWatchType.TVOD) {

            HashMap<String, CTVContinueWatch> assetsOtherObj = getContinueWatchOtherList();

            List<CTVContinueWatch> assetsOtherList = new ArrayList<>(assetsOtherObj.values());

            if (CTVContinueWatch.getType() == CTVContinueWatchType.RADIO) {

                for (CTVContinueWatch radioContinueWatch : assetsOtherList) {

                    if (radioContinueWatch.getType() == CTVContinueWatchType.RADIO) {
                        CTVLogUtils.d("CTVContinueWatchManager", "persistContinueWatchItem removed asset");
                        // Breaking right after the removal stops the for-each loop from touching
                        // the list after it was modified.
                        assetsOtherList.remove(radioContinueWatch);
                        break;
                    }
                }
            }

            assetsOtherList.add(CTVContinueWatch);

            Collections.sort(assetsOtherList);

            if (assetsOtherList.size() > maxListSize) {
                assetsOtherList = assetsOtherList.subList(assetsOtherList.size() - maxListSize, assetsOtherList.size());
            }

            assetsOtherObj = buildContinueWatchHashMap(assetsOtherList);

            updateContinueWatch(CONTINUE_WATCH_OTHER, assetsOtherObj);
        }
    }

    /**
     * Computes each map key. A SERIES id is cut before "/SN_", so "SR_9/SN_2/EP_5" becomes "SR_9",
     * which means one entry per series; a series id must contain "/SN_" for the substring call to
     * succeed. Any other type uses its id as it is. Entries whose key comes out empty are skipped.
     */
    private HashMap<String, CTVContinueWatch> buildContinueWatchHashMap(List<CTVContinueWatch> assetsVodList) {

        HashMap<String, CTVContinueWatch> assetsVodObj = new HashMap<>();
        for (CTVContinueWatch continueWatch : assetsVodList) {

            String id;
            switch (continueWatch.getType()) {
                case SERIES:
                    int index = continueWatch.getId().indexOf("/SN_");
                    id = continueWatch.getId().substring(0, index);
                    break;
                case MOVIE:
                    id = continueWatch.getId();
                    break;
                default:
                    id = continueWatch.getId();
                    break;
            }

            if (id.isEmpty()) {
                continue;
            }
            assetsVodObj.put(id, continueWatch);
        }
        return assetsVodObj;
    }

    /**
     * Returns items from the new list, not from the saved one. An item is picked when a saved item
     * of the same type has an equal id or, for a type other than movie, contains its "SR" segment.
     * Example: new "SR_9/SN_3/EP_1" and saved "SR_9/SN_2/EP_5" match on "SR_9". If the new id has
     * no segment starting with "SR", idStart stays "" and any saved id of that type contains it.
     * removeItemsFromList then deletes saved entries by equals.
     */
    private List<CTVContinueWatch> getItemsToRemove(List<CTVContinueWatch> savedContinueWatchList, List<CTVContinueWatch> continueWatchList) {
        List<CTVContinueWatch> toRemove = new ArrayList<>();

        if (savedContinueWatchList == null || savedContinueWatchList.isEmpty()) {
            return toRemove;
        }

        for (CTVContinueWatch newCTVContinueWatchItem : continueWatchList) {
            for (CTVContinueWatch savedItem : savedContinueWatchList) {

                if (newCTVContinueWatchItem.getType() != savedItem.getType()) {
                    continue;
                }

                // Same id: mark the item for removal
                if (TextUtils.equals(newCTVContinueWatchItem.getId(), savedItem.getId())) {
                    if (!toRemove.contains(newCTVContinueWatchItem)) {
                        toRemove.add(newCTVContinueWatchItem);
                    }
                    continue;
                }

                //If it's a Movie and its id is different, we can surely say its not a match, so we continue to another item.
                if (newCTVContinueWatchItem.getType() == CTVContinueWatchType.MOVIE) {
                    continue;
                }

                // Not a movie: a saved item containing the same "SR" id segment counts as a match
                String[] idSplit = newCTVContinueWatchItem.getId().split("/");

                boolean isContainingSeason = false;
                if (idSplit.length > 0) {
                    String idStart = "";
                    for (String id : idSplit) {
                        if (id.startsWith("SR")) {
                            idStart = id;
                            break;
                        }
                    }

                    if (savedItem.getId().contains(idStart)) {
                        isContainingSeason = true;
                    }
                }

                if (isContainingSeason) {
                    if (!toRemove.contains(newCTVContinueWatchItem)) {
                        toRemove.add(newCTVContinueWatchItem);
                    }
                    break;
                }
            }
        }
        return toRemove;
    }


    /**
     * Builds the group key as "/" plus getTLString and the entry as the type prefix plus
     * getIDString, and ignores a duplicate. Example: a movie with product P1 and tree id 12 adds
     * "m12" to group "/P1", stored as "/P1|:m12". If the type maps to null, nothing is stored, but
     * listeners are still told it was added. Needs loaded preferences.
     */
    public void addAssetToFavorite(CTVVodAsset asset) {

        String savedContent = mPreference.getPreferences().get(FAVORITES_KEY);

        Map<String, ArrayList<String>> favoritesMap;
        if (savedContent != null) {
            favoritesMap = getFavoritesAsMap(savedContent);
        } else {
            favoritesMap = new HashMap<>();
        }
        if (favoritesMap == null) {
            favoritesMap = new HashMap<>();
        }

        String key = "/" + getTLString(asset);

        String assetType = getAssetType(asset);
        if (assetType != null) {
            String itemId = assetType + getIDString(asset);
            if (favoritesMap.containsKey(key)) {
                ArrayList<String> temp = favoritesMap.get(key);
                if (!temp.contains(itemId))
                    temp.add(itemId);

                favoritesMap.put(key, temp);
            } else {
                ArrayList<String> temp = new ArrayList<>();
                temp.add(itemId);
                favoritesMap.put(key, temp);
            }

            setFavorites(favoritesMap);
        }

        if (mFavoriteAddedOrRemovedCallbacks != null && !mFavoriteAddedOrRemovedCallbacks.isEmpty()) {
            for (OnFavoriteAddedOrRemoved callback : mFavoriteAddedOrRemovedCallbacks) {
                callback.onFavoriteAdded(asset);
            }
        }
    }

    /**
     * Tries the group the asset's key points to first. If the entry is not there, it searches
     * every group and removes the first match, so at most one entry goes. A group left empty is
     * dropped. Listeners are told only when something was actually deleted.
     */
    public void removeAssestFromFavorite(CTVVodAsset asset) {

        if (checkIfValueIsAvailable(FAVORITES_KEY)) {
            String savedContent = mPreference.getPreferences().get(FAVORITES_KEY);

            Map<String, ArrayList<String>> favoritesMap = getFavoritesAsMap(savedContent);
            String key = "/" + getTLString(asset);

            String itemId = getAssetType(asset) + getIDString(asset);

            String assetType = getAssetType(asset);

            boolean isDeleted = false;

            if (assetType != null) {

                if (favoritesMap.containsKey(key)) {
                    ArrayList<String> temp = favoritesMap.get(key);

                    isDeleted = temp.remove(itemId);

                    if (temp.isEmpty()) {
                        favoritesMap.remove(key);
                    } else
                        favoritesMap.put(key, temp);
                }

                if (!isDeleted) {
                    // Breaking right after the removal prevents iterating the entry set after the
                    // map was modified.
                    for (Map.Entry<String, ArrayList<String>> entry : favoritesMap.entrySet()) {
                        if (entry.getValue().contains(itemId)) {
                            entry.getValue().remove(itemId);
                            if (entry.getValue().isEmpty()) {
                                favoritesMap.remove(entry.getKey());
                            } else
                                favoritesMap.put(entry.getKey(), entry.getValue());
                            isDeleted = true;
                            break;
                        }
                    }
                }

                setFavorites(favoritesMap);
            }

            if (mFavoriteAddedOrRemovedCallbacks != null && !mFavoriteAddedOrRemovedCallbacks.isEmpty() &&
                    isDeleted) {
                for (OnFavoriteAddedOrRemoved callback : mFavoriteAddedOrRemovedCallbacks) {
                    callback.onFavoriteRemoved(asset);
                }
            }
        }
    }

    /**
     * Wraps the single item in a list so it goes through the same batch removal.
     */
    public void removeContinueWatchItem(CTVContinueWatch CTVContinueWatch) {

        CTVLogUtils.d(TAG, "remove continue watch item: " + CTVContinueWatch);
        List<CTVContinueWatch> CTVContinueWatchToPass = new ArrayList<CTVContinueWatch>() {{
            add(CTVContinueWatch);
        }};
        removeContinueWatchItems(CTVContinueWatchToPass);
    }

    /**
     * Works only on the flat list under CONTINUE_WATCH_KEY and writes it back only when at least
     * one entry matched. Its send passes through the normal in-progress gate.
     */
    public void removeOldContinueWatchItem(List<CTVContinueWatch> CTVContinueWatchToPass) {

        List<CTVContinueWatch> savedContinueWatchList = getContinueWatchList();
        List<CTVContinueWatch> continueWatchList = new ArrayList<>(CTVContinueWatchToPass);

        List<CTVContinueWatch> toRemove = getItemsToRemove(savedContinueWatchList, continueWatchList);

        if (!toRemove.isEmpty()) {
            //We remove them from the orginal list, and not by Structure
            List<CTVContinueWatch> listToSave = removeItemsFromList(savedContinueWatchList, toRemove);

            Type listType = new TypeToken<ArrayList<CTVContinueWatch>>() {
            }.getType();
            String listToSaveString = new Gson().toJson(listToSave, listType);

            mPreference.getPreferences().put(CONTINUE_WATCH_KEY, listToSaveString);
            setPreference(CONTINUE_WATCH_KEY, listToSaveString);
        }
    }


    /**
     * Does nothing while offline. Keys are computed the same way as in buildContinueWatchHashMap,
     * so a series is removed by the part before "/SN_". When both maps change, the VOD map is
     * written at once and the other map a second later on the main handler, which gives the first
     * set request time to finish before the second reaches setPreference's gate. With only the
     * other map, the write is still posted, with no delay.
     */
    public void removeContinueWatchItems(List<CTVContinueWatch> CTVContinueWatchList) {

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            return;
        }

        HashMap<String, CTVContinueWatch> assetsVodObj = getContinueWatchVodList();
        HashMap<String, CTVContinueWatch> assetsOtherObj = getContinueWatchOtherList();

        boolean isVod = false;
        boolean isOther = false;

        for (CTVContinueWatch continueWatch : CTVContinueWatchList) {

            if (continueWatch.getType() == CTVContinueWatchType.PROGRAM ||
                    continueWatch.getType() == CTVContinueWatchType.RADIO ||
                    continueWatch.getType() == CTVContinueWatchType.TVOD){

                assetsOtherObj.remove(continueWatch.getId());
                isOther = true;
            } else {

                if (continueWatch.getType() == CTVContinueWatchType.SERIES) {

                    int index = continueWatch.getId().indexOf("/SN_");
                    assetsVodObj.remove(continueWatch.getId().substring(0, index));
                } else {
                    assetsVodObj.remove(continueWatch.getId());
                }

                if (!isVod) {
                    isVod = true;
                }
            }
        }

        if (isVod) {
            updateContinueWatch(CONTINUE_WATCH_VOD, assetsVodObj);
        }

        if (isOther) {
            final HashMap<String, CTVContinueWatch> finalAssetsOtherObj = assetsOtherObj;
            int delay = isVod ? 1000 : 0;
            NorriraTvSDK.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateContinueWatch(CONTINUE_WATCH_OTHER, finalAssetsOtherObj);
                }
            }, delay);
        }
    }

    /**
     * Serializes the whole map and replaces the value for that key in both the cache and on the
     * server.
     */
    public void updateContinueWatch(String key, HashMap<String, CTVContinueWatch> assetsObj) {

        Type listType = new TypeToken<HashMap<String, CTVContinueWatch>>() {
        }.getType();
        String assetsObjString = new Gson().toJson(assetsObj, listType);

        mPreference.getPreferences().put(key, assetsObjString);
        setPreference(key, assetsObjString);
    }

    /**
     * Changes the given list in place and returns it. Each item removes at most the first saved
     * entry equal to it, and the break right after the remove avoids iterating a modified list.
     */
    private List<CTVContinueWatch> removeItemsFromList(List<CTVContinueWatch> from, List<CTVContinueWatch> toRemove) {
        for (CTVContinueWatch asset : toRemove) {
            for (CTVContinueWatch otherAsset : from) {
                if (asset.equals(otherAsset)) {
                    from.remove(otherAsset);
                    break;
                }
            }
        }

        return from;
    }


    /**
     * Blanks only the flat list; the VOD and other continue-watch maps are left as they are.
     */
    public void clearContinueWatch() {
        mPreference.getPreferences().put(CONTINUE_WATCH_KEY, "");

        setPreference(CONTINUE_WATCH_KEY, "");
    }

    public String getMusicUsers() {
        if (checkIfValueIsAvailable(MUSIC_USERS)) {
            return mPreference.getPreferences().get(MUSIC_USERS);
        }
        return null;
    }

    public String getVolumeEmail() {
        if (checkIfValueIsAvailable(VOLUME_EMAIL)) {
            return mPreference.getPreferences().get(VOLUME_EMAIL);
        }
        return null;
    }

    public String getVolumePassword() {
        if (checkIfValueIsAvailable(VOLUME_PASSWORD)) {
            return mPreference.getPreferences().get(VOLUME_PASSWORD);
        }
        return null;
    }

    /**
     * Appends the user to the list CTVMusicManager reports and sends the whole list as JSON,
     * without a duplicate check and without updating the cache.
     */
    public void addMusicUsersToPreferences(CTVMusicUser musicUser) {
        ArrayList<CTVMusicUser> userList = CTVMusicManager.getInstance().getMusicUsers();

        if (userList == null) {
            userList = new ArrayList<>();
        }

        userList.add(musicUser);
        setPreference(MUSIC_USERS, new Gson().toJson(userList));
    }

    /**
     * The listener is called before the write, and even when the list is null or empty, in which
     * case nothing is sent.
     */
    public void updateMusicUsersToPreferences(ArrayList<CTVMusicUser> musicUserList) {
        if (mOnUpdateMusicUsers != null) {
            mOnUpdateMusicUsers.onMusicUsersUpdated();
        }

        if (musicUserList != null && !musicUserList.isEmpty()) {
            setPreference(MUSIC_USERS, new Gson().toJson(musicUserList));
        }
    }

    public void clearMusicUsers() {
        setPreference(MUSIC_USERS, "");
    }

    public boolean isCinemaRentServiceIsBlocked() {
        if (checkIfValueIsAvailable(ENEBLE_CINEMA_TV_RENTAL)) {
            try {
                String enableCinemaTV = mPreference.getPreferences().get(ENEBLE_CINEMA_TV_RENTAL);
                return Boolean.parseBoolean(enableCinemaTV);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public boolean isPurchasePinEnabled() {
        if (checkIfValueIsAvailable(ENABLE_PURCHASE_PIN_KEY)) {
            try {
                String value = mPreference.getPreferences().get(ENABLE_PURCHASE_PIN_KEY);
                return Boolean.parseBoolean(value);
            } catch (Exception ignored) {
            }
        }
        return false;
    }


    /**
     * Both branches put "true" or "false" into the cache and send it, so the cached value changes
     * right away whether or not the key existed.
     */
    public void setPurchasePinEnabled(boolean isPinEnabled) {

        String setPinEnableValue = Boolean.valueOf(isPinEnabled).toString();

        if (checkIfValueIsAvailable(ENABLE_PURCHASE_PIN_KEY)) {
            mPreference.getPreferences().put(ENABLE_PURCHASE_PIN_KEY, setPinEnableValue);
            setPreference(ENABLE_PURCHASE_PIN_KEY, setPinEnableValue);
        } else {
            mPreference.getPreferences().put(ENABLE_PURCHASE_PIN_KEY, setPinEnableValue);
            setPreference(ENABLE_PURCHASE_PIN_KEY, setPinEnableValue);
        }
    }

    public boolean isStagingEnabled() {
        if (checkIfValueIsAvailable(IS_STAGING_ENABLED)) {
            try {
                String isStagingEnabledStr = mPreference.getPreferences().get(IS_STAGING_ENABLED);
                return Boolean.parseBoolean(isStagingEnabledStr);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public boolean isStagingChannels() {
        if (checkIfValueIsAvailable(IS_STAGING_CHANNELS)) {
            try {
                String isStagingChannels = mPreference.getPreferences().get(IS_STAGING_CHANNELS);
                return Boolean.parseBoolean(isStagingChannels);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public boolean isTestSTB() {
        if (checkIfValueIsAvailable(IS_TEST_STB)) {
            try {
                String isTestSTB = mPreference.getPreferences().get(IS_TEST_STB);
                return Boolean.parseBoolean(isTestSTB);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * True when the stored text contains "success" anywhere.
     */
    public boolean isDeviceRegistered() {
        if (checkIfValueIsAvailable(REGISTER_DEVICE)) {
            try {
                String deviceRegister = mPreference.getPreferences().get(REGISTER_DEVICE);
                return deviceRegister.contains("success");
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * The extra is the tag set on the CTVAssetsManager that made the request, LAST_VIEWED or
     * FAVORITES; any other tag is ignored. Only the FAVORITES path counts toward the favorites
     * merge.
     */
    @Override
    public void onFetchDetailsForAssetComplete(List<CTVVodAsset> assets, Object extra) {
        int detailsExtra = ((Integer) extra);

        if (detailsExtra == LAST_VIEWED) {
            onGetLastWatchedSuccess(assets);
        } else if (detailsExtra == FAVORITES) {
            // assets for favorites will be always movies type
            for (CTVVodAsset asset : assets) {
                asset.setAssetType(CTVAssetType.MOVIE);
            }
            mFavoriteCounter.decrementAndGet();
            joinAssets(assets);
        }
    }

    /**
     * Season branch of the favorites merge started in getFavorites: it counts down one branch and
     * adds the seasons.
     */
    @Override
    public void onCTVENHFetchComplete(List<CTVVodAsset> seasons) {
        mFavoriteCounter.decrementAndGet();
        joinAssets(seasons);
    }

    /**
     * Starts the refresh manager's CDS timer before notifying listeners, and notifies them
     * synchronously on the thread that delivered the response.
     */
    private void onGetPreferencesSuccess() {
        CTVRefreshManager.getInstance().startCDSTimer(true);
        mInProgress = false;
        mIsPreferencesAvailable = true;

        for (onPreferencesComplete iter : mPreferencesCallbacks) {
            if (iter != null)
                iter.onGetPreferencesComplete();
        }
    }

    private void onGetPreferencesFailed(Throwable error) {
        mInProgress = false;
        mIsPreferencesAvailable = false;


        for (onPreferencesComplete iter : mPreferencesCallbacks) {
            if (iter != null)
                iter.onGetPreferencesFailed(error);
        }
    }

    /**
     * Posts to the main handler and hands listeners the list itself, not a copy.
     */
    private void onGetLastWatchedSuccess(final List<CTVVodAsset> lastWatched) {
        mInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (onPreferencesComplete iter : mPreferencesCallbacks) {
                    if (iter != null) {
                        iter.onGetLastWatched(lastWatched);
                    }
                }
            }
        });
    }

    /**
     * Listeners receive mFavoriteAssets itself. The next getFavorites sets the field to null and
     * joinAssets starts a new list, so a list that was already delivered is not appended to.
     */
    private void onGetFavoriteSuccess(final List<CTVVodAsset> favorite) {
        mInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (onPreferencesComplete iter : mPreferencesCallbacks) {
                    if (iter != null)
                        iter.onGetFavoriteComplete(favorite);
                }
            }
        });
    }

    /**
     * Adds each branch's assets and delivers once the counter is 0. Example: the counter starts at
     * 2, seasons arrive and it drops to 1, movies arrive and it drops to 0, and both sets are
     * delivered together. A report after that drives the counter below zero and delivers nothing
     * more.
     */
    private void joinAssets(List<CTVVodAsset> assets) {
        if (mFavoriteAssets == null) {
            mFavoriteAssets = new ArrayList<>();
        }

        mFavoriteAssets.addAll(assets);

        if (mFavoriteCounter.get() == 0) {
            onGetFavoriteSuccess(mFavoriteAssets);
        }
    }

    /*CONSTANTS*/

    private static final String MUSIC_SEARCH_RESULTS = "MUSIC_SEARCH_RESULTS";
    private static final String MUSIC_USERS = "MUSIC_USERS";
    private static final String VOLUME_EMAIL = "norrira.volumeEmail";
    private static final String VOLUME_PASSWORD = "norrira.volumePassword";
    private static final String LWEDISPLAY_KEY = "norrira.LWEDisplay";
    private static final String NEW_DURATION_KEY = "norrira.newDuration";
    /**
     * Holds ids joined by ';', with the newest last.
     */
    private static final String LAST_WATCHED_KEY = "norrira.recentlyWatchedVod";
    /**
     * Holds the "|/" and "|:" delimited favorites map described at getFavoritesAsMap.
     */
    private static final String FAVORITES_KEY = "norrira.savedContent";
    private static final String LAST_SEARCHED_KEY = "norrira.lastVodSearches";
    /**
     * Holds the one-element JSON array that setBackscrollBookmark writes.
     */
    private static final String BACKSCROLL_BOOKMARK_KEY = "norrira.backscrollBookmark";
    private static final String START_LIMIT_KEY = "norrira.BookmarkStartLimit";
    private static final String END_LIMIT_KEY = "norrira.BookmarkEndLimit";
    private static final String BOOKMARK_END_LIMIT_KEY = "norrira.BookmarkEndLimit";
    private static final String SCREEN_BACKGROUND_REFRESH_KEY = "norrira.ScreensbackgroundRefresh";
    private static final String CDS_REQUEST_STATUS = "norrira.cds.appletv.request";
    private static final String CDS_TIME_INTERVAL = "norrira.cds.appletv.interval";
    private static final String VOD_CATEGORY_TREE_REFRESH_INTERVAL = "norrira.ScreensVODRefresh";

    /**
     * Tags passed to CTVAssetsManager.setExtra and compared in onFetchDetailsForAssetComplete; the
     * two values must differ.
     */
    private static final int LAST_VIEWED = 1;
    private static final int FAVORITES = 2;

    // Channel time
    private static final String CHANNEL_TIME_KEY = "norrira.channelTime";
    private static final String RATING_LEVEL = "com.ericsson.iptv.portal.user.ratingLevel";
    private static final String PARENTAL_PIN = "norrira.parentalControlPin";
    private static final String PARENTAL_DEFAULT_PIN = "norrira.defaultParentalControlPin";
    private static final String CONCURRENCY = "norrira.concurrencyConfig";
    private static final String SUBSCRIBER_ID = "com.ericsson.iptv.portal.user.userId";
    private static final String HODOR_USER = "norrira.hodorUser";

    private static final String M3U8_POSTFIX = "norrira.m3u8postfix";
    private static final String FIRST_NAME = "com.ericsson.iptv.portal.user.firstName";
    private static final String LAST_NAME = "com.ericsson.iptv.portal.user.lastName";

    private static final String HEARING_IMPAIRMENT_KEY = "norrira.Hearingimpairment";
    private static final String LAUNCHER_APP_KEY = "norrira.screens.make.app.default";


    //Analytics
    private static final String ANALITIC_PARAM = "norrira.analyticsServerConfig";
    private static final String ADD_UNSORTED_AT_START = "norrira.addUnsortedAtStart";
    private static final String NPVR_NEW_ICON = "norrira.npvr.newIcon";
    private static final String PLAYER_INACTIVE_TIMEOUT = "norrira.hlsChHbTime"; // in milliseconds
    private static final String AWAKE_POPUP_TIMEOUT = "norrira.popupTimeout"; // in milliseconds

    // Continue watch keys
    private final static String CONTINUE_WATCH_KEY = "norrira.continueWatch";
    private final static String CONTINUE_WATCH_VOD = "norrira.continueWatchVod";
    private final static String CONTINUE_WATCH_OTHER = "norrira.continueWatchOther";

    //Purchase
    private static final String ENABLE_PURCHASE_PIN_KEY = "norrira.enablePurchasePin";
    private final static String ENEBLE_CINEMA_TV_RENTAL = "norrira.EnebleCinematvRental";
    private static final String RANDOM_TIMER_MAX_VALUE = "norrira.randomTimerMaxValue";
    private static final String CHANNEL_FALLBACK_PROVIDER_NUM_OF_URLS = "norrira.IpChanFallbackProviderNumOfUrls";

    //Staging
    private static final String IS_STAGING_ENABLED = "norrira.stagingEnabled";
    private static final String IS_STAGING_CHANNELS = "norrira.stagingChannels";
    private static final String REGISTER_DEVICE = "norrira.registerDevice";
    private static final String IS_TEST_STB = "norrira.testStb";

}
