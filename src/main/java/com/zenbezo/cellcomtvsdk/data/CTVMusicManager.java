/*
 * Runs the music side of the SDK as one shared object. Public methods build a network controller
 * or a background fetch task, register this manager as its listener and start it. Results come
 * back later through onSuccess, onError and the Fetch* callback methods. Those entry points cache
 * session state (base domains, stored users, auth tokens, root menu categories) and pass results
 * on to registered listener lists or single-slot callbacks. Login depends on the users read by
 * fetchMusicUsers, and the home-page methods read root-menu categories that exist only after
 * loadMusicRootMenu's result has been handled.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.enums.CTVVolumeErrorType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSearchTerm;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicAlbumAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicAlbumWithSongs;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicArtistAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicBaseDomains;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory.MusicCategoryLevel;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory.MusicCategoryTL_Type;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategoryWithAssets;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicPlaylistAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicPlaylistWithSongs;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicSongAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicUser;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVAddAssetToFavoritesResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetArtistResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetFavoritesListResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetSongUrlResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVMusicContentType;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVMusicSearchResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistRadioAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeLoginResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistForAlbumResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRadioSongsAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongsPlaylistResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVGetArtistDetailsController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVGetPlaylistDetailsController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVGetSongForPlaylistController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVMusicSearchController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVAddAssetToFavoritesController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVAlbumDetailsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGenrePlayAllController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetArtistRadioAssetController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetFavoritesListController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetRadioSongsAssetsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetSongUrlController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetSongsForAlbumController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVGetSongsForPlaylistInMyMusicController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionPackagesController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVRemoveAssetFromFavoritesController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVSetStatisticsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVVolumeBaseUrlsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVVolumeLoginUserController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVVolumeRootMenuController;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchAllRadioStation;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchArtistHomePromotion;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchMusicHomeMoodPromotion;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchMusicHomePromotion;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchMusicHomeRecentlyPlayed;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchMyMusicHomePromotion;
import com.zenbezo.cellcomtvsdk.threads.volume.FetchRecentlySearchedAssets;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ICTVResponse for controller results and several background-task callback interfaces,
 * so this one instance receives every asynchronous result it requests; each result is routed by
 * its response type or by which callback method fires.
 */
public class CTVMusicManager implements ICTVResponse , FetchMusicHomeRecentlyPlayed.FetchMusicHomeRecentlyPlayedCallBack, FetchMusicHomePromotion.FetchMusicHomePromotionCallBack, FetchAllRadioStation.FetchAllRadioStationListener, FetchRecentlySearchedAssets.FetchRecentlySearchedAssetsCallBack, FetchMyMusicHomePromotion.FetchMyMusicHomePromotionCallback {
    private static final String TAG = CTVMusicManager.class.getSimpleName();
    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE when LazyHolder is first touched,
     * which only getInstance does, so the manager is built lazily and exactly once, even when the
     * first calls happen on several threads.
     */
    private static class LazyHolder {static private CTVMusicManager INSTANCE = new CTVMusicManager();}

    /**
     * Private, so getInstance is the only way to reach the manager; it starts logged out, with
     * empty user and menu lists that later code can add to without null checks.
     */
    private CTVMusicManager() {
        mVolumeUserLoggedIn = false;
        mMusicUsers = new ArrayList<>();
        mRootMenu = new ArrayList<>();
        mRootMenuCategories = new ArrayList<>();
        mRootMenuGenraCategories = new ArrayList<>();
    }

    /**
     * Returns the single shared manager; every listener list and cached session value lives on
     * this one object.
     */
    public static CTVMusicManager getInstance() {
        return com.zenbezo.cellcomtvsdk.data.CTVMusicManager.LazyHolder.INSTANCE;
    }

    /**
     * Set from the VOLUME_BASE_URL success payload and null until that request has succeeded.
     */
    private CTVMusicBaseDomains mBaseDomains;

    /**
     * Becomes true only at the end of a successful onUserLogin; failed login results leave it as
     * it was.
     */
    private boolean mVolumeUserLoggedIn;
    //Variables
    private ArrayList<CTVMusicUser> mMusicUsers;
    /**
     * The user whose credentials are or will be sent for login; set by fetchMusicUsers or
     * createInitialMusicUser and replaced by onUserLogin.
     */
    private CTVMusicUser mCurrentUser;
    /**
     * Cleared and then refilled by each login result; auth_authorization holds the token type and
     * access token joined by one space, and getAuth and getUserID expose two of these values.
     */
    private String auth_authorization, auth_refresh_token, auth_userId;

    /**
     * Touched only by setErrorType and getErrorType; onError reports through listeners and never
     * writes this field.
     */
    private CTVVolumeErrorType mErrorType;

    /**
     * Raw top-level categories from the last root menu response, each tagged with level tl.
     */
    private ArrayList<CTVMusicCategory> mRootMenu;
    /**
     * Ordered subset of mRootMenu built by onLoadMusicRootMenu: promotion packages first, then the
     * my-music, mood and genre categories.
     */
    private ArrayList<CTVMusicCategory> mRootMenuCategories;
    /**
     * Genre categories from the genre package request, replaced as a whole by
     * onGenrePromotionPackages.
     */
    private ArrayList<CTVMusicCategory> mRootMenuGenraCategories;

    // Callbacks
    private ArrayList<OnMusicManagerCallback> mOnMusicManagerCallbacks;
    /**
     * Each listener list is created on its first add, and the add methods skip entries already
     * present (by equals), so a listener registered twice is still called once per event.
     */
    private List<OnMusicHomePageCallback> mOnMusicHomePageCallbacks;
    private ArrayList<OnMusicAssetsListCallback> mOnMusicAssetsListCallbacks;
    private List<OnMyMusicCallback> mOnMyMusicCallback;
    private List<SearchCallback> mSearchCallbacks;
    /**
     * Single-slot callbacks (this one, mOnMusicDetailsCallback and mFetchSongCallback) hold one
     * receiver each; setting a new one replaces the old, and setting null stops delivery.
     */
    private RecentlyPlayedSongsForRadioStationCallback mRecentlyPlayedSongsForRadioStationCallback;
    private OnMusicDetailsCallback mOnMusicDetailsCallback;
    private ArrayList<FavoritesCallback> mFavoritesCallbackArray;
    private List<RadioStationCallback> mRadioStationCallback;
    private FetchSongCallback mFetchSongCallback;

    //Controllers
    private CTVMusicSearchController mSearchController;
    /**
     * Holds only the most recent song URL controller; FetchSongUrl overwrites it on every accepted
     * call.
     */
    private CTVGetSongUrlController ctvGetSongUrlController;

    /**
     * Synchronized on the manager like addMusicManagerListener and removeMusicManagerListener, so
     * those calls wait while this loop runs; true calls onMusicUserLoginSuccess and false calls
     * onMusicUserLoginFailed on every non-null listener.
     */
    private synchronized void notifyMusicUserLoginCallbacks(boolean loggedIn)
    {
        if(mOnMusicManagerCallbacks != null)
        {
            for(OnMusicManagerCallback listener : mOnMusicManagerCallbacks)
            {
                if(listener != null)
                {
                    if (loggedIn)
                        listener.onMusicUserLoginSuccess();
                    else
                        listener.onMusicUserLoginFailed();
                }
            }
        }
    }
    /**
     * Fired from the PROMOTION_PACKAGES genre branch of onSuccess, or from onLoadMusicRootMenu
     * when genres are not requested; listeners can then read getRootMenuCategories and
     * getGenereRootMenuCategories.
     */
    private synchronized void notifyRootMenu()
    {
        if(mOnMusicManagerCallbacks != null)
        {
            for(OnMusicManagerCallback listener : mOnMusicManagerCallbacks)
            {
                if(listener != null)
                {
                    listener.onRootMenuSuccess();
                }
            }
        }
    }

    /**
     * Called only after a non-null base domains object has been stored, so listeners can read
     * getBaseDomains straight away.
     */
    private synchronized void notifyBaseDomainReceived()
    {
        if(mOnMusicManagerCallbacks != null)
        {
            for(OnMusicManagerCallback listener : mOnMusicManagerCallbacks)
            {
                if(listener != null)
                {
                    listener.onBaseDomainReceived();
                }
            }
        }
    }

    /**
     * Public, so code outside the manager can report errors to the same listeners; inside this
     * class onError is the caller.
     */
    public synchronized void notifyVolumeError(CTVVolumeErrorType errorType, Throwable exception)
    {
        if(mOnMusicManagerCallbacks != null)
        {
            for(OnMusicManagerCallback listener : mOnMusicManagerCallbacks)
            {
                if(listener != null)
                {
                    listener.onVolumeError(errorType, exception);
                }
            }
        }
    }

    /**
     * Synchronized with the manager notifiers; null is not rejected here, but every manager
     * notifier skips null entries.
     */
    public synchronized void addMusicManagerListener(OnMusicManagerCallback listener) {
        if (mOnMusicManagerCallbacks == null) {
            mOnMusicManagerCallbacks = new ArrayList<>();
        }

        if (!mOnMusicManagerCallbacks.contains(listener)) {
            mOnMusicManagerCallbacks.add(listener);
        }
    }
    /**
     * Removes the single equal entry; there can be at most one, because adding skips duplicates.
     */
    public synchronized void removeMusicManagerListener(OnMusicManagerCallback listener) {
        if(mOnMusicManagerCallbacks != null && mOnMusicManagerCallbacks.contains(listener))
            mOnMusicManagerCallbacks.remove(listener);
    }

    /**
     * Home page listeners receive jumbo, recently played and recommended results; unlike the
     * manager listener methods, these are not synchronized.
     */
    public void addMusicHomePageListener(OnMusicHomePageCallback listener)
    {
        if(listener == null)
            return;

        if(mOnMusicHomePageCallbacks == null)
        {
            mOnMusicHomePageCallbacks = new ArrayList<>();
        }

        if(!mOnMusicHomePageCallbacks.contains(listener))
        {
            mOnMusicHomePageCallbacks.add(listener);
        }
    }
    public void removeMusicHomePageListener(OnMusicHomePageCallback listener)
    {
        if(listener == null)
            return;
        if(mOnMusicHomePageCallbacks != null)
            mOnMusicHomePageCallbacks.remove(listener);
    }

    /**
     * These listeners receive song lists, albums with songs and playlists with songs from
     * onSuccess.
     */
    public void addMusicAssetListListener(OnMusicAssetsListCallback listener)
    {
        if(listener == null)
            return;
        if(mOnMusicAssetsListCallbacks == null)
        {
            mOnMusicAssetsListCallbacks = new ArrayList<>();
        }

        if(!mOnMusicAssetsListCallbacks.contains(listener))
            mOnMusicAssetsListCallbacks.add(listener);
    }
    public void removeMusicAssetListListener(OnMusicAssetsListCallback listener)
    {
        if(listener == null)
            return;
        if(mOnMusicAssetsListCallbacks != null)
            mOnMusicAssetsListCallbacks.remove(listener);
    }

    /**
     * These callbacks receive the combined result of FetchMyMusicHomePromotion through
     * onFetchMyMusicComplete.
     */
    public void addMyMusicCallback(OnMyMusicCallback onMyMusicCallback) {
        if(onMyMusicCallback == null)
            return;

        if(mOnMyMusicCallback == null)
            mOnMyMusicCallback = new ArrayList<>();

        if(!mOnMyMusicCallback.contains(onMyMusicCallback))
            mOnMyMusicCallback.add(onMyMusicCallback);
    }

    public void removeMyMusicCallback(OnMyMusicCallback onMyMusicCallback) {
        if(onMyMusicCallback == null)
            return;

        if(mOnMyMusicCallback != null)
            mOnMyMusicCallback.remove(onMyMusicCallback);
    }
    /**
     * Favorites callbacks get the favorites list and the add and remove results; duplicates are
     * skipped, but null is not filtered here.
     */
    public void addFavoritesCallback(FavoritesCallback callback) {
        if(mFavoritesCallbackArray == null) {
            mFavoritesCallbackArray = new ArrayList<>();
        }

        if(!mFavoritesCallbackArray.contains(callback)) {
            mFavoritesCallbackArray.add(callback);
        }
    }
    public void removeFavoritesCallback(FavoritesCallback callback) {
        if(mFavoritesCallbackArray != null && mFavoritesCallbackArray.contains(callback)) {
            mFavoritesCallbackArray.remove(callback);
        }
    }

    /**
     * Search callbacks get both live search responses and recently searched items.
     */
    public void addSearchCallbacks(SearchCallback callback) {
        if (callback == null)
            return;

        if (mSearchCallbacks == null)
            mSearchCallbacks = new ArrayList<>();

        if (!mSearchCallbacks.contains(callback))
            mSearchCallbacks.add(callback);
    }

    public void removeSearchCallbacks(SearchCallback callback) {
        if (callback == null)
            return;

        if (mSearchCallbacks != null)
            mSearchCallbacks.remove(callback);
    }

    /**
     * Only one receiver gets song URLs; a later call replaces the earlier one.
     */
    public void setFetchSongCallback(FetchSongCallback cb) {
        mFetchSongCallback = cb;
    }
    /**
     * These callbacks receive the station list requested by fetchAllRadioStation.
     */
    public void addRadioStationCallback(RadioStationCallback callback) {
        if (callback == null)
            return;

        if (mRadioStationCallback == null)
            mRadioStationCallback = new ArrayList<>();

        if (!mRadioStationCallback.contains(callback))
            mRadioStationCallback.add(callback);
    }

    public void removeRadioStationCallback(RadioStationCallback callback) {
        if (callback == null)
            return;

        if (mRadioStationCallback != null)
            mRadioStationCallback.remove(callback);
    }

    /**
     * The single receiver for GET_RADIO_SONGS results; without one, those results are dropped.
     */
    public void setRecentlyPlayedSongsForRadioStationCallback(RecentlyPlayedSongsForRadioStationCallback cb) {
        mRecentlyPlayedSongsForRadioStationCallback = cb;
    }

    /**
     * The single receiver for album, artist and playlist details from the three get...DetailsById
     * requests.
     */
    public void setMusicDetailsCallback(OnMusicDetailsCallback cb) {
        mOnMusicDetailsCallback = cb;
    }
    /**
     * Loads the volume base domains
     */
    public void loadBaseDomains()
    {
        // On success, onSuccess stores the domains and fires onBaseDomainReceived; on failure,
        // onError reports baseDomainError to manager listeners.
        CTVVolumeBaseUrlsController controller = new CTVVolumeBaseUrlsController();
        controller.setListener(this);
        controller.start();
    }

    /**
     * Call this method to get currently active user
     */
    public void fetchMusicUsers() {
        // The current credentials are read first so the stored active user can be compared with
        // them further down.
        String email = CTVPreferencesManager.getInstance().getVolumeEmail();
        String password = CTVPreferencesManager.getInstance().getVolumePassword();
        // Stored users arrive as a JSON array string; an empty or missing string means there are
        // none, and a fresh auto user is created instead.
        String usersString = CTVPreferencesManager.getInstance().getMusicUsers();

        if(!TextUtils.isEmpty(usersString))
        {
            // Only the exact sequence ", }" is rewritten: a stored object ending in "1, }" becomes
            // one ending in "1}".
            usersString = usersString.replace(", }", "}"); //A json object may have an extra comma at the end, remove it if found

            // Cleared so a repeated call does not append the same stored users a second time.
            if(mMusicUsers.size() > 0)
                mMusicUsers.clear();

            // TypeToken keeps the generic list type at runtime, so Gson builds CTVMusicUser
            // objects rather than generic maps.
            Type listType = new TypeToken<List<CTVMusicUser>>() { }.getType();
            List<CTVMusicUser> prefsMusicUsers = new Gson().fromJson(usersString, listType);

            if(prefsMusicUsers.size() > 0)
            {
                // Counts auto-created users so that the pruning below runs only when more than one
                // exists.
                int autoUserCount = 0;

                for(CTVMusicUser user : prefsMusicUsers)
                {
                    if (user.isAutoUser())
                        autoUserCount++;

                    mMusicUsers.add(user);
                }

                // One invalid entry discards the whole stored list, both in preferences and in
                // memory; the method then returns without creating a user or changing
                // mCurrentUser.
                if(!validateMusicUsers())
                {
                    CTVPreferencesManager.getInstance().clearMusicUsers();
                    mMusicUsers.clear();
                    return;
                }

                // With several auto users, only the active ones survive; for example, three auto
                // users of which one is active leave just that one, while manual users are
                // untouched.
                if (autoUserCount > 1) {
                    Iterator<CTVMusicUser> iter = mMusicUsers.iterator();

                    while (iter.hasNext()) {
                        CTVMusicUser str = iter.next();

                        if (str.isAutoUser() && !str.isActive())
                            iter.remove();
                    }
                }

                if(prefsMusicUsers.size() > 0)
                {
                    // The first active user becomes current, and the loop ends at it in either
                    // branch.
                    for(CTVMusicUser user : mMusicUsers)
                    {
                        if(user.isActive())
                        {
                            mCurrentUser = user;

                            // When username and password still equal the credentials in
                            // preferences, this user is kept as is.
                            if(TextUtils.equals(mCurrentUser.getUserName(), email) && TextUtils.equals(mCurrentUser.getPassword(), password))
                                return;
                            else {//stored credentials no longer match the current ones
                                // The stale active user is dropped and the list saved before a
                                // fresh user is built from the current credentials; returning
                                // right after keeps the for-each from advancing over the changed
                                // list, which would throw ConcurrentModificationException.
                                mMusicUsers.remove(user);
                                CTVPreferencesManager.getInstance().updateMusicUsersToPreferences(mMusicUsers);

                                createInitialMusicUser();
                                return;
                            }
                        }
                    }
                }

                // Reached when no stored user is active.
                createInitialMusicUser();
            }
            else
                createInitialMusicUser();
        }
        else
            createInitialMusicUser();
    }

    /**
     * Only builds the object; it does not store, activate or log in the user.
     */
    public CTVMusicUser createActiveMusicUser(String userName, String password) {

        CTVMusicUser user = new CTVMusicUser(userName, password);
        return user;
    }
    /**
     * Builds an auto user from the credentials and profile names held in preferences.
     */
    private void createInitialMusicUser()
    {
        //Create a new user
        CTVMusicUser user = new CTVMusicUser();
        user.setUserName(CTVPreferencesManager.getInstance().getVolumeEmail());
        user.setPassword(CTVPreferencesManager.getInstance().getVolumePassword());

        String firstName = CTVPreferencesManager.getInstance().getFirstName();
        if(TextUtils.isEmpty(firstName))
            firstName = "";

        String lastName = CTVPreferencesManager.getInstance().getLastName();
        if(TextUtils.isEmpty(lastName))
            lastName = "";
        // Missing names become empty strings, so the result always has a middle space: first name
        // "A" with no last name gives "A ".
        String fullName = firstName + " " + lastName;

        user.setName(fullName);
        user.setActive(true);
        // Marked as auto so that a later fetchMusicUsers run can prune surplus auto users.
        user.setAutoUser(true);

        // Only a valid user is stored and made current; it is not put into mMusicUsers here, so
        // after a successful login onUserLogin adds it, unless a listed user already has the same
        // username.
        if(user.validateMusicUser()){
            CTVPreferencesManager.getInstance().addMusicUsersToPreferences(user);

            mCurrentUser = user;
        }
        else
        {
            // An invalid user reports a failed login at once, and mCurrentUser keeps its old
            // value; on a first run that value is null, so loginUserSilent then sends no request.
            Log.e(TAG, "createInitialMusicUser: user is invalidate");
            notifyMusicUserLoginCallbacks(false);
        }
    }

    /**
     * Returns true for an empty list, and stops at the first user whose validateMusicUser fails.
     */
    public boolean validateMusicUsers() {
        boolean ret = true;

        for(CTVMusicUser user : mMusicUsers)
        {
            if(!user.validateMusicUser())
            {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns the live list rather than a copy, and null instead of an empty list.
     */
    public ArrayList<CTVMusicUser> getMusicUsers() {
        if(!mMusicUsers.isEmpty())
            return mMusicUsers;

        return null;
    }

    public CTVMusicUser getActiveUser(){
        if (mCurrentUser != null) {
            return mCurrentUser;
        } else {
            return null;
        }
    }

    public CTVMusicBaseDomains getBaseDomains() {
        if (mBaseDomains != null){
            return mBaseDomains;
        }
        return null;
    }

    /**
     * Returns the cached list itself; onLoadMusicRootMenu swaps in a new list, so a reference a
     * caller kept does not see a later menu load.
     */
    public ArrayList<CTVMusicCategory> getRootMenuCategories() {
        return mRootMenuCategories;
    }

    /**
     * Empty until the genre package request has completed.
     */
    public ArrayList<CTVMusicCategory> getGenereRootMenuCategories() {return mRootMenuGenraCategories;}

    public boolean isVolumeUserLoggedIn() {
        return mVolumeUserLoggedIn;
    }

    /**
     * Call this method to login to volume user
     */
    public void loginUserSilent()
    {
        // Reads the stored users first, which sets mCurrentUser when a usable user exists.
        fetchMusicUsers();

        if(mCurrentUser != null)
            userLogin(mCurrentUser);
    }

    /**
     * The user travels as the controller's extra and comes back with the VOLUME_LOGIN_USER result,
     * so onUserLogin knows which user the tokens belong to.
     */
    public void userLogin(CTVMusicUser user)
    {
        CTVVolumeLoginUserController loginUserController = new CTVVolumeLoginUserController(user.getUserName(), user.getPassword());
        loginUserController.setExtra(user);
        loginUserController.setListener(this);
        loginUserController.start();
    }

    /**
     * Picks the controller from the arguments: event only, event with the asset, or event with the
     * id; when both asset and assetId are given, the id version wins because it is built last. For
     * example, onUserLogin passes two nulls, so the event-only controller is sent.
     */
    public void setStatistics(CTVAbsMusicAsset asset, String assetId, com.zenbezo.cellcomtvsdk.data.CTVMusicManager.MusicStatisticsEventType statistics) {
        CTVSetStatisticsController controller = new CTVSetStatisticsController(statistics);

        if (asset != null) {
            controller = new CTVSetStatisticsController(asset, statistics);
        }

        if (assetId != null) {
            controller = new CTVSetStatisticsController(assetId, statistics);
        }

        controller.setListener(this);
        controller.start();

    }

    /**
     * Prefers the item id and falls back to the plain id; with neither, nothing is requested. The
     * album travels as the extra so onSuccess can pair it with the returned songs.
     */
    public void loadSongsForAlbum(CTVMusicAlbumAsset albumAsset) {
        String albumId = albumAsset.getItemID();
        if(TextUtils.isEmpty(albumId))
            albumId = albumAsset.getID();
        if(TextUtils.isEmpty(albumId))
            return;

        CTVGetSongsForAlbumController controller = new CTVGetSongsForAlbumController(albumId);
        controller.setListener(this);
        controller.setExtra(albumAsset);
        controller.start();
    }

    private void onUserLogin(CTVVolumeLoginResponse content, CTVMusicUser currentUser)
    {
        // Cleared first, so a response that lacks tokens leaves no values from an earlier login
        // behind.
        auth_authorization = null;
        auth_refresh_token = null;
        auth_userId = null;
        // Token type and access token are joined by one space; for example, type "Bearer" and
        // token "abc" give "Bearer abc".
        if(!TextUtils.isEmpty(content.getTokenType()) && !TextUtils.isEmpty(content.getAccessToken()))
            auth_authorization = content.getTokenType() + " " + content.getAccessToken();
        if(!TextUtils.isEmpty(content.getRefreshToken()))
            auth_refresh_token = content.getRefreshToken();
        if(!TextUtils.isEmpty(content.getUserID()))
            auth_userId = content.getUserID();

        // The authorization string and the user id are both required, while the refresh token is
        // optional; without them, listeners hear a failed login and no user state changes.
        if(TextUtils.isEmpty(auth_authorization) || TextUtils.isEmpty(auth_userId))
        {
            notifyMusicUserLoginCallbacks(false);
            return;
        }

        // A matching username becomes active and every other stored user inactive, so exactly one
        // username is active afterwards.
        boolean mShouldAddNewUser = true;
        //check if we already have this user username in users list, if yes just mark it active
        if(mMusicUsers != null && !mMusicUsers.isEmpty())
        {
            for(CTVMusicUser user : mMusicUsers)
            {
                if(TextUtils.equals(user.getUserName(), currentUser.getUserName()))
                {
                    mShouldAddNewUser = false;
                    user.setActive(true);
                }
                else
                    user.setActive(false);
            }
        }

        // A new user takes its display name from the response: first "A" and last "B" give "A B",
        // only last "B" gives " B", and neither falls back to the username.
        if(mShouldAddNewUser)
        {
            StringBuilder fullNameString = new StringBuilder();

            //adding first and last names
            if(!TextUtils.isEmpty(content.getFirstName()))
                fullNameString.append(content.getFirstName());
            if(!TextUtils.isEmpty(content.getLastName()))
                fullNameString.append(" ").append(content.getLastName());
            if(TextUtils.isEmpty(fullNameString.toString()))
            {
                //in case we dont receive full name just use the user name
                currentUser.setName(currentUser.getUserName());
            } else {
                currentUser.setName(fullNameString.toString());
            }

            currentUser.setActive(true);
            mMusicUsers.add(currentUser);
        }

        // The list holds at least one user by this point, so getMusicUsers does not return null
        // here.
        CTVPreferencesManager.getInstance().updateMusicUsersToPreferences(getMusicUsers());
        // The current user becomes the object sent with the login request, even when the entry
        // marked active above is a different list object with the same username.
        mCurrentUser = currentUser;
        // The login statistic is sent before listeners are told of the login; its own result also
        // comes back through onSuccess.
        setStatistics(null, null, MusicStatisticsEventType.loginUserPassToken);

        mVolumeUserLoggedIn = true;

        notifyMusicUserLoginCallbacks(true);
    }

    //Music Home Page Controller :
    public void loadMusicRootMenu()
    {
        // The result arrives as VOLUME_ROOT_MENU and goes to onLoadMusicRootMenu with genres
        // requested.
        CTVVolumeRootMenuController controller = new CTVVolumeRootMenuController();
        controller.setListener(this);
        controller.start();
    }

    /**
     * Uses the first genre package category in the raw root menu; without one, no request is made.
     */
    public void loadGeneraMusicRootMenu()
    {
        if(mRootMenu != null)
        {
            for(CTVMusicCategory rootMenuCategory : mRootMenu)
            {
                if(rootMenuCategory.getType() == MusicContentType.genrePackage)
                {
                    loadPromotionPackages(rootMenuCategory);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the cached menus from a root menu response.
     */
    private void onLoadMusicRootMenu(CTVVolumeRootMenu rootMenu, boolean getGeneras)
    {
        // The genre list is not cleared here; it keeps the previous genres until the genre request
        // returns.
        if(mRootMenu != null && mRootMenu.size() > 0)
        {
            mRootMenu.clear();
            mRootMenuCategories.clear();
        }

        for(CTVMusicCategory category : rootMenu.getContent())
        {
            // Every top-level category is tagged level tl, including those with a null type that
            // the sorting below skips.
            category.setLevel(MusicCategoryLevel.tl);
            mRootMenu.add(category);
        }

        ArrayList<CTVMusicCategory> promotionCategories = new ArrayList<>();

        CTVMusicCategory myMusicCategory = null;
        CTVMusicCategory moodMusicCategory = null;
        CTVMusicCategory genreMusicCategory = null;

        ArrayList<CTVMusicCategory> musicCategories = new ArrayList<>();

        if(mRootMenu != null && !mRootMenu.isEmpty())
        {
            for(CTVMusicCategory category : mRootMenu)
            {
                // Categories with a null type stay in mRootMenu but are left out of the ordered
                // categories.
                if(category.getType() == null){
                    CTVLogUtils.e(TAG, "Received a null Category");
                    continue;
                }

                switch (category.getType())
                {
                    case promotionPackage:
                        // The promotion's display name decides its role: one fixed text marks the
                        // home page, another marks new music, and anything else is unknown; every
                        // promotion joins the ordered list whatever its role.
                        if(category.getName().contains("הבית"))
                        {
                            category.setTlType(MusicCategoryTL_Type.volumeHome);
                        }
                        else if(category.getName().contains("חדשים"))
                        {
                            category.setTlType(MusicCategoryTL_Type.newMusic);
                        }
                        else
                        {
                            category.setTlType(MusicCategoryTL_Type.unknown);
                        }
                        promotionCategories.add(category);
                        break;
                    // For the my-music, mood and genre types, only the last category of each type
                    // is kept if several arrive.
                    case menuItemMyFavorites:
                        {
                            category.setTlType(CTVMusicCategory.MusicCategoryTL_Type.myMusic);
                            myMusicCategory = category;
                        }
                        break;
                    case moodListPackage:
                        category.setTlType(CTVMusicCategory.MusicCategoryTL_Type.moodMusic);
                        moodMusicCategory = category;
                        break;
                    case genrePackage:
                        category.setTlType(MusicCategoryTL_Type.genreMusic);
                        genreMusicCategory = category;
                        break;
                    default:
                        break;
                }
            }

            // The final order is promotions in response order, then my-music, mood and genre where
            // present; for example, promotions P1 and P2 plus mood and genre give P1, P2, mood,
            // genre.
            for(CTVMusicCategory category : promotionCategories)
            {
                musicCategories.add(category);
            }

            if(myMusicCategory != null)
                musicCategories.add(myMusicCategory);
            if(moodMusicCategory != null)
                musicCategories.add(moodMusicCategory);
            if(genreMusicCategory != null)
                musicCategories.add(genreMusicCategory);

            mRootMenuCategories = musicCategories;

            // With genres requested, onRootMenuSuccess fires only once the genre packages arrive
            // in onSuccess, and never from this path when the menu has no genre package; an empty
            // menu notifies no one.
            if(getGeneras)
                loadGeneraMusicRootMenu();
            else
                notifyRootMenu();
        }
    }

    /**
     * Parses a JSON array of search terms and returns their titles in stored order.
     */
    public ArrayList<String> getRecentlySearchedTerms(String termsString)
    {
        ArrayList<String> ret = new ArrayList<>();

        Type listType = new TypeToken<ArrayList<CTVSearchTerm>>() { }.getType();
        ArrayList<CTVSearchTerm> terms = new Gson().fromJson(termsString, listType);

        for(CTVSearchTerm term : terms)
        {
            ret.add(term.getTitle());
        }

        return ret;
    }

    public void loadPromotionPackages(CTVMusicCategory category)
    {
        // The category type is attached as the extra; onSuccess acts on the PROMOTION_PACKAGES
        // result only when that type is the genre package.
        CTVPromotionPackagesController controller = new CTVPromotionPackagesController(category, 14, 1);
        controller.setExtra(category.getType());
        controller.setListener(this);
        controller.start();
    }

    /**
     * Called from onSuccess just before notifyRootMenu; a null response keeps the previous genre
     * list.
     */
    public void onGenrePromotionPackages(CTVVolumeRootMenu content)
    {
        if(content == null || content.getContent() == null)
            return;

        // A new list replaces the old one, so references callers already hold are not changed.
        mRootMenuGenraCategories = new ArrayList<>();

        for(CTVMusicCategory category : content.getContent())
        {
            category.setTlType(MusicCategoryTL_Type.genreMusic);
            mRootMenuGenraCategories.add(category);
        }
    }

    public void fetchAllRadioStation() {
        // The background task reports back through onFetchAllRadioStationsComplete.
        FetchAllRadioStation task = new FetchAllRadioStation();
        task.setListener(this);
        task.start();
    }
    /**
     * Forwards the station list to every non-null radio station callback; with none registered,
     * the result is dropped.
     */
    @Override
    public void onFetchAllRadioStationsComplete(List<CTVRadioStation> radioStationList) {
        if(mRadioStationCallback != null) {
            for(RadioStationCallback callback : mRadioStationCallback) {
                if(callback != null) {
                    callback.onFetchAllRadioStationsComplete(radioStationList);
                }
            }
        }
    }

    /**
     * Needs both the asset id and its media file name; if either is missing, no request is made
     * and no callback fires. The URL comes back as GET_SONG_URL to the single FetchSongCallback.
     */
    public void FetchSongUrl(CTVMusicSongAsset songAsset) {
        if(songAsset == null)
            return;

        String id = songAsset.getID();
        String assetId = songAsset.getMediaFileName();

        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(assetId)) {
            return;
        }

        ctvGetSongUrlController = new CTVGetSongUrlController(id, assetId);
        ctvGetSongUrlController.setListener(this);
        ctvGetSongUrlController.start();
    }
    public void onGenreMainPlayList(CTVVolumeSongAssetResponse content)
    {
        content.getContent();
    }

    /**
     * A non-zero source id takes precedence over the plain id; for example, source id 57 sends
     * "57". The playlist is the extra so the response can be paired with it.
     */
    public void loadSongsForUserPlaylist(CTVMusicPlaylistAsset playlistAsset) {
        String playlist = "";
        if(playlistAsset.getSourceId() != 0)
            playlist = String.valueOf(playlistAsset.getSourceId());
        else
            playlist = playlistAsset.getID();

        CTVGetSongsForPlaylistInMyMusicController controller = new CTVGetSongsForPlaylistInMyMusicController(playlist);
        controller.setListener(this);
        controller.setExtra(playlistAsset);
        controller.start();
    }

    //region Music Home Promotions
    public void getMusicHomePageCategories()
    {
        // The first volumeHome category's banner becomes the jumbo slider, delivered synchronously
        // before the two background fetches start; onJumboLoaded may receive null when the banner
        // has no usable items.
        if(mRootMenuCategories != null && mRootMenuCategories.size() > 0)
        {
            for(CTVMusicCategory category : mRootMenuCategories)
            {
                if(category.getTlType() == MusicCategoryTL_Type.volumeHome)
                {
                    notifyJumboLoaded(loadJumboSlider(category));
                    break;
                }
            }
        }

        // Both tasks report back through their own callbacks: recently played goes to the home
        // page listeners, and promotions come through onFetchMusicHomePromotionComplete.
        FetchMusicHomeRecentlyPlayed recentlyPlayedPromotion = new FetchMusicHomeRecentlyPlayed(this);
        recentlyPlayedPromotion.start();

        FetchMusicHomePromotion homePromotions = new FetchMusicHomePromotion(this, MusicCategoryTL_Type.volumeHome);
        homePromotions.start();
    }

    private void notifyJumboLoaded(CTVMusicCategoryWithAssets jumboAssets)
    {
        if(mOnMusicHomePageCallbacks != null)
        {
            for(OnMusicHomePageCallback listener : mOnMusicHomePageCallbacks)
            {
                if(listener != null)
                {
                    listener.onJumboLoaded(jumboAssets);
                }
            }
        }
    }

    /**
     * Forwards the recently played section as received to each non-null home page listener.
     */
    private void notifyRecentlyPlayedLoaded(CTVMusicCategoryWithAssets<CTVAbsMusicAsset> recentlyPlayed)
    {
        if(mOnMusicHomePageCallbacks != null)
        {
            for(OnMusicHomePageCallback listener : mOnMusicHomePageCallbacks)
            {
                if(listener != null)
                {
                    listener.onRecentlyPlayedLoaded(recentlyPlayed);
                }
            }
        }
    }
    /**
     * The load id is passed through unchanged; the only caller here passes 0.
     */
    private void notifyRecommendedLoaded(ArrayList<CTVMusicCategory> recommended, int mLoadId)
    {
        if(mOnMusicHomePageCallbacks != null)
        {
            for(OnMusicHomePageCallback listener : mOnMusicHomePageCallbacks)
            {
                if(listener != null)
                {
                    listener.onRecommendedLoaded(recommended, mLoadId);
                }
            }
        }
    }

    /**
     * Same flow as getMusicHomePageCategories but for the newMusic category, and without a
     * recently played fetch.
     */
    public void getNewMusicCategories()
    {
        if(mRootMenuCategories != null && mRootMenuCategories.size() > 0)
        {
            for(CTVMusicCategory category : mRootMenuCategories)
            {
                if(category.getTlType() == MusicCategoryTL_Type.newMusic)
                {
                    notifyJumboLoaded(loadJumboSlider(category));
                    break;
                }
            }
        }

        FetchMusicHomePromotion homePromotions = new FetchMusicHomePromotion(this, MusicCategoryTL_Type.newMusic);
        homePromotions.start();
    }

    /**
     * Mood promotions arrive through the task's callback; no jumbo slider is built for mood.
     */
    public void getMoodMusicCategories()
    {

        FetchMusicHomeMoodPromotion moodPromotions = new FetchMusicHomeMoodPromotion(this);
        moodPromotions.start();
    }

    /**
     * Loads promotion rows for one genre; the results come through
     * onFetchMusicHomePromotionComplete.
     */
    public void getGenreSliders(CTVMusicCategory genre) {
        FetchMusicHomePromotion homePromotions = new FetchMusicHomePromotion(this, genre);
        homePromotions.start();
    }

    /**
     * The result arrives as GENRE_PLAY_ALL and reaches onGetSongsAssetsSuccess of each asset list
     * listener.
     */
    public void getGenreMainPlaylist(CTVMusicCategory category) {
        Log.d(TAG, "load genre main playlist: ");
        CTVGenrePlayAllController controller = new CTVGenrePlayAllController(category, 25);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Album details come back as ALBUM_DETAILS to the single details callback.
     */
    public void getAlbumDetailsById(String id) {
        CTVLogUtils.d(TAG, "load album details. id: " + id);

        CTVAlbumDetailsController albumDetailsController = new CTVAlbumDetailsController(id);
        albumDetailsController.setListener(this);
        albumDetailsController.start();
    }
    /**
     * Artist details come back as GET_ARTIST_BY_ID to the same details callback used for albums
     * and playlists.
     */
    public void getArtistDetailsById(String id) {
        CTVGetArtistDetailsController controller = new CTVGetArtistDetailsController(id);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Artist radio songs come back as GET_ARTIST_RADIO and go to the same onGetSongsAssetsSuccess
     * as genre play-all results, so a listener cannot tell the two apart from the callback alone.
     */
    public void getArtistRadioAssets(String artistId) {
        CTVGetArtistRadioAssetController controller = new CTVGetArtistRadioAssetController(artistId, 50);
        controller.setListener(this);
        controller.start();
    }

    /**
     * The task collects the My Music sections and reports them, together with any accumulated
     * exceptions, through onFetchMyMusicComplete.
     */
    public void getMyMusicPromotionPackages() {
        FetchMyMusicHomePromotion myMusicHomePromotion = new FetchMyMusicHomePromotion(this);
        myMusicHomePromotion.start();
    }
    //endregion

    public void loadArtistSliders(CTVMusicArtistAsset artistAsset) {
        // Artist promotions are requested by the artist's id.
        FetchArtistHomePromotion artistHomePromotion = new FetchArtistHomePromotion(this, artistAsset.getID());
        artistHomePromotion.start();
    }

    /**
     * Converts banner items into typed assets: songs, albums, playlists and artists become their
     * own asset classes, and items with a null or other type are dropped. Returns null rather than
     * an empty holder.
     */
    private CTVMusicCategoryWithAssets loadJumboSlider(CTVMusicCategory jumboCategory)
    {
        CTVMusicCategoryWithAssets jumboCategoryWithAssets = new CTVMusicCategoryWithAssets();
        if(jumboCategory.getBanner() != null)
        {
            for(CTVAbsMusicAsset asset : jumboCategory.getBanner().getItems())
            {
                if(asset.getItemType() == null)
                    continue;

                switch (asset.getItemType())
                {
                    case song:
                        CTVMusicSongAsset songAsset = new CTVMusicSongAsset(asset);
                        jumboCategoryWithAssets.getAssets().add(songAsset);
                        break;
                    case album:
                        CTVMusicAlbumAsset albumAsset= new CTVMusicAlbumAsset(asset);
                        jumboCategoryWithAssets.getAssets().add(albumAsset);
                        break;
                    case playlist:
                        CTVMusicPlaylistAsset playlistAsset = new CTVMusicPlaylistAsset(asset);
                        jumboCategoryWithAssets.getAssets().add(playlistAsset);
                        break;
                    case artist:
                        CTVMusicArtistAsset artistAsset = new CTVMusicArtistAsset(asset);
                        jumboCategoryWithAssets.getAssets().add(artistAsset);
                        break;
                    default:
                        break;
                }
            }
        }

        if(jumboCategoryWithAssets.getAssets().isEmpty())
            return null;
        else
            return jumboCategoryWithAssets;
    }

    /**
     * Uses the same id fallback as loadSongsForAlbum; the songs come back as
     * GET_SONGS_FOR_PLAYLIST and are paired with this playlist.
     */
    public void loadSongsForPlaylist(CTVMusicPlaylistAsset playlistAsset)
    {
        String playlistId = playlistAsset.getItemID();
        if(TextUtils.isEmpty(playlistId))
            playlistId = playlistAsset.getID();
        if(TextUtils.isEmpty(playlistId))
            return;

        CTVGetSongForPlaylistController controller = new CTVGetSongForPlaylistController(playlistId);
        controller.setListener(this);
        controller.setExtra(playlistAsset);
        controller.start();
    }

    /**
     * Details come back as GET_PLAYLIST_BY_ID to the single details callback.
     */
    public void getPlaylistDetailsById(String id) {
        CTVGetPlaylistDetailsController playlistDetailsController = new CTVGetPlaylistDetailsController(id);
        playlistDetailsController.setListener(this);
        playlistDetailsController.start();
    }
    /**
     * The list comes back as GET_FAVORITES_LIST and goes to every favorites callback.
     */
    public void getFavoritesList() {
        CTVGetFavoritesListController getFavoritesListController = new CTVGetFavoritesListController();
        getFavoritesListController.setListener(this);
        getFavoritesListController.start();
    }
    public void addAssetToFavorites(CTVAbsMusicAsset asset) {
        //set statistics

        MusicCategoryTypes type = getMusicCategoryTypes(asset);
        // The statistic is sent before the type check, so an asset of an unmapped type still
        // records the event, but no favorites request follows.
        setStatistics(asset, null, MusicStatisticsEventType.addToFavorites);


        if(type != null){
            CTVAddAssetToFavoritesController addAssetToFavoritesController = new CTVAddAssetToFavoritesController(asset, type);
            addAssetToFavoritesController.setListener(this);
            addAssetToFavoritesController.start();
        }
    }

    public void removeAssetFromFavorites(CTVAbsMusicAsset asset) {

        //set statistics
        MusicCategoryTypes type = getMusicCategoryTypes(asset);
        // As when adding, the removal statistic is recorded even when no request follows.
        setStatistics(asset, null, MusicStatisticsEventType.removeFromFavorites);

        if(type != null){
            CTVRemoveAssetFromFavoritesController removeAssetFromFavoritesController = new CTVRemoveAssetFromFavoritesController(asset, type);
            removeAssetFromFavoritesController.setListener(this);
            removeAssetFromFavoritesController.start();
        }
    }



    /**
     * Maps the asset's item type to the category name sent with favorites requests; any type other
     * than song, album, playlist or artist gives null.
     */
    @Nullable
    private MusicCategoryTypes getMusicCategoryTypes(CTVAbsMusicAsset asset) {
        MusicCategoryTypes musicCategoryTypes = null;
        switch (asset.getItemType()) {
            case song:
                musicCategoryTypes = MusicCategoryTypes.songs;
                break;
            case album:
                musicCategoryTypes = MusicCategoryTypes.albums;
                break;
            case playlist:
                musicCategoryTypes = MusicCategoryTypes.playlists;
                break;
            case artist:
                musicCategoryTypes = MusicCategoryTypes.artists;
                break;
        }
        return musicCategoryTypes;
    }


    /**
     * Results reach the search callbacks through onFetchRecentlySearchedAssetsComplete.
     */
    public void loadRecentlySearchedItems() {
        FetchRecentlySearchedAssets fetchRecentlySearchedAssets = new FetchRecentlySearchedAssets(this);
        fetchRecentlySearchedAssets.start();
    }

    /**
     * Builds a request category that carries the station id and the radio songs type.
     */
    public void getRecentlyPlayedSongsForRadioStation(String radioId) {
        CTVMusicCategory radioStationSongsRequest = new CTVMusicCategory();
        // Empty or non-digit ids stop here: "42" becomes id 42, while "4a" is ignored. A
        // digits-only string beyond int range reaches Integer.valueOf, which throws
        // NumberFormatException.
        if(TextUtils.isEmpty(radioId) || (radioId != null && !TextUtils.isDigitsOnly(radioId)))
            return;

        radioStationSongsRequest.setId(Integer.valueOf(radioId));
        radioStationSongsRequest.setType(MusicContentType.songRadioPackage);
        CTVGetRadioSongsAssetsController controller = new CTVGetRadioSongsAssetsController(radioStationSongsRequest, 14, 1);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Cancels the current controller but keeps the reference; the next searchMusic replaces it.
     */
    public void cancelSearch() {
        if (mSearchController != null)
            mSearchController.cancel();
    }

    public void searchMusic(String searchTerm, int resultsPageNumber, MusicSearchTypes searchType, MusicParamSearchParametersTypes searchKeysType) {
        // Returns only when the term is empty and the page is 0; an empty term with page 2 still
        // searches.
        if (TextUtils.isEmpty(searchTerm) && resultsPageNumber == 0)
            return;

        // Null arguments default to searching by name across all categories.
        if (searchKeysType == null)
            searchKeysType = MusicParamSearchParametersTypes.name;

        if (searchType == null)
            searchType = MusicSearchTypes.all;

        // Any earlier search controller is cancelled before the new one starts.
        if (mSearchController != null)
            mSearchController.cancel();

        mSearchController = new CTVMusicSearchController(searchTerm, resultsPageNumber, searchType, searchKeysType);
        mSearchController.setListener(this);
        mSearchController.start();
    }

    public CTVVolumeErrorType getErrorType() {
        return mErrorType;
    }

    public void setErrorType(CTVVolumeErrorType errorType) {
        mErrorType = errorType;
    }

    /**
     * Routes each controller result by response type; each case casts the payload to the type that
     * controller returns, and extras are the objects the request methods set before start.
     */
    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case VOLUME_BASE_URL
            : {
                // A null payload is stored as null and sends no notification.
                mBaseDomains = (CTVMusicBaseDomains) response.getResponse();

                if (mBaseDomains != null)
                    notifyBaseDomainReceived();
                break;
            }
            case VOLUME_LOGIN_USER
            : {
                CTVVolumeLoginResponse loginResponse = (CTVVolumeLoginResponse) response.getResponse();
                onUserLogin(loginResponse, (CTVMusicUser) response.getExtra());
                break;
            }
            // A root menu result always requests the genre packages as its next step.
            case VOLUME_ROOT_MENU
            : {
                CTVVolumeRootMenu rootMenuResponse = (CTVVolumeRootMenu) response.getResponse();
                onLoadMusicRootMenu(rootMenuResponse, true);
                break;
            }
            // Only genre package results are used; the extra is compared by identity, which holds
            // for enum constants.
            case PROMOTION_PACKAGES
            : {
                CTVVolumeRootMenu rootMenu = (CTVVolumeRootMenu) response.getResponse();
                if(response.getExtra() == null)
                    break;
                else if(response.getExtra() == MusicContentType.genrePackage)
                {
                    onGenrePromotionPackages(rootMenu);
                    notifyRootMenu();
                }
                break;
            }
            // Radio songs go only to the single radio songs callback.
            case GET_RADIO_SONGS
            : {
                CTVVolumeRadioSongsAssetResponse songsResponse = (CTVVolumeRadioSongsAssetResponse) response.getResponse();
                if(mRecentlyPlayedSongsForRadioStationCallback != null)
                    mRecentlyPlayedSongsForRadioStationCallback.onGetRecentlyPlayedSongsForRadioStationComplete(songsResponse.getContent());
                break;
            }
            case GENRE_PLAY_ALL
            : {
                CTVVolumeSongAssetResponse songsResponse = (CTVVolumeSongAssetResponse) response.getResponse();
                ArrayList<CTVMusicSongAsset> songs = songsResponse.getContent();
                notifyGetGenreSongsAssets(songs);
                break;
            }
            // The extra is the playlist set by loadSongsForPlaylist; without it the result is
            // dropped.
            case GET_SONGS_FOR_PLAYLIST
            : {

                if (response.getExtra() != null) {

                    CTVVolumeSongsPlaylistResponse songsResponse = (CTVVolumeSongsPlaylistResponse) response.getResponse();
                    CTVMusicPlaylistAsset asset = (CTVMusicPlaylistAsset) response.getExtra();
                    CTVMusicPlaylistWithSongs playlistWithSongs = new CTVMusicPlaylistWithSongs(asset, songsResponse.getContent());
                    notifyGetPlaylistWithSongsAssets(playlistWithSongs);
                }
                break;
            }
            case GET_ARTIST_RADIO
            : {
                CTVVolumeArtistRadioAssetResponse artistRadioAssetResponse = (CTVVolumeArtistRadioAssetResponse) response.getResponse();
                notifyGetGenreSongsAssets(artistRadioAssetResponse.getContent());
                break;
            }
            case GET_SONG_URL
            : {
                CTVGetSongUrlResponse getSongUrlResponse = (CTVGetSongUrlResponse) response.getResponse();
                if (mFetchSongCallback != null)
                    mFetchSongCallback.onGetSongUrl(getSongUrlResponse.getContent());
                break;
            }
            case MUSIC_SEARCH_RESPONSE
            : {
                CTVMusicSearchResponse ctvMusicSearchResponse = (CTVMusicSearchResponse) response.getResponse();
                notifyGetSearchResponse(ctvMusicSearchResponse);
                break;
            }
            case ALBUM_DETAILS
            : {
                CTVVolumeAlbumResponse albumDetailsResponse = (CTVVolumeAlbumResponse) response.getResponse();
                if (mOnMusicDetailsCallback != null)
                    mOnMusicDetailsCallback.onGetMusicDetails(albumDetailsResponse.getContent());
                break;
            }
            case GET_ARTIST_BY_ID
            : {
                CTVGetArtistResponse getArtistResponse = (CTVGetArtistResponse) response.getResponse();
                if (mOnMusicDetailsCallback != null)
                    mOnMusicDetailsCallback.onGetMusicDetails(getArtistResponse.getContent());
                break;
            }
            case GET_PLAYLIST_BY_ID
            : {
                CTVVolumePlaylistResponse getAlbumResponse = (CTVVolumePlaylistResponse) response.getResponse();
                if (mOnMusicDetailsCallback != null)
                    mOnMusicDetailsCallback.onGetMusicDetails(getAlbumResponse.getContent());
                break;
            }
            case GET_FAVORITES_LIST
            : {
                CTVGetFavoritesListResponse getPlaylistResponse = (CTVGetFavoritesListResponse) response.getResponse();
                notifyGetAllFavoritesAssets(getPlaylistResponse.getContent());
                break;
            }
            // Add and remove results share the CTVAddAssetToFavoritesResponse payload type and
            // pass on the returned asset list.
            case ADD_ASSET_TO_FAVORITES
            : {
                CTVAddAssetToFavoritesResponse addAssetToFavoritesResponse = (CTVAddAssetToFavoritesResponse) response.getResponse();
                notifyAddAssetToFavorites(addAssetToFavoritesResponse.getContent());
                break;
            }
            case REMOVE_ASSET_FROM_FAVORITES
            : {
                CTVAddAssetToFavoritesResponse removeAssetFromFavoritesResponse = (CTVAddAssetToFavoritesResponse) response.getResponse();
                notifyRemoveAssetToFavorites(removeAssetFromFavoritesResponse.getContent());
                break;
            }
            // The extra is the album set by loadSongsForAlbum; without it the result is dropped.
            case GET_SONGS_FOR_ALBUM
            : {
                if (response.getExtra() != null) {
                    CTVVolumePlaylistForAlbumResponse songsResponse = (CTVVolumePlaylistForAlbumResponse) response.getResponse();
                    CTVMusicAlbumAsset asset = (CTVMusicAlbumAsset) response.getExtra();
                    CTVMusicAlbumWithSongs albumWithSongs = new CTVMusicAlbumWithSongs(asset, songsResponse.getContent());
                    notifyGetAlbumWithSongsAssets(albumWithSongs);
                }
                break;
            }
            // The extra is the playlist set by loadSongsForUserPlaylist; both playlist song paths
            // end at onGetPlaylistWithSongsAssetsSuccess.
            case GET_SONGS_FOR_PLAYLIST_IN_MY_MUSIC
            : {
                CTVVolumeSongAssetResponse songAssetResponse = (CTVVolumeSongAssetResponse) response.getResponse();
                ArrayList<CTVMusicSongAsset> list = songAssetResponse.getContent();
                CTVMusicPlaylistAsset asset = (CTVMusicPlaylistAsset) response.getExtra();
                CTVMusicPlaylistWithSongs playlistWithSongs = new CTVMusicPlaylistWithSongs(asset, list);
                notifyGetPlaylistWithSongsAssets(playlistWithSongs);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Asset list notifiers skip null listeners and do nothing when the list is missing or empty.
     */
    private void notifyGetGenreSongsAssets(ArrayList<CTVMusicSongAsset> songs) {
        if(mOnMusicAssetsListCallbacks != null && !mOnMusicAssetsListCallbacks.isEmpty()){
            for(OnMusicAssetsListCallback callback : mOnMusicAssetsListCallbacks) {
                if(callback != null){
                    callback.onGetSongsAssetsSuccess(songs);
                }
            }
        }
    }
    private void notifyGetAlbumWithSongsAssets(CTVMusicAlbumWithSongs albumWithSongs) {
        if(mOnMusicAssetsListCallbacks != null && !mOnMusicAssetsListCallbacks.isEmpty()){
            for(OnMusicAssetsListCallback callback : mOnMusicAssetsListCallbacks) {
                if(callback != null){
                    callback.onGetAlbumWithSongsAssetsSuccess(albumWithSongs);
                }
            }
        }
    }

    private void notifyGetPlaylistWithSongsAssets(CTVMusicPlaylistWithSongs playlistWithSongs) {
        if (mOnMusicAssetsListCallbacks != null && !mOnMusicAssetsListCallbacks.isEmpty()) {
            for (OnMusicAssetsListCallback callback : mOnMusicAssetsListCallbacks) {
                if (callback != null) {
                    callback.onGetPlaylistWithSongsAssetsSuccess(playlistWithSongs);
                }
            }
        }
    }

    private void notifyGetSearchResponse(CTVMusicSearchResponse ctvMusicSearchResponse) {
        if (mSearchCallbacks != null && !mSearchCallbacks.isEmpty()){
            for (SearchCallback callback : mSearchCallbacks) {

                if(callback != null){
                    callback.onGetSearchResponse(ctvMusicSearchResponse);
                }
            }
        }
    }

    /**
     * Unlike the live search notifier there is no empty check, which changes nothing, since an
     * empty list loops zero times.
     */
    private void notifyGetRecentlySearchedAssets(ArrayList<CTVRecentlySearchedResponse> list) {
        if(mSearchCallbacks != null ){
            for(SearchCallback callback : mSearchCallbacks) {
                if(callback != null){
                    callback.onGetRecentlySearchedResponse(list);
                }
            }
        }
    }
    /**
     * Passes the favorites content to every favorites callback in registration order.
     */
    private void notifyGetAllFavoritesAssets(List<CTVMusicContentType> cltMusicContentTypes) {
        if(mFavoritesCallbackArray != null && !mFavoritesCallbackArray.isEmpty()) {
            for(FavoritesCallback callback : mFavoritesCallbackArray) {
                callback.onGetAllFavoritesAssets(cltMusicContentTypes);
            }
        }
    }

    private void notifyAddAssetToFavorites(ArrayList<CTVAbsMusicAsset> assets) {
        if(mFavoritesCallbackArray != null && !mFavoritesCallbackArray.isEmpty()) {
            for(FavoritesCallback callback : mFavoritesCallbackArray) {
                callback.onAddAssetToFavorites(assets);
            }
        }
    }
    private void notifyRemoveAssetToFavorites(ArrayList<CTVAbsMusicAsset> assets) {
        if(mFavoritesCallbackArray != null && !mFavoritesCallbackArray.isEmpty()) {
            for(FavoritesCallback callback : mFavoritesCallbackArray) {
                callback.onRemoveAssetFromFavorites(assets);
            }
        }
    }
    /**
     * Token type and access token from the last login result, or null before a login or after a
     * response without tokens.
     */
    public String getAuth() {
        return auth_authorization;
    }

    public String getUserID() {
        return auth_userId;
    }

    /**
     * Translates a failed request type into a volume error for manager listeners.
     * RECENTLY_SEARCHED and MUSIC_SEARCH_RESPONSE share musicSearchError, and the three favorites
     * requests share musicFavoritesError. Any type not listed, such as ALBUM_DETAILS, is reported
     * as noError. Every failure is forwarded, and mErrorType is not updated.
     */
    @Override
    public void onError(CTVResponseType responseType, Throwable exception)
    {
        CTVVolumeErrorType errorType = CTVVolumeErrorType.noError;
        switch (responseType) {
            case VOLUME_BASE_URL:
                errorType = CTVVolumeErrorType.baseDomainError;
                break;
            case VOLUME_LOGIN_USER:
                errorType = CTVVolumeErrorType.loginError;
                break;
            case VOLUME_ROOT_MENU:
                errorType = CTVVolumeErrorType.rootMenuError;
                break;
            case GET_RADIO_SONGS:
                errorType = CTVVolumeErrorType.errorFetchingRadioStationSongs;
                break;
            case GENRE_PLAY_ALL:
                errorType = CTVVolumeErrorType.errorFetchingMainGenrePlaylist;
                break;
            case GET_SONGS_FOR_PLAYLIST:
                errorType = CTVVolumeErrorType.errorFetchingPlaylistSongs;
                break;
            case RECENTLY_SEARCHED:
                errorType = CTVVolumeErrorType.musicSearchError;
                break;
            case GET_ARTIST_RADIO:
                errorType = CTVVolumeErrorType.errorFetchingArtistRadio;
                break;
            case GET_SONG_URL:
                errorType = CTVVolumeErrorType.failedToFetchUrl;
                break;
            case MUSIC_SEARCH_RESPONSE:
                errorType = CTVVolumeErrorType.musicSearchError;
                break;
            case GET_ARTIST_BY_ID:
                errorType = CTVVolumeErrorType.errorFetchArtistFailed;
                break;
            case GET_PLAYLIST_BY_ID:
                errorType = CTVVolumeErrorType.errorFetchPlaylistFailed;
                break;
            case GET_FAVORITES_LIST:
            case ADD_ASSET_TO_FAVORITES:
            case REMOVE_ASSET_FROM_FAVORITES:
                errorType = CTVVolumeErrorType.musicFavoritesError;
                break;
            case GET_SONGS_FOR_ALBUM:
                errorType = CTVVolumeErrorType.errorFetchingAlbumSongs;
                break;
            case GET_ALL_RADIO_STATIONS:
                errorType = CTVVolumeErrorType.errorFetchingRadioStationList;
                break;
        }
        notifyVolumeError(errorType, exception);
    }

    /**
     * Recently searched items go to all search callbacks.
     */
    @Override
    public void onFetchRecentlySearchedAssetsComplete(ArrayList<CTVRecentlySearchedResponse> recents) {
        notifyGetRecentlySearchedAssets(recents);
    }

    //Callback for getting music home promotions
    @Override
    public void onFetchMusicHomeRecentlyPlayedComplete(CTVMusicCategoryWithAssets<CTVAbsMusicAsset> recentlyPlayed) {
        notifyRecentlyPlayedLoaded(recentlyPlayed);
    }

    /**
     * Each of the six listed category types is forwarded the same way with load id 0, so listeners
     * are not told which type the rows belong to.
     */
    @Override
    public void onFetchMusicHomePromotionComplete(ArrayList<CTVMusicCategory> categoryArrayList, MusicCategoryTL_Type categoryTL_type) {

        switch (categoryTL_type)
        {
            case volumeHome:
            case newMusic:
            case unknown:
            case myMusic:
            case moodMusic:
            case genreMusic:
                notifyRecommendedLoaded(categoryArrayList, 0);
                break;
        }
    }

    /**
     * Passes both the sections and the collected exceptions to every non-null My Music callback.
     */
    @Override
    public void onFetchMyMusicComplete(ArrayList<CTVMusicCategoryWithAssets<CTVAbsMusicAsset>> mMyMusicCategoryList, Throwable accumulatedExceptions) {
        if(mOnMyMusicCallback != null){
            for(OnMyMusicCallback callback : mOnMyMusicCallback) {
                if(callback != null) {
                    callback.onMyMusicLoaded(mMyMusicCategoryList, accumulatedExceptions);
                }
            }
        }
    }

    /**
     * Called from notifyGetRecentlySearchedAssets and notifyGetSearchResponse.
     */
    public interface SearchCallback {

        void onGetRecentlySearchedResponse(ArrayList<CTVRecentlySearchedResponse> recentlySearchedResponses);

        void onGetSearchResponse(CTVMusicSearchResponse ctvMusicSearchResponse);
    }

    public interface FetchSongCallback {
        void onGetSongUrl(String url);
    }

    /**
     * Session-level events: the login outcome, base domain arrival, root menu readiness, and any
     * request failure mapped by onError.
     */
    public interface OnMusicManagerCallback
    {
        void onMusicUserLoginSuccess();
        void onMusicUserLoginFailed();

        void onBaseDomainReceived();

        void onRootMenuSuccess();

        void onVolumeError(CTVVolumeErrorType errorType, Throwable error);
    }

    public interface OnMusicDetailsCallback
    {
        void onGetMusicDetails(CTVAbsMusicAsset asset);
    }

    /**
     * jumboAssets may be null when a banner has no usable items.
     */
    public interface OnMusicHomePageCallback
    {
        void onJumboLoaded(CTVMusicCategoryWithAssets<CTVAbsMusicAsset> jumboAssets);
        void onRecentlyPlayedLoaded(CTVMusicCategoryWithAssets<CTVAbsMusicAsset> recentlyPlayed);
        void onRecommendedLoaded(ArrayList<CTVMusicCategory> recommended, int mLoadId);
    }

    /**
     * onGetSongsAssetsSuccess serves both genre play-all and artist radio results.
     */
    public interface OnMusicAssetsListCallback
    {
        void onGetSongsAssetsSuccess(ArrayList<CTVMusicSongAsset> songs);
        void onGetAlbumWithSongsAssetsSuccess(CTVMusicAlbumWithSongs albumWithSongs);
        void onGetPlaylistWithSongsAssetsSuccess(CTVMusicPlaylistWithSongs playlistWithSongs);
    }

    public interface OnMyMusicCallback
    {
        void onMyMusicLoaded(ArrayList<CTVMusicCategoryWithAssets<CTVAbsMusicAsset>> mMyMusicCategoryList, Throwable accumulatedExceptions);
    }

    public interface RecentlyPlayedSongsForRadioStationCallback
    {
        void onGetRecentlyPlayedSongsForRadioStationComplete(List<CTVMusicSongAsset> songs);
    }

    /**
     * Receives the GET_FAVORITES_LIST, ADD_ASSET_TO_FAVORITES and REMOVE_ASSET_FROM_FAVORITES
     * results.
     */
    public interface FavoritesCallback
    {
        void onGetAllFavoritesAssets(List<CTVMusicContentType> content);
        void onAddAssetToFavorites(ArrayList<CTVAbsMusicAsset> ctvAssetArrayList);
        void onRemoveAssetFromFavorites(ArrayList<CTVAbsMusicAsset> ctvAssetArrayList);
    }
    public interface RadioStationCallback {
        void onFetchAllRadioStationsComplete(List<CTVRadioStation> mRadioStationList);
    }

    /**
     * Each event carries a fixed integer code returned by getValue; setStatistics hands the event
     * to CTVSetStatisticsController.
     */
    public enum MusicStatisticsEventType {
        playedSongFromCatalog(122),
        playedSongFromFavorites(123),
        playedAlbumPlaylistFromCatalog(124),
        playedAlbumPlaylistFromFavorites(125),
        playedArtistRadio(126),
        playedGenreRadio(127),
        addToFavorites(128),
        removeFromFavorites(129),
        createUserPlaylist(130),
        loginUserPassToken(131),
        loginRefreshToken(132),
        recentlySearched(133);

        private int mValue;

        MusicStatisticsEventType(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    public enum MusicParamSearchParametersTypes {
        id,
        name
    }

    public enum MusicSearchTypes{
        songs,
        albums,
        artist,
        playlist,
        all
    }

    /**
     * SerializedName lets Gson map the JSON strings in responses to these constants, and getValue
     * returns the same string: genrePackage gives "GenrePackage".
     */
    public enum MusicContentType {
        @SerializedName("PromotionPackage") promotionPackage("PromotionPackage")
        , @SerializedName("GenrePackage") genrePackage("GenrePackage")
        , @SerializedName("MoodListPackage") moodListPackage("MoodListPackage")
        , @SerializedName("RadioStationPackage") radioStationPackage("RadioStationPackage")

        , @SerializedName("MenuItemCreatePlaylist") menuItemCreatePlaylist("MenuItemCreatePlaylist")

        , @SerializedName("MenuItemMyFavorites") menuItemMyFavorites("MenuItemMyFavorites")

        , @SerializedName("MenuItemMyHistory") menuItemMyHistory("MenuItemMyHistory")

        , @SerializedName("MenuItemMyDownloads") menuItemMyDownloads("MenuItemMyDownloads")

        , @SerializedName("MenuItemSettings") menuItemSettings("MenuItemSettings")

        , @SerializedName("MenuItemRecentlyPlayed") menuItemRecentlyPlayed("MenuItemRecentlyPlayed"),
        @SerializedName("SongPackage") songPackage("SongPackage"),
        @SerializedName("AlbumPackage") albumPackage("AlbumPackage"),
        @SerializedName("PlaylistPackage") playlistPackage("PlaylistPackage"),
        @SerializedName("ArtistPackage") artistPackage("ArtistPackage"),
        @SerializedName("SongSrtipPackage") songSrtipPackage("SongSrtipPackage"),
        @SerializedName("MoodPackage") moodPackage("MoodPackage"),
        @SerializedName("MoodItem") moodItem("MoodItem"),
        @SerializedName("SongRadioChartPackage") songRadioChartPackage("SongRadioChartPackage"),
        @SerializedName("SongRadioPackage") songRadioPackage("SongRadioPackage");
        private String mValue;

        MusicContentType(String value)
        {
            mValue = value;
        }

        public String getValue()
        {
            return mValue;
        }
    }

    /**
     * Category names for favorites requests, chosen by getMusicCategoryTypes; each value equals
     * the constant's own name.
     */
    public enum MusicCategoryTypes {
        albums("albums"),
        artists("artists"),
        songs("songs"),
        playlists("playlists");

        private String mValue;

        MusicCategoryTypes(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
