/*
 * Holds one process-wide cache of the SDK's catalogue and channel data, and runs the background
 * fetches that fill it. Callers call a fetch method; if cached data exists and no refresh is
 * forced, listeners are told at once, otherwise a controller or worker thread is started. Each
 * fetch kind allows at most one running thread at a time. The results come back through this
 * class's ICTVResponse and thread callbacks, which store them and notify either the general data
 * listeners or the channel listeners. The refresh manager triggers periodic channel and EPG
 * refetches, and single-channel EPG updates are tracked by channel ID until their response
 * arrives.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVCountry;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVLanguage;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVServiceInfo;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVHodorEligibleResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriptionInfoResponse;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVVodCategoryTreeController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVCheckHodorEligibleController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetSubscriptionInfoController;
import com.zenbezo.cellcomtvsdk.threads.RefreshTLCategoriesImagesThread;
import com.zenbezo.cellcomtvsdk.threads.UpdateEPGThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchCountriesAndLanguagesThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchHomepageCategoriesThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchHomepageJumboAssetsThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchSubscribedChannelsThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchUnSubscribedChannelsThread;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// TODO: break this class down into separate manager/utils classes!

/**
 * <pre>
 * This class is responsible on storing all DATA related stuff
 * (except user/auth related data, like opendId, session etc.)
 *
 * !!! This should be a Singleton !!!
 *
 */
public class CTVDataManager implements ICTVResponse, FetchHomepageCategoriesThread.FetchHomepageCategoriesThreadCallback,
        FetchHomepageJumboAssetsThread.FetchHomepageJumboAssetsThreadCallback, FetchUnSubscribedChannelsThread.FetchUnSubscribedChannelsThreadCallback,
        FetchCountriesAndLanguagesThread.FetchCountriesAndLanguagesThreadCallback, FetchSubscribedChannelsThread.FetchSubscribedChannelsThreadCallback,
        CTVRefreshManager.DataRefreshRequiredCallback, UpdateEPGThread.UpdateEPGThreadCallback {


    /// handle case that no channels received with channels request: the request is retried once.
    private int mGetSubscribedChannelCounter = 0;
    /**
     * Same one-retry counter as the subscribed one above, used by onUnSubscribedChannelsReady; it
     * is reset to 0 once listeners have been notified.
     */
    private int mGetUnSubscribedChannelCounter = 0;
    /**
     * When null, getAdvertisingId falls back to the device unique ID instead of returning null.
     */
    private String mAdvertisingId;

    ////////////////////////////////////////////////////////////////
    ///////////////////////// Singleton ///////////////////////////
    /////////////////////////////////////////////////////////////
    private static final String TAG = CTVDataManager.class.getSimpleName();
    /**
     * Captured when the singleton is built, which is the first getInstance call rather than
     * process start.
     */
    private long appStartTime = System.currentTimeMillis();
    /**
     * Keyed by promotion refId; a later promotion with the same refId overwrites the earlier one.
     * The map is only ever added to, so once it holds entries fetchChannelsPromotions never
     * fetches again.
     */
    private Map<String, CTVPromotion> mChannelsPromotion = new TreeMap<>();

    /**
     * Only stored and returned here; whatever sets it decides its meaning and units.
     */
    private long mCurrentNtpDate;

    /**
     * The write is synchronized but getLastFailedUrl reads without the lock.
     */
    public synchronized void saveLastFailedUrl(String url) {
        mLastFailedUrl = url;
    }

    public String getLastFailedUrl() {
        return mLastFailedUrl;
    }

    private String mLastFailedUrl;


//<editor-fold desc="Properties">
    // Data
    private CTVCategoryItem mVodCategoryTree;
    /**
     * Null until the first FetchHomepageCategoriesThread result arrives; a null result stored here
     * makes the next non-forced fetch run again.
     */
    private List<CTVCategoryItemWithAssets> mHomePageCategories;
    private List<CTVAbsAsset> mJumboAssets;
    private List<CTVCountry> mCountries;
    private List<CTVLanguage> mLanguages;
    /**
     * Used for logged-out users; checkAndUpdateChannelsEPG and the CHANNELS_AND_EPG refresh pick
     * this list when no session is logged in.
     */
    private List<CTVUnsubscribedChannel> mUnSubscribeChannelsWithProgramsList;
    /**
     * Used for logged-in users; onSubscribedChannelsReady replaces it only with a non-empty
     * result, so an empty fetch keeps the previous list.
     */
    private List<CTVSubscribedChannel> mSubscribeChannelsWithProgramsList;
    /**
     * Set by onRadioChannelsReady and handed back to the next FetchSubscribedChannelsThread.
     */
    private List<CTVRadioStation> mRadioStations;
    private List<CTVDevice> mDevice;
    /**
     * Set by onUnfilteredChannelsReady and, like the radio stations, passed into each new
     * subscribed-channels thread.
     */
    private List<CTVChannelItem> mUnfilteredChannels;

    /**
     * Latest subscription info; getPremiumChannelsArray filters this for display.
     */
    private CTVSubscriptionInfoResponse mSubscriptionInfoResponse;
    /**
     * Stored by onSuccess for CHECK_HODOR_ELIGIBLE and read back through getHodorEligibleResponse.
     */
    private CTVHodorEligibleResponse mHodorEligibleResponse;

    // Device
    private boolean mConnectivityErrorDialogHasShown = false;
    /**
     * Plain UI state flag with no logic attached in this class.
     */
    private boolean mScreenSaverWasShown;

    /**
     * Only stored for callers; nothing here acts on it.
     */
    private boolean mShouldRefreshHomeAfterPlaying = false;

    /**
     * Deep-link flags are set and read by callers; nothing here clears them.
     */
    private boolean mShouldDeepLinkToChannels = false;
    private boolean mShouldDeepLinkToHome = false;

    // Callbacks
    private CTVSubscriptionInfoCallback mSubscriptionInfoCallback;
    /**
     * Callbacks are single slots: setting a new one replaces the old, unlike the listener
     * collections below.
     */
    private CTVHodorEligibleCallback mHodorEligibleCallback;

    // Listeners
    private final Set<CTVDataManagerCallback> mDataManagerListeners = new HashSet<>();
    /**
     * Copy-on-write, so the loops that notify listeners walk a snapshot, and a listener may add or
     * remove itself during a callback. Duplicates are kept and each copy is notified.
     */
    private final List<CTVDataManagerChannelsCallback> mChannelsListeners = new CopyOnWriteArrayList<>();

    // Controllers
    private CTVPromotionsController mChannelsPromotionController;

    // Threads
    private FetchHomepageCategoriesThread mFetchHomepageCategoriesThread;
    /**
     * Each thread field holds the most recent run; its isInProgress check stops a second fetch of
     * the same kind from starting.
     */
    private FetchHomepageJumboAssetsThread mFetchHomepageJumboAssetsThread;
    private FetchUnSubscribedChannelsThread mFetchUnSubscribedChannelsThread;
    private FetchCountriesAndLanguagesThread mFetchCountriesAndLanguagesThread;
    private FetchSubscribedChannelsThread mFetchSubscribedChannelsThread;
    private UpdateEPGThread mUpdateEPGThread;
    /**
     * IDs of channels with a single-channel EPG update pending; forceUpdateSingleChannelEPG skips
     * channels in this set and handleSingleChannelEPGUpdateResponse removes them.
     */
    private Set<String> mForcedEPGUpdateChannelIDs;

    /**
     * Only stored and returned for callers.
     */
    private CTVVodAsset mLastWatchAllEpisode;

//</editor-fold>

    //<editor-fold desc="Setters and Getters">

    public void setDeepLinkChannelsFlag(boolean value) {
        // Deep-link flags only change through these setters; callers must reset them after acting
        // on them.
        mShouldDeepLinkToChannels = value;
    }
    public boolean isChannelsDeepLinkActivated() {
        return mShouldDeepLinkToChannels;
    }

    public boolean isHomeDeepLinkActivated() {
        return mShouldDeepLinkToHome;
    }

    public void setDeepLinkHomeFlag(boolean value) {
        mShouldDeepLinkToHome = value;
    }

    public boolean isShouldRefreshHomeAfterPlaying() {
        return mShouldRefreshHomeAfterPlaying;
    }

    public void setShouldRefreshHomeAfterPlaying(boolean mShouldRefreshHomeAfterPlaying) {
        this.mShouldRefreshHomeAfterPlaying = mShouldRefreshHomeAfterPlaying;
    }

    /**
     * Fire-and-forget: the result arrives later in onSuccess or onError under CHECK_HODOR_ELIGIBLE
     * and is passed to mHodorEligibleCallback.
     */
    public void getCheckHodorEligibleInfo () {
        CTVCheckHodorEligibleController controller = new CTVCheckHodorEligibleController();
        controller.setListener(this);
        controller.start();
    }

    /**
     * Only the list's size is used, through getAmountOfDevices.
     */
    public void setAmountOfDevices (List<CTVDevice> deviceList) {
        mDevice = deviceList;
    }

    /**
     * Needs setAmountOfDevices to have stored a non-null list first.
     */
    public int getAmountOfDevices() {
        return mDevice.size();
    }

    public void setCurrentNtpDate(long date) {
        mCurrentNtpDate = date;
    }

    public long getCurrentNtpDate() {
        return mCurrentNtpDate;
    }

    public long getAppStartTime() {
        return appStartTime;
    }
    //</editor-fold>


    private CTVDataManager() {
        // Must exist before any single-channel EPG update, since forceUpdateSingleChannelEPG
        // iterates it.
        mForcedEPGUpdateChannelIDs = new HashSet<>();
        // add refresh listener
        CTVRefreshManager.getInstance().addDataRefreshListener(this);
    }

    // Lazy Holder is better than synchronized getInstance
    private static class LazyHolder {
        /**
         * The holder class is loaded on first getInstance, so the JVM creates the instance lazily
         * and only once, without synchronizing getInstance.
         */
        private static CTVDataManager INSTANCE = new CTVDataManager();
    }

    /**
     * Every call returns the same instance, so the constructor's refresh-listener registration
     * happens once.
     */
    public static CTVDataManager getInstance() {
        return LazyHolder.INSTANCE;
    }


    /**
     * A null callback is allowed; onSuccess and onError check for it before calling.
     */
    public void setSubscriptionInfoCallback(CTVSubscriptionInfoCallback callback){
        mSubscriptionInfoCallback = callback;
    }

    public void setHodorEligibleCallback(CTVHodorEligibleCallback callback){
        mHodorEligibleCallback = callback;
    }

    //<editor-fold desc="Listeners">
    public interface CTVDataManagerCallback {
        /**
         * Also fired straight away by fetchVodCategoryTree when a cached tree exists and no
         * refresh is forced.
         */
        void onVodCategoryTreeCompleted ();
        /**
         * hasDataReady is false only when the worker thread returned a null list; cached data
         * always reports true.
         */
        void onHomepageCategoriesCompleted(boolean hasDataReady);
        void onJumboAssetsCompleted(boolean hasDataReady);
        /**
         * Reported true only when both languages and countries are non-empty.
         */
        void onCountriesLanguagesTaskCompleted(boolean hasDataReady);
        /**
         * onError reports every response type except SUBSCRIPTION_INFO and CHECK_HODOR_ELIGIBLE
         * through this method, including promotion and EPG failures.
         */
        void onVodCategoryTreeError (String error);
    }

    /**
     * Channel listeners are kept apart from the general data listeners and are notified by the
     * channel fetches and by EPG updates.
     */
    public interface CTVDataManagerChannelsCallback{
        /**
         * isPast is false for full list fetches; EPG update responses pass through the direction
         * they were requested for.
         */
        void onSubscribedChannelsCompleted(boolean hasDataReady, boolean isPast);
        void onUnSubscribedChannelsCompleted(boolean hasDataReady);
    }

    public interface CTVSubscriptionInfoCallback{
        /**
         * listType is the extra given to getSubscriptionInfoDetails, the subscribed channel or
         * null.
         */
        void onSubscriptionInfoCompleted(Object listType);
        void onSubscriptionInfoError(Throwable e);
    }

    public interface CTVHodorEligibleCallback{
        void onGetHodorEligibleCompleted();
        void onGetHodorEligibleError(Throwable e);
    }

    /**
     * A HashSet, so adding the same listener twice has no effect; unlike the channel list it is
     * not copy-on-write and is not synchronized.
     */
    public void addDataManagerListener(CTVDataManagerCallback listener) {
        mDataManagerListeners.add(listener);
    }

    public void removeDataManagerListener(CTVDataManagerCallback listener) {
        mDataManagerListeners.remove(listener);
    }

    /**
     * Synchronized on this instance, while onEPGUpdateReady also locks the list itself; iteration
     * is safe either way because of the copy-on-write list.
     */
    public synchronized void addChannelsListeners(CTVDataManagerChannelsCallback listener) {
        mChannelsListeners.add(listener);
    }

    public synchronized void removeChannelsListeners(CTVDataManagerChannelsCallback listener) {
        mChannelsListeners.remove(listener);
    }

    //</editor-fold>

    //<editor-fold desc="DataManagerActions">


    public void fetchVodCategoryTree(boolean force) {
        // The refresh-required flag is cleared before the request starts, and onSuccess schedules
        // the next refresh when the tree arrives.
        if (mVodCategoryTree == null || force) {
            CTVRefreshManager.getInstance().setVodCategoryTreeRefreshRequired(false);
            CTVVodCategoryTreeController controller = new CTVVodCategoryTreeController();
            // The controller is set to retry; a final failure comes back through onError's default
            // branch.
            controller.setUsingRetry(true);
            controller.setListener(this);
            controller.start();
        } else {
            // The cached path notifies synchronously on the caller's thread, before this method
            // returns.
            for (CTVDataManagerCallback listener : mDataManagerListeners) {
                if (listener != null) {
                    listener.onVodCategoryTreeCompleted();
                }
            }
        }
    }

    public void fetchHomepageCategories(boolean force) {
        // A non-null but empty list counts as missing, so it is fetched again.
        if (force || mHomePageCategories == null || mHomePageCategories.size() <= 0) {
                // A call made while a fetch is running returns without notifying; its listeners
                // are served by the running thread's onHomepageCategoriesReady.
                if (mFetchHomepageCategoriesThread != null && mFetchHomepageCategoriesThread.isInProgress()) {
                    CTVLogUtils.e(TAG, "FetchHomepageCategoriesThread is already in process");
                    return;
                }

                // Gets the VOD tree as it stands, which is null if fetchVodCategoryTree has not
                // completed yet.
                mFetchHomepageCategoriesThread = new FetchHomepageCategoriesThread(mVodCategoryTree, this);
                mFetchHomepageCategoriesThread.start();
        } else {
            for (CTVDataManagerCallback listener : mDataManagerListeners) {
                if (listener != null) {
                    listener.onHomepageCategoriesCompleted(true);
                }
            }
        }
    }

    /**
     * Same as the three-argument overload with partner promotions turned off.
     */
    public void fetchJumboAssets(boolean forceRefresh, CTVPromotionId id) {
        fetchJumboAssets(forceRefresh, id, false);
    }

    /**
     * Never returns null as long as the device unique ID is available; setting null restores the
     * fallback.
     */
    public String getAdvertisingId() {

        return mAdvertisingId != null ? mAdvertisingId : CTVDataUtils.getDeviceUniqueId();
    }

    public void setAdvertisingId(String advertisingId) {

        mAdvertisingId = advertisingId;
    }

    /**
     * Same cache, in-progress and notify pattern as fetchHomepageCategories, with results
     * delivered to onJumboAssetsReady.
     */
    public void fetchJumboAssets(boolean forceRefresh, CTVPromotionId id, boolean addPromotions) {
        if (forceRefresh || mJumboAssets == null || mJumboAssets.size() <= 0) {
            if (mFetchHomepageJumboAssetsThread != null && mFetchHomepageJumboAssetsThread.isInProgress()) {
                CTVLogUtils.e(TAG, "FetchJumboAssetsThread is already in process");
                return;
            }

            mFetchHomepageJumboAssetsThread = new FetchHomepageJumboAssetsThread(id, this);
            // One flag turns both partner promotion sources on or off together.
            mFetchHomepageJumboAssetsThread.setAddNetflixPromotions(addPromotions);
            mFetchHomepageJumboAssetsThread.setAddAmazonPromotions(addPromotions);
            mFetchHomepageJumboAssetsThread.start();
        } else {
            for (CTVDataManagerCallback listener : mDataManagerListeners) {
                if (listener != null) {
                    listener.onJumboAssetsCompleted(true);
                }
            }
        }
    }

    /**
     * Results arrive in onUnSubscribedChannelsReady, which may call back into this method once
     * with force set to retry an empty result.
     */
    public void fetchUnSubscribedChannels(boolean force) {
        if (force || mUnSubscribeChannelsWithProgramsList == null || mUnSubscribeChannelsWithProgramsList.size() <= 0) {
            if (mFetchUnSubscribedChannelsThread != null && mFetchUnSubscribedChannelsThread.isInProgress()) {
                CTVLogUtils.e(TAG, "FetchUnSubscribedChannelsThread is already in process");
                return;
            }

            mFetchUnSubscribedChannelsThread = new FetchUnSubscribedChannelsThread(this);
            mFetchUnSubscribedChannelsThread.start();
        } else {
            // Cached unsubscribed channels are reported to channel listeners, not data listeners.
            for (CTVDataManagerChannelsCallback listener : mChannelsListeners) {
                if (listener != null) {
                    listener.onUnSubscribedChannelsCompleted(true);
                }
            }
        }
    }

    /**
     * Only fetches while no promotions are cached; a request already running is cancelled and
     * replaced rather than skipped.
     */
    public void fetchChannelsPromotions() {
        if (mChannelsPromotion == null || mChannelsPromotion.isEmpty()) {
            if (mChannelsPromotionController != null) {
                mChannelsPromotionController.cancel();
            }
            // Default for client types other than the three handled below.
            String serviceId = CTVPromotionId.ScreensLinearChannels.name();
            switch (NorriraTvSDK.getClientType()) {
                case TV:
                    serviceId = CTVPromotionId.ScreensLinearChannels.name();
                    break;
                case MOBILE:
                case TABLET:
                    serviceId = CTVPromotionId.MobileLinearChannels.name();
                    break;
            }
            mChannelsPromotionController = new CTVPromotionsController(serviceId);
            // The extra is always ScreensLinearChannels, even when the mobile service ID is
            // requested, so onSuccess stores every result through its ScreensLinearChannels
            // branch.
            mChannelsPromotionController.setExtra(CTVPromotionId.ScreensLinearChannels)
                    .setListener(this)
                    .start();
        }
    }

    /*
     * fetchSubscribedChannels:
     * if force - then fetch
     * if preserveList - take current list
     * ELSE:
     * if we do have saved list - then emit it to listeners
     * if we don't - then fetch
     */
    public void fetchSubscribedChannels(boolean force, boolean preserveList) {

        // preserveList always refetches; it differs from force only in handing the current list to
        // the thread.
        if (force || preserveList || mSubscribeChannelsWithProgramsList == null || mSubscribeChannelsWithProgramsList.size() <= 0) {
            if (mFetchSubscribedChannelsThread != null && mFetchSubscribedChannelsThread.isInProgress()) {
                CTVLogUtils.e(TAG, "FetchSubscribedChannelsThread is already in process");
                return;
            }

            // When preserveList is false the thread gets null instead of the current list. The
            // radio and unfiltered lists are passed as they stand and are replaced later by
            // onRadioChannelsReady and onUnfilteredChannelsReady.
            mFetchSubscribedChannelsThread = new FetchSubscribedChannelsThread(preserveList ? mSubscribeChannelsWithProgramsList : null,
                    mRadioStations, mUnfilteredChannels, this);
            mFetchSubscribedChannelsThread.start();
        } else {
            for (CTVDataManagerChannelsCallback listener : mChannelsListeners) {
                if (listener != null) {
                    // isPast is always false for a cached full list.
                    listener.onSubscribedChannelsCompleted(true, false);
                }
            }
        }
    }



    /**
     * Has no force flag: it refetches only when either list is null or empty, so cached data is
     * never refreshed here.
     */
    public void fetchLanguagesAndCountries() {
        if((mLanguages == null || mLanguages.size() <= 0) || (mCountries == null || mCountries.size() <=0)){
            if (mFetchCountriesAndLanguagesThread != null && mFetchCountriesAndLanguagesThread.isInProgress()) {
                CTVLogUtils.e(TAG, "FetchCountriesAndLanguagesThread is already in process");
                return;
            }

            mFetchCountriesAndLanguagesThread = new FetchCountriesAndLanguagesThread(this);
            mFetchCountriesAndLanguagesThread.start();
        } else{
            for (CTVDataManagerCallback listener : mDataManagerListeners) {
                if (listener != null) {
                    listener.onCountriesLanguagesTaskCompleted(true);
                }
            }
        }
    }

    /**
     * Passes null as the extra, so the callback receives null as listType.
     */
    public void getSubscriptionInfoDetails(){ getSubscriptionInfoDetails(null);}
    /**
     * The channel is attached as the controller's extra and comes back unchanged through onSuccess
     * to onSubscriptionInfoCompleted.
     */
    public void getSubscriptionInfoDetails(CTVSubscribedChannel subscribedChannel) {
        CTVGetSubscriptionInfoController controller = new CTVGetSubscriptionInfoController();
        controller.setListener(this);
        controller.setExtra(subscribedChannel);
        controller.start();
    }
    //</editor-fold>

    //<editor-fold desc="Responses">
    @Override
    public void onSuccess(CTVResponse response) {
        // Response types with no case here are ignored.
        switch (response.getResponseType()) {

            // A response body of the wrong type is dropped silently: nothing is stored and the
            // callback is not called.
            case SUBSCRIPTION_INFO:
                if(response.getResponse() instanceof CTVSubscriptionInfoResponse) {
                    mSubscriptionInfoResponse = (CTVSubscriptionInfoResponse) response.getResponse();
                    if(mSubscriptionInfoCallback != null){
                        mSubscriptionInfoCallback.onSubscriptionInfoCompleted(response.getExtra());
                    }
                }
                break;

            case CHECK_HODOR_ELIGIBLE:
                if(response.getResponse() instanceof  CTVHodorEligibleResponse){
                    mHodorEligibleResponse = (CTVHodorEligibleResponse) response.getResponse();
                    if(mHodorEligibleCallback != null){
                        mHodorEligibleCallback.onGetHodorEligibleCompleted();
                    }
                }
                break;

            // Unlike the other cases, the body is cast without a type check.
            case VOD_CATEGORY_TREE:
                // The stored tree is the filtered one, so getVodCategoryTree and the homepage
                // categories thread never see the raw server tree.
                mVodCategoryTree = CTVDataUtils.filterVODTree((CTVCategoryItem) response.getResponse());
                for (CTVDataManagerCallback listener : mDataManagerListeners) {
                    if (listener != null) {
                        listener.onVodCategoryTreeCompleted();
                    }
                }
                // Scheduled only after success; a failure leaves the next refresh to whatever
                // calls fetchVodCategoryTree again.
                CTVRefreshManager.getInstance().scheduleNextVodTreeRefresh();
                break;

            // Only the ScreensLinearChannels extra is handled; any other promotion ID is ignored.
            case PROMOTIONS:
                // instanceof is false for null, so this also covers the null check.
                if (response.getExtra() != null && response.getExtra() instanceof CTVPromotionId) {
                    CTVPromotionId promotionId = (CTVPromotionId) response.getExtra();
                    switch (promotionId) {
                        case ScreensLinearChannels:
                            if (response.getResponse() != null) {
                                List<CTVPromotion> promotions = (List<CTVPromotion>) response.getResponse();
                                for (CTVPromotion promotion : promotions) {
                                    CTVPromotion promotionObject = promotion;
                                    if (promotionObject != null) {
                                        if (mChannelsPromotion != null) {
                                            // Null entries in the list are skipped; the rest are
                                            // keyed by refId, so duplicates keep the last one.
                                            mChannelsPromotion.put(promotionObject.getRefId(), promotionObject);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Independent of the cached state; the thread is set to deliver its result to the callback on
     * the UI thread.
     */
    public void refreshTLCategoriesImages(RefreshTLCategoriesImagesThread.UpdateTLCategoriesImagesCallback callback){
        RefreshTLCategoriesImagesThread refreshTLCategoriesImagesThread = new RefreshTLCategoriesImagesThread();
        refreshTLCategoriesImagesThread.setReturnToUIThread(true);
        refreshTLCategoriesImagesThread.setCallback(callback);
        refreshTLCategoriesImagesThread.start();
    }

    /**
     * Failures never clear cached data; listeners just receive the error.
     */
    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // Errors for the two private-API requests go to their single callbacks, and every other
        // type is reported as a VOD category tree error.
        switch (responseType) {
            case SUBSCRIPTION_INFO:
                if(mSubscriptionInfoCallback != null){
                    mSubscriptionInfoCallback.onSubscriptionInfoError(error);
                }
                break;

            case CHECK_HODOR_ELIGIBLE:
                if(mHodorEligibleCallback != null){
                    mHodorEligibleCallback.onGetHodorEligibleError(error);
                }
                break;

            // Each data listener is called with the error message, which can be null if the
            // Throwable has none.
            default:
                for (CTVDataManagerCallback listener : mDataManagerListeners) {
                    if (listener != null) {
                        listener.onVodCategoryTreeError(error.getMessage());
                    }
                }
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Threading callbacks">
    @Override
    public void onHomepageCategoriesReady(List<CTVCategoryItemWithAssets> result) {
        // A null result is stored as well, so the next non-forced fetch retries.
        mHomePageCategories = result;
        for (CTVDataManagerCallback listener : mDataManagerListeners) {
            if (listener != null) {
                if (result != null) {
                    listener.onHomepageCategoriesCompleted(true);
                } else {
                    listener.onHomepageCategoriesCompleted(false);
                }
            }
        }
    }

    @Override
    public void onJumboAssetsReady(List<CTVAbsAsset> result) {
        // Stores and reports just as onHomepageCategoriesReady does.
        mJumboAssets = result;
        for (CTVDataManagerCallback listener : mDataManagerListeners) {
            if (listener != null) {
                if (result != null) {
                    listener.onJumboAssetsCompleted(true);
                } else {
                    listener.onJumboAssetsCompleted(false);
                }
            }
        }
    }


    @Override
    public void onCountriesAndLanguagesReady(List<CTVLanguage> languageList, List<CTVCountry> countryList) {
        // Both lists are replaced, even when one of them came back null.
        mLanguages =  languageList;
        mCountries = countryList;
        for (CTVDataManagerCallback listener : mDataManagerListeners) {
            // Listeners are notified only when the language list is non-null; if it is null no
            // listener hears back. There is also no null listener check here.
            if(mLanguages != null){
                if(mLanguages !=null && mLanguages.size() != 0 && mCountries != null && mCountries.size() != 0){
                    listener.onCountriesLanguagesTaskCompleted(true);
                }else{
                    listener.onCountriesLanguagesTaskCompleted(false);
                }
            }
        }
    }

    /**
     * Only cached; no listener is notified of radio changes.
     */
    @Override
    public void onRadioChannelsReady(List<CTVRadioStation> result, boolean refreshed) {
        mRadioStations = result;
    }

    /**
     * Only cached for the next subscribed-channels thread and getUnfilteredChannels.
     */
    @Override
    public void onUnfilteredChannelsReady(List<CTVChannelItem> result, boolean refreshed) {
        mUnfilteredChannels = result;
    }

    @Override
    public void onSubscribedChannelsReady(List<CTVSubscribedChannel> result, boolean refreshed) {
        // An empty or null result keeps the previous list, so the getter can still return earlier
        // channels after a failed refresh.
        if(result != null && result.size() > 0) {
            mSubscribeChannelsWithProgramsList = result;
        }
        // A non-empty result yields true, whether or not it replaced the list.
        boolean hasData = result != null && result.size() != 0;
        // One retry per run: first empty result, counter 0 goes to 1 and a forced fetch starts
        // with no notification; if that is empty too, counter is 1, the retry is skipped and
        // listeners get hasData false.
        if (!hasData && mGetSubscribedChannelCounter < 1) {
            // handle case that no channels received with channels request
            mGetSubscribedChannelCounter ++;
            fetchSubscribedChannels(true, false);
            return;
        }
        // Reset before notifying so the next refresh cycle gets its own retry.
        mGetSubscribedChannelCounter = 0;
        for (CTVDataManagerChannelsCallback listener : mChannelsListeners) {
            if (listener != null) {
                listener.onSubscribedChannelsCompleted(hasData, false);
            }
        }
    }

    @Override
    public void onUnSubscribedChannelsReady(List<CTVUnsubscribedChannel> result) {
        // Unlike the subscribed case, an empty or null result replaces the cached list.
        mUnSubscribeChannelsWithProgramsList = result;
        boolean hasData = mUnSubscribeChannelsWithProgramsList !=null && mUnSubscribeChannelsWithProgramsList.size() != 0;
        // Same single retry as for subscribed channels, driven by mGetUnSubscribedChannelCounter.
        if (!hasData && mGetUnSubscribedChannelCounter < 1) {
            // handle case that no channels received with channels request
            mGetUnSubscribedChannelCounter ++;
            fetchUnSubscribedChannels(true);
            return;
        }
        mGetUnSubscribedChannelCounter = 0;
        for (CTVDataManagerChannelsCallback listener : mChannelsListeners) {
            if (listener != null) {
                listener.onUnSubscribedChannelsCompleted(hasData);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public CTVCategoryItem getVodCategoryTree() {
        // These getters return the stored references, so callers see later replacements only by
        // calling again.
        return mVodCategoryTree;
    }

    public List<CTVCategoryItemWithAssets> getHomePageCategories() {
        return mHomePageCategories;
    }

    public List<CTVAbsAsset> getJumboAssets() {
        return mJumboAssets;
    }

    public List<CTVCountry> getCountries() { return  mCountries; }

    public List<CTVLanguage> getLanguage() {
        return mLanguages;
    }

    public List<CTVUnsubscribedChannel> getUnSubscribeChannelsWithProgramsList() {
        return mUnSubscribeChannelsWithProgramsList;
    }

    public List<CTVSubscribedChannel> getSubscribeChannelsWithProgramsList() {
        return mSubscribeChannelsWithProgramsList;
    }

    public List<CTVRadioStation> getRadioStations() {
        return mRadioStations;
    }

    public List<CTVChannelItem> getUnfilteredChannels() {
        return mUnfilteredChannels;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, CTVPromotion> getChannelsPromotions() {
        return mChannelsPromotion;
    }

    //</editor-fold>

    //<editor-fold desc="EPG update">
    public void checkAndUpdateChannelsEPG() {
        // Runs at most one periodic EPG update at a time; single-channel forced updates use their
        // own threads and are not counted here.
        if (mUpdateEPGThread != null && mUpdateEPGThread.isInProgress()) {
            return;
        }
        // Login state picks which cached list gets its EPG updated; a null list is passed as is.
        if(CTVSessionManager.getInstance().isLoggedIn()) {
            mUpdateEPGThread = new UpdateEPGThread((List) mSubscribeChannelsWithProgramsList, this, false, false);
        }
        else {
            mUpdateEPGThread = new UpdateEPGThread((List) mUnSubscribeChannelsWithProgramsList, this, false, false);
        }
        mUpdateEPGThread.start();
    }

    // isPast means this is for past programs, else it is for future programs
    public void forceUpdateSingleChannelEPG(CTVSubscribedChannel channel, boolean isPast) {

        // A channel marked as having reached its program limit in the requested direction is not
        // fetched again.
        if (isPast) {
            if (channel.isDidReachProgramLimitPastPrograms()) {
                return;
            }
        } else {
            if (channel.isDidReachProgramLimitFuturePrograms()) {
                return;
            }
        }

        // A channel already waiting for a single update is skipped, so repeated calls while the
        // first request runs start no duplicate threads.
        for (String channelID : mForcedEPGUpdateChannelIDs) {
            if (TextUtils.equals(channel.getChannelId(), channelID)) {
                return;
            }
        }

        // The ID stays in the set until handleSingleChannelEPGUpdateResponse finds the channel in
        // the subscribed list and removes it.
        mForcedEPGUpdateChannelIDs.add(channel.getChannelId());
        List<CTVAbsChannel> channelArray = new ArrayList<CTVAbsChannel>();
        channelArray.add(channel);
        // Each forced single-channel update runs on its own thread, not in mUpdateEPGThread.
        UpdateEPGThread updateEPGThread = new UpdateEPGThread(channelArray, this, true, isPast);
        updateEPGThread.start();
    }
    //</editor-fold>

    //<editor-fold desc="Refresh handle">
    @Override
    public void onDataRefreshRequired(CTVRefreshManager.DataRefreshType type) {
        // Other refresh types are ignored here.
        switch (type) {
            // Logged-out users get no periodic EPG refresh; logged-in ones refetch while handing
            // over the current list.
            case EPG:
                // this is a periodic check for epg only
                if (CTVSessionManager.getInstance().isLoggedIn()) {
                    fetchSubscribedChannels(true,true);
                }
                break;
            // A full channel refresh: subscribed channels from scratch when logged in,
            // unsubscribed channels otherwise.
            case CHANNELS_AND_EPG:
                if (CTVSessionManager.getInstance().isLoggedIn()) {
                    fetchSubscribedChannels(true,false);
                } else {
                    fetchUnSubscribedChannels(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onEPGUpdateReady(List<CTVAbsChannel> channels, boolean isForced, boolean isSingleUpdate, boolean isPast) {

        // Locks the listener list as well as this instance, so channel listeners cannot be added
        // or removed while an update is being applied and reported.
        synchronized (mChannelsListeners){

            // Lists with no case below are dropped; a null list is ignored in both branches.
            if (isForced && channels != null) {
                // true when subscribed channels were updated, otherwise unsubscribed listeners are notified
                boolean updateWholeList = false;
                // The first element's type decides whether the batch is subscribed or unsubscribed
                // channels.
                if (channels.get(0) instanceof CTVSubscribedChannel) {
                    if (channels.size() == 1) {
                        handleSingleChannelEPGUpdateResponse((List<CTVSubscribedChannel>) (List<?>) channels, isForced, isPast);
                    }
                    else {
                        // A subscribed batch with more than one channel replaces the whole
                        // subscribed list.
                        mSubscribeChannelsWithProgramsList = (List<CTVSubscribedChannel>) (List<?>) channels;
                    }
                    updateWholeList = true;
                } else if (channels.get(0) instanceof CTVUnsubscribedChannel) {
                    // An unsubscribed batch replaces its list, and updateWholeList stays false, so
                    // unsubscribed listeners are notified.
                    mUnSubscribeChannelsWithProgramsList = (List<CTVUnsubscribedChannel>) (List<?>) channels;
                }

                // Notified inside the lock; isPast is passed through so listeners know which side
                // of the EPG changed.
                for (CTVDataManagerChannelsCallback listener : mChannelsListeners) {
                    if (listener != null) {
                        if (updateWholeList) {
                            listener.onSubscribedChannelsCompleted(true, isPast);
                        } else {
                            listener.onUnSubscribedChannelsCompleted(true);
                        }
                    }
                }
            } else if (!isForced && isSingleUpdate && channels != null && channels.size() == 1) {
                // An unforced single update only runs the bookkeeping below; channel listeners are
                // not notified.
                handleSingleChannelEPGUpdateResponse((List<CTVSubscribedChannel>) (List<?>) channels, isForced, isPast);
            }

        }

    }

    /**
     * Matches the received channel to the subscribed list by channel ID: a forced update swaps the
     * stored channel for the new one, and an unforced update marks the received channel as having
     * hit its program limit.
     */
    private void handleSingleChannelEPGUpdateResponse(List<CTVSubscribedChannel> channels, boolean isForced, boolean isPast) {

        // Needs the list to hold at least one channel and mSubscribeChannelsWithProgramsList to be
        // non-null.
        String channelID = channels.get(0).getChannelId();
        int channelIndex = -1;
        // Linear search; the first channel with the same ID wins.
        for (int i=0; i<mSubscribeChannelsWithProgramsList.size(); i++) {
            if (TextUtils.equals(channelID, mSubscribeChannelsWithProgramsList.get(i).getChannelId())) {
                channelIndex = i;
                break;
            }
        }
        // If the channel is no longer in the list, its ID stays in mForcedEPGUpdateChannelIDs,
        // which blocks later forced updates for it.
        if (channelIndex != -1) {
            // remove then add at the same index keeps the list order, so the new channel takes the
            // old one's position.
            if (isForced) {
                mSubscribeChannelsWithProgramsList.remove(channelIndex);
                mSubscribeChannelsWithProgramsList.add(channelIndex, channels.get(0));
            }
            mForcedEPGUpdateChannelIDs.remove(channels.get(0).getChannelId());
        }
        // The limit flag goes on the received object, not on the list entry, unless a forced
        // update has just put that same object into the list.
        if (!isForced) {
            if (isPast) {
                channels.get(0).setDidReachProgramLimitPastPrograms(true);
            } else {
                channels.get(0).setDidReachProgramLimitFuturePrograms(true);
            }
        }
    }

    //</editor-fold>

    public ArrayList<CTVSubscriptionInfo> getPremiumChannelsArray(){
        // Always returns a new list, empty when no subscription info has been received yet.
        ArrayList<CTVSubscriptionInfo> premiumChannelsArray = new ArrayList<>();
        // getInstance returns this same singleton, so this reads this object's own field.
        CTVSubscriptionInfoResponse subscriptionInfoResponse = CTVDataManager.getInstance().getSubscriptionInfoResponse();
        // Each package must pass every check in filterChannelPackages to be included.
        if (subscriptionInfoResponse != null) {
            for (CTVSubscriptionInfo subscription : subscriptionInfoResponse.getSubscriptionInfo()) {
                if(filterChannelPackages(subscription))
                    premiumChannelsArray.add(subscription);
            }
        }
        return premiumChannelsArray;
    }

    private boolean filterChannelPackages(CTVSubscriptionInfo subscriberPackage) {

        // Returns true only for a subscribed, non-basic, non-adult, paid package whose options do
        // not block SCREENS devices.
        if (subscriberPackage == null || subscriberPackage.getServiceInfo() == null)
            return false;

        // Service class checks are exact and case-sensitive: "Basic" does not match BASIC.
        String serviceClass = subscriberPackage.getServiceInfo().getServiceClass();
        // Basic packages are excluded.
        if (!TextUtils.isEmpty(serviceClass) && TextUtils.equals(serviceClass, BASIC)) {
            return false;
        }

        // Options is a JSON string; see isBlockDevices.
        if (isBlockDevices(subscriberPackage.getServiceInfo().getOptions())) {
            return false;
        }

        // Adult packages are excluded.
        if (isAdultPackage(subscriberPackage)) {
            return false;
        }

        // Free packages and those priced under 1 are excluded.
        if (isPackageFreeOrPriceless(subscriberPackage)) {
            return false;
        }

// For HODOR All packages show only packages that the user has (check the IsSubscribed property)
        if(!subscriberPackage.isSubscribed()) {
            // Packages the user has not subscribed to are excluded last, after the checks above.
            return false;
        }

        return true;
    }

    /**
     * Parses options as a JSON object and returns true only when its blockedDevices value is
     * exactly SCREENS; empty options or invalid JSON give false.
     */
    private static boolean isBlockDevices(String options) {

        try {
            // Empty or null options mean no devices are blocked.
            if (!TextUtils.isEmpty(options)) {
                JSONObject jsonObject = new JSONObject(options);
                if (jsonObject.has("blockedDevices")) {
                    // getString turns a non-string value into text, so a number or array never
                    // equals SCREENS; a list that also names other devices does not match either.
                    if (TextUtils.equals((jsonObject.getString("blockedDevices")), "SCREENS")) {
                        return true;
                    }
                }
            }
        } catch (JSONException ignored) {

        }
        // Reached for a missing key, any other value or a parse error.
        return false;
    }


    /**
     * Public and static; needs getServiceInfo to be non-null, which filterChannelPackages checks
     * before calling it.
     */
    public static boolean isAdultPackage(CTVSubscriptionInfo subscriberPackage) {
        // The adult ID list comes from the custom configs manager; if it is null, or the service
        // ID is null, the package counts as not adult.
        ArrayList<String> adultServiceIds = CTVCustomConfigsManager.getInstance().getAdultServiceIds();
        String id = subscriberPackage.getServiceInfo().getServiceId();
        if (id != null && adultServiceIds != null && adultServiceIds.contains(id)) {
            return true;
        }
        return false;
    }

    /**
     * Free means the freemium service class, or else a non-null price below 1. Example: price 0.99
     * gives true, price 1.0 gives false, and a null price gives false.
     */
    private static boolean isPackageFreeOrPriceless(CTVSubscriptionInfo subscription) {

        if(subscription.getServiceInfo() != null){
            CTVServiceInfo serviceInfo = subscription.getServiceInfo();
            String serviceClass = serviceInfo.getServiceClass();
            // A freemium class returns true without looking at the price.
            if (!TextUtils.isEmpty(serviceClass) && TextUtils.equals(serviceClass, FREEMIUM)) {
                return true;
            } else {
                Float price = serviceInfo.getPrice();
                // The Float is unboxed for the comparison, which is strictly less than 1.
                if (price != null && price < 1) {
                    return true;
                }
            }
        }

        return false;
    }

    public CTVSubscriptionInfoResponse getSubscriptionInfoResponse() {
        return mSubscriptionInfoResponse;
    }

    public CTVHodorEligibleResponse getHodorEligibleResponse() {
        return mHodorEligibleResponse;
    }


    public boolean isConnectivityErrorDialogHasShown() {
        return mConnectivityErrorDialogHasShown;
    }

    public void setConnectivityErrorDialogHasShown(boolean connectivityErrorDialogHasShown) {
        this.mConnectivityErrorDialogHasShown = connectivityErrorDialogHasShown;
    }

    public boolean isScreenSaverHasShown() {
        return mScreenSaverWasShown;
    }

    public void setScreenSaverWasShown(boolean screenSaverWasShown) {
        this.mScreenSaverWasShown = screenSaverWasShown;
    }

    public void setLastWatchAllEpisode(CTVVodAsset watchAllEpisode) {mLastWatchAllEpisode = watchAllEpisode;}

    public CTVVodAsset getLastWatchAllEpisode() {
        return mLastWatchAllEpisode;
    }

    /**
     * Compared with the service class exactly, case included.
     */
    private static final String BASIC = "basic";
    private static final String TL_ADULT = "TL_Adult";
    private static final String PREMIUM = "premium";
    /**
     * Compared exactly by isPackageFreeOrPriceless.
     */
    private static final String FREEMIUM = "freemium";
}
