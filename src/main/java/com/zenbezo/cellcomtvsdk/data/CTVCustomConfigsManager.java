/*
 * Holds the key/value configuration list fetched from the server and turns single entries into
 * typed settings for the rest of the SDK. One shared instance from getInstance starts a fetch with
 * loadCustomConfigs, which runs a retrying controller whose result arrives in onSuccess or
 * onError. Both clear the in-progress flag and then notify every registered
 * CTVCustomConfigsCallback with a success flag. loadCustomConfigsSynchronous fills the same list
 * on the calling thread without notifying anyone. Each getter then scans mCustomConfigs for one
 * key string and parses its value as a boolean, number, delimited list or Gson-decoded JSON,
 * falling back to a built-in default or null when the list is unloaded or the key is absent.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.package_purchase.CTVMultiDrmAllowedDevices;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVBlockedTLDialogResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelsGroup;
import com.zenbezo.cellcomtvsdk.models.CTVCustomConfig;
import com.zenbezo.cellcomtvsdk.models.CTVDeviceImage;
import com.zenbezo.cellcomtvsdk.models.CTVHodorButtonTextResponse;
import com.zenbezo.cellcomtvsdk.models.CTVHodorImageResponse;
import com.zenbezo.cellcomtvsdk.models.CTVHodorPrerollButtonsTextResponse;
import com.zenbezo.cellcomtvsdk.models.CTVNetflixSlider;
import com.zenbezo.cellcomtvsdk.models.CTVRemoveDevicesImagesResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSettingsTextResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionTypeErrorDialogResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSwitchDeviceDialogResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSwitchToFullUserDialogResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSwitchToHodorDialogResponse;
import com.zenbezo.cellcomtvsdk.models.ChannelInfo;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomConfigResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDRMResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPauseLiveRewindMatrixResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPriceValueResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVGetCustomConfigsController;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the ICTVResponse listener for its own fetch controller, so results of the request
 * started in loadCustomConfigs land in onSuccess or onError of this singleton.
 */
public class CTVCustomConfigsManager implements ICTVResponse<CTVCustomConfigResponse> {

    /**
     * Implemented by callers that must wait for the configuration list. Register with
     * addCustomConfigListener before calling loadCustomConfigs, since only listeners in the set at
     * completion time are told.
     */
    public interface CTVCustomConfigsCallback {

        /**
         * Receives true only when the fetch succeeded and produced a non-null list; false after an
         * error, or after a success whose response, body or list is null.
         */
        void onCustomConfigsCompleted (boolean isSuccess);

    }

    /**
     * Log tag used when a tab-index or screensaver entry fails to parse.
     */
    private static final String TAG = "CTVCustomConfigsManager";

    /**
     * Set by loadCustomConfigs and cleared in onSuccess and onError. While it is true both load
     * methods return at once, so at most one asynchronous fetch is pending at a time.
     */
    private boolean mInProgress = false;
    /**
     * Raw server entries. Null until a load stores a list, and reset to null at the start of each
     * onSuccess; onError leaves the previous list in place, so a failed refresh keeps serving
     * older values. Every getter reads this field directly.
     */
    private ArrayList<CTVCustomConfig> mCustomConfigs;
    private boolean mUltraHDAvailable;
    /**
     * Listeners for fetch completion. A HashSet ignores a second registration of the same object
     * and notifies in no defined order.
     */
    private Set<CTVCustomConfigsCallback> mCustomConfigsCallbacks = new HashSet<>();
    /**
     * Server-side keys compared exactly and case-sensitively, through TextUtils.equals, with
     * CTVCustomConfig.getKey(); a key spelled differently from the server's makes the matching
     * getter return its fallback without any error.
     */
    private static final String KEY_ADULT_SERVICEIDS = "norrira.adult.serviceIds";
    private static final String KEY_ALLOW_ANDROID_LIVE_PAUSE = "norrira.allowAndroidLivePause";
    private static final String KEY_ANDROID_PAUSE_TIME_TO_REWIND = "norrira.AndroidPauseTimeToRewind";
    private static final String KEY_ANDROID_PAUSE_TIME_TO_REWIND_MATRIX = "norrira.AndroidPauseTimeToRewindMatrix";
    private static final String KEY_MULTICAST_ENABLED = "norrira.Androidtv_MulticastEnabled";
    private static final String KEY_CHANNELS_GROUP = "norrira.channelsGroups";
    private static final String KEY_GET_TOKEN_VIMMI = "norrira.useGetTokenVimmi";
    private static final String KEY_GET_TOKEN_EW = "norrira.useGetTokenEW";
    private static final String KEY_DEFAULT_TOKEN_VIMMI = "norrira.defaultTokenVimmi";
    private static final String KEY_DEFAULT_TOKEN_EW = "norrira.defaultTokenEW";
    private static final String KEY_COLLECT_EVENTS_HOST = "norrira.collectEventsHost";
    /**
     * Despite its KEY_ prefix this is a fallback value, not a lookup key: the collect-events host
     * getter returns it when no host entry exists.
     */
    private static final String KEY_DEFAULT_TOKEN_COLLECT_EVENTS_HOST = "collect-events.example";
    private static final String KEY_COLLECT_EVENTS_HOST_INTERVAL_MS = "norrira.collectEventsIntervalMs";
    /**
     * 600000 ms, that is 10 minutes, returned when the collect-events interval entry is missing.
     */
    private static final long DEFAULT_COLLECT_EVENTS_HOST_INTERVAL_MS = 600000;
    private static final String KEY_HEARING_IMPAIRMENT = "norrira.screens.show.hearing.impaired";
    private static final String KEY_BACKSCROLL_BUFFER = "norrira.backScrollBuffer";
    /**
     * 15 * 60 * 1000 = 900000 ms of back-scroll buffer, used when the entry is missing, empty or
     * not a plain digit string.
     */
    private static final long DEFAULT_BACK_SCROLL = 15 * 60 * 1000;
    private static final String KEY_CINEMA_TAB_INDEX = "norrira.screens.TVOD.index";
    private static final String KEY_CINEMA_NEW_ICON = "norrira.screens.TVOD.newIcon";
    private static final String KEY_PAST_WEEK_NEW_ICON = "norrira.appletv.lastweek.newIcon";
    private static final String KEY_PAST_WEEK_TAB_INDEX = "norrira.screens.last.week.index";
    /**
     * Begins with a capital N, unlike the other keys; since matching is case-sensitive the server
     * entry must use the same spelling.
     */
    private static final String EXCLUDE_RECORDINGS_KEY = "Norrira.mobile.exclude.recordings";

    /**
     * Fallback tab positions used when the tab-index entries are absent or fail Integer.parseInt.
     */
    private static final int DEFAULT_CINEMA_TAB_INDEX = 3;
    private static final int DEFAULT_PAST_WEEK_TAB_INDEX = 3;
    private static final String KEY_VOLUME_NEW_ICON = "norrira.androidtv.volume.newIcon";
    private static final String KEY_VOLUME_TAB_INDEX = "norrira.screens.volume.index";
    private static final String KEY_VOLUME_BASE_URLS = "norrira.screens.volume.url";
    private static final String KEY_VOLUME_RECENT_KEY = "norrira.screens.volume.recent";
    private static final int DEFAULT_VOLUME_TAB_INDEX = 2;
    private static final String KEY_PLAYLIST_OFFSET = "norrira.playlistOffset";
    private static final String KANTAR_SDK_STUDIOS_KEY = "norrira.kantarsdk.studios";
    private static final String KEY_BIG_PICTURES_HOST = "norrira.bigPicturesHost";
    private static final String KEY_SEARCH_AUTO_COMPLETE_LETTERS_NUM = "norrira.autoCompleteLettersNum";
    private static final String KEY_SEARCH_AUTO_COMPLETE_WEIGHTS = "norrira.autoCompleteWeights";
    private static final String KEY_SEARCH_AUTO_COMPLETE_URL = "norrira.autoCompleteUrl";
    private static final String KEY_CLIENT_VERSION = "norrira.kalturaClientVersion";
    /**
     * A value, not a lookup key: CTVGetClientVersion returns it when the list has no
     * client-version entry.
     */
    private static final String KEY_CLIENT_VERSION_DEFAULT = "0.0.1";
    /**
     * Fallback for getSearchAutoCompleteResultsNum.
     */
    private static final int SEARCH_AUTO_COMPLETE_HISTORY_MAX_RESULTS = 20;
    private static final String KEY_SEARCH_SORT_BY_PRIZE = "norrira.searchSortByPrize";
    private static final String KEY_SEARCH_SCREENS_AUTO_COMPLETE_RESULTS_NUM = "norrira.ScreensAutoCompleteResultsNum";
    private static final String KEY_SCREENS_SEARCH_NUM_OF_RESULTS = "norrira.ScreensSearchNumOfResults";
    private static final String KEY_SEARCH_URL = "norrira.searchUrl";
    private static final String KEY_MULTICAST_ANALYTICS_ADDRESS = "norrira.multicastAnalyticsAddress";
    private static final String KEY_STB_IS_CINEMA_ON= "norrira.isCinemaOnSEI";
    private static final String KEY_IS_CINEMA_ON = "norrira.isCinemaOn";
    private static final String BLOCK_MOBILE_LIGHT_KEY = "norrira.blockMobileLight";
    private static final String BLOCK_STUDIO_FROM_MOBILE_LIGHT_KEY = "norrira.blockStudioFromMobileLight";
    private static final String KEY_CAN_SKIP_COMMERCIALS = "norrira.canSkipCommercials";
    private static final String KEY_NUMBER_OF_COMMERCIALS = "norrira.numberOfCommercials";
    private static final String KEY_SKIP_COMMERCIALS_AFTER_SEC = "norrira.skipCommercialsAfterSec";
    private static final String KEY_ANALYTICS_PARAM = "norrira.epaServerConfig";
    private static final String KEY_TVOD_POPUP_CHARGED = "norrira.displayUnchargedTvodPopup";
    private static final String KEY_TVOD_PRICE_VALUES = "norrira.TvodPriceValues";
    private static final String KEY_TVOD_REPORT_BILL_MINUTE = "norrira.tvodReportBillMinute";
    private static final String KEY_HOME_PAGE_TIMEOUT = "norrira.homePageTimeout";
    /**
     * TimeUnit gives 10 * 60 * 1000 = 600000 ms. getHomepageTimeout returns this only with no
     * usable entry; a configured value is returned as parsed, with no unit conversion.
     */
    private static final long DEFAULT_HOME_PAGE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10);
    private static final int DEFAULT_TVOD_REPORT_BILL_MINUTE = 5;
    private static final String KEY_SERVICE_UNAVAILABLE = "norrira.popup.service.unavailable";
    private static final String KEY_NO_CABLE = "norrira.popup.no.cable";
    private static final String KEY_NO_INTERNET = "norrira.popup.no.internet";
    private static final String KEY_VOD_NO_URL = "norrira.popup.vod.no.url";
    private static final String KEY_CHANNEL_NO_URL = "norrira.popup.channel.no.url";
    private static final String KEY_VOD_PLAYING_ERROR = "norrira.popup.vod.playing.error";
    private static final String KEY_CHANNEL_PLAYING_ERROR = "norrira.popup.channel.playing.error";
    private static final String KEY_NPVR_NO_URL = "norrira.popup.npvr.no.url";
    private static final String KEY_NPVR_PLAYING_ERROR = "norrira.popup.npvr.playing.error";
    private static final String KEY_CANT_PLAY_TVOD_ASSET = "norrira.popup.cant.play.tvod.asset";
    private static final String KEY_TVOD_PLAYING_ERROR = "norrira.popup.tvod.playing.error";
    private static final String KEY_TVOD_PURCHASE_FAILED = "norrira.popup.tvod.purchase.failed";
    private static final String KEY_SHOW_COMMERCIALS_STUDIOS = "norrira.showCommercialsStudios";
    private static final String KEY_SEI_UPDATE_URL = "norrira.SEI.updateURL";
    private static final String KEY_SEI_UPDATE_IDS = "norrira.SEI.update";
    private static final String KEY_NUMBER_OF_RETRIES = "norrira.retriesNumber";
    private static final String KEY_TIME_BETWEEN_RETRIES = "norrira.retriesTimeBetweenSec";
    private static final String KEY_TIME_TO_CHECK_CONNECTION = "norrira.checkConnectionTimesSec";
    private static final String KEY_RECOVERY_TIME_FOR_VOD_PLAYLIST_NPVR = "norrira.playerRecoverTimeVodMs";
    private static final String KEY_NUMBER_OF_RETRIES_FOR_VOD_PLAYLIST_NPVR = "norrira.playerRetriesNumberVod";
    private static final String KEY_RECOVERY_TIME_FOR_IP_CHANNELS = "norrira.playerRecoverTimeIpMs";
    private static final String KEY_NUMBER_OF_RETRIES_FOR_IP_CHANNELS = "norrira.playerRetriesNumberIp";
    private static final String KEY_TIMEOUT_FOR_XHR = "norrira.xhrTimeoutMs";
    private static final String KEY_TIMEOUT_FOR_XHR_RETRY = "norrira.xhrRetryTimeoutMs";
    /**
     * Fallback for getSearchResultNum.
     */
    private static final int SEARCH_HISTORY_MAX_RESULTS = 30;
    private static final String KEY_VOD_PAUSE_TIME_TO_GO_BACK_MS = "norrira.vodPauseTimeToGoBackMs";
    private static final String KEY_CONTINUE_WATCH_CHECK_DAYS = "norrira.continueWatchCheckDays";
    private static final String KEY_CONTINUE_WATCH_DAYS_LIMIT = "norrira.continueWatchSizeLimitNew";
    private static final int DEFAULT_CONTINUE_WATCH_DAYS_LIMIT = 10;
    private static final int DEFAULT_GENERAL_NUMBERS_OF_RETRIES = 2;
    private static final int DEFAULT_GENERAL_TIME_BETWEEN_RETRIES = 0;  //In sec
    /**
     * Twelve check intervals in seconds, rising from 10 to 900, parsed by
     * CTVDataUtils.getIntegerArray whenever the server list gives no usable entry.
     */
    private static final String DEFAULT_TIME_TO_CHECK_CONNECTION = "[10,10,60,60,60,300,300,300,600,600,600,900]";
    /**
     * 20000 ms, widened to long when getPauseTimeToRewindMs returns it.
     */
    private static final int DEFAULT_PAUSE_TIME_TO_REWIND = 20000;
    /**
     * Base service URL returned by the base-URL getter when the list has no entry for that key.
     */
    private static final String DEFAULT_KALTURA_URL = "https://api.frs1.ott.kaltura.com/api_v3/service/";
    /**
     * Player recovery and request timeout defaults are in milliseconds and the retry defaults are
     * counts; each is returned when its entry is missing, empty or not all digits.
     */
    private static final int DEFAULT_PLAYER_RECOVERY_TIME_FOR_VOD_PLAYLIST_NPVR = 12000;
    private static final int DEFAULT_NUMBERS_OF_RETRIES_FOR_VOD_PLAYLIST_NPVR = 2;
    private static final int DEFAULT_RECOVERY_TIME_FOR_IP_CHANNEL = 12000;
    private static final int DEFAULT_NUMBERS_OF_RETRIES_FOR_IP_CHANNELS = 2;
    private static final int DEFAULT_XHR_TIMEOUT = 4000;
    private static final int DEFAULT_XHR_TIMEOUT_RETRY = 10000;
    private static final int DEFAULT_VOD_PAUSE_TIME_TO_GO_BACK_MS = 1800000; // 30 min
    private static final int DEFAULT_CONTINUE_WATCH_CHECK_DAYS = 30;
    private static final String KEY_HODOR_SUPPORTED_LIST = "norrira.HodorSupported";
    /**
     * One-element default for getHodorSupportedList; a server list replaces it entirely rather
     * than being merged with it.
     */
    private static final String DEFAULT_HODOR_SUPPORTED_LIST = "AndroidTV";
    private static final int DEFAULT_NUMBER_OF_COMMERCIALS = 2;  //Show upto 2 commercials
    private static final int DEFAULT_SKIP_COMMERCIALS_AFTER_SEC = 5;  //Show skip button after 5 sec
    private static final String KEY_MULTI_DRM_ENABLED = "norrira.multiDrmEnabled";
    private static final String KEY_MULTI_DRM_ALLOWED_DEVICES = "norrira.multiDrmAllowedDevices";
    private static final String KEY_NETFLIX_SLIDER = "norrira.netflixSlider";
    private static final String KEY_EXEPTIONAL_SUBSCRIBERS_IDS = "norrira.exceptionalSubscriberIds";
    private static final String KEY_SCREEN_SAVER_TIMEOUT_SEC = "norrira.screensaverTimeoutSec";
    private static final String KEY_SCREEN_SAVER_SWITCH_IMAGE_TIME_SEC = "norrira.screenSaverSwitchImageTimeSec";
    private static final String KEY_SCREEN_SAVER_DARKEN_SEC = "norrira.screenSaverDarkenSec";
    /**
     * 10800000 / 1000 = 10800 seconds, which is three hours.
     */
    private static final int DEFAULT_SCREEN_SAVER_TIMEOUT_SEC = 10800000 / 1000;
    private static final int DEFAULT_SCREEN_SAVER_SWITCH_IMAGE_TIME_SEC = 10;
    private static final int DEFAULT_SCREEN_SAVER_DARKEN_SEC = 60;
    private static final String KEY_SWITCH_TO_HODOR_DIALOG = "norrira.switchToHodorDialog";
    private static final String KEY_SWITCH_TO_FULL_USER_DIALOG = "norrira.switchToFullUserDialog";
    private static final String KEY_SWITCH_DEVICE_DIALOG = "norrira.switchDeviceDialog";
    private static final String KEY_BLOCKED_TLS_DIALOG = "norrira.blockedTLDialog";
    private static final String KEY_BLOCKED_TL_CATEGORIES = "norrira.blockHodorTL";
    private static final String KEY_HODOR_IMAGES = "norrira.hodorImages";
    private static final String KEY_HODOR_BUTTON_TEXT = "norrira.hodorButtonsText";
    private static final String KEY_PREROLL_BEFORE_EPISODES = "norrira.prerollBeforeContinuesEpisodes";
    private static final String KEY_HODOR_PREROLL_BUTTONS_TEXT = "norrira.hodorPrerollButtonsText";
    private static final String KEY_HODOR_NOT_ELIGABLE_TEXT = "norrira.hodorNotEligableTexts";
    private static final String KEY_HODOR_FAILURE_TEXTS = "norrira.hodorFailureTexts";
    private static final String KEY_SETTINGS_TEXT = "norrira.settingsText";
    private static final String KEY_SETTINGS_SWITCH_USER_BTN = "norrira.showSwitchUserBtn";
    private static final String KEY_VAST_IN_TEST_MODE = "norrira.useTestArtimedia";
    private static final String KEY_ULTRA_HD_ENABLED = "norrira.androidTV.4k.enabled";
    private static final String KEY_MOST_WATCHED_DAYS_BACK = "norrira.myChannelsDaysBack";
    private static final String KEY_MOST_WATCHED_MAX_CHANNELS_TO_SHOW = "norrira.myChannelsMaxToShow";
    private static final String KEY_MOST_WATCHED_MIN_MINUTES_PER_CHANNEL = "norrira.myChannelsMinMinutesPerChannel";
    private static final String KEY_REMOVE_DEVICES_IMAGES = "norrira.removeDevicesImages";
    private static final String KEY_KALTURA_DMS_URL = "norrira.kalturaDmsUrl";
    private static final String KEY_ADD_DEVICE_REGISTRATION_RESTRICTION = "norrira.popup.device.registration.restriction";
    /**
     * Fallbacks for the most-watched getters. Those getters parse without a try block, so these
     * values apply only when the key is absent or the list unloaded.
     */
    private static final int DEFAULT_MOST_WATCHED_DAYS_BACK = 4;
    private static final int DEFAULT_MOST_WATCHED_MAX_CHANNELS_TO_SHOW = 5;  //Return up to 5 channels
    private static final int DEFAULT_MOST_WATCHED_MIN_MINUTES_PER_CHANNEL = 30;  //Channel is eligable to be shown only if watched more then 30 min

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE when LazyHolder is first used,
     * which is the first getInstance call, and class initialization runs that creation once.
     */
    private static class LazyHolder {
        private static CTVCustomConfigsManager INSTANCE = new CTVCustomConfigsManager();
    }

    /**
     * Private so the holder's object is the only instance; all loaded state lives in it.
     */
    private CTVCustomConfigsManager() {

    }

    public static CTVCustomConfigsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Reflects only the asynchronous fetch; loadCustomConfigsSynchronous never sets the flag.
     */
    public boolean isInProgress() {
        return mInProgress;
    }

    /**
     * The set keeps a strong reference, so the callback stays reachable and keeps being notified
     * until removedCustomConfigListener is called with the same object.
     */
    public void addCustomConfigListener (CTVCustomConfigsCallback callback) {
        mCustomConfigsCallbacks.add(callback);
    }

    /**
     * Removal goes through the callback's equals and hashCode, so pass the instance that was
     * added.
     */
    public void removedCustomConfigListener (CTVCustomConfigsCallback callback) {
        mCustomConfigsCallbacks.remove(callback);
    }

    /**
     * Starts an asynchronous fetch unless one is already pending. A call made while mInProgress is
     * true is dropped; its caller learns the outcome only through the pending fetch's
     * notification, if it registered a listener.
     */
    public void loadCustomConfigs() {
        if (! isInProgress()) {
            // Set before the controller starts, so any load call arriving while this request is
            // pending is skipped.
            mInProgress = true;
            CTVGetCustomConfigsController controller = new CTVGetCustomConfigsController();
            // The retry policy uses the compile-time defaults, 2 retries with 0 s between them,
            // because the server-provided retry values come from this very fetch and are not
            // loaded yet.
            controller.setUsingRetry(true, CTVRetryPolicy.create(DEFAULT_GENERAL_NUMBERS_OF_RETRIES, DEFAULT_GENERAL_TIME_BETWEEN_RETRIES));
            // The manager itself is the listener, which routes the result into onSuccess or
            // onError.
            controller.setListener(this);
            controller.start();
        }
    }

    /**
     * Blocking variant: runs the same retrying request on the calling thread through startSync and
     * stores the list directly. It is skipped while an asynchronous fetch is pending, does not
     * touch mInProgress and notifies no listeners, so callers check hasCustomConfigs or the
     * getters afterwards.
     */
    public void loadCustomConfigsSynchronous() {
        if (! isInProgress()) {
            CTVGetCustomConfigsController controller = new CTVGetCustomConfigsController();
            controller.setUsingRetry(true, CTVRetryPolicy.create(DEFAULT_GENERAL_NUMBERS_OF_RETRIES, DEFAULT_GENERAL_TIME_BETWEEN_RETRIES));
            CTVCustomConfigResponse customConfigResponse = controller.startSync();
            // Overwrites any earlier list with whatever the response carries, which may itself be
            // null.
            mCustomConfigs = customConfigResponse.getCustomConfig();
        }
    }

    /**
     * True once any load has stored a non-null list, even an empty one; with an empty list every
     * getter falls back to its default.
     */
    public boolean hasCustomConfigs () {
        if (mCustomConfigs != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSuccess(CTVResponse<CTVCustomConfigResponse> response) {
        // Cleared before notifying, so a listener reacting to the result can start another load
        // straight away.
        mInProgress = false;
        // Reset before reading the response, so a success without a body leaves no stale list and
        // reports false.
        mCustomConfigs = null;
        if (response != null && response.getResponse() != null) {
            mCustomConfigs = response.getResponse().getCustomConfig();
        }
        // Example: a body holding a list of 40 entries notifies true; a null body notifies false
        // and leaves mCustomConfigs null.
        notifyCustomConfigsCompleted(mCustomConfigs != null);
    }

    @Override
    public void onError(CTVResponseType errorCode, Throwable throwable) {
        mInProgress = false;
        notifyCustomConfigsCompleted(false);
    }

    /**
     * Listeners must not add or remove listeners from inside onCustomConfigsCompleted: the loop
     * walks the live HashSet, whose iterator throws ConcurrentModificationException on such
     * changes.
     */
    private void notifyCustomConfigsCompleted (boolean isSuccess) {
        for (CTVCustomConfigsCallback callback : mCustomConfigsCallbacks) {
            // A HashSet accepts a null element, so a null passed to addCustomConfigListener is
            // skipped here.
            if (callback != null) {
                callback.onCustomConfigsCompleted(isSuccess);
            }
        }
    }

    /**
     * Returns the first channels-group entry decoded as a JSON array of CTVChannelsGroup; null
     * when unloaded, absent or when that entry's value is null. Malformed JSON makes Gson throw
     * JsonSyntaxException, which is not caught.
     */
    public List<CTVChannelsGroup> getChannelsGroups() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CHANNELS_GROUP)) {
                    String response = customConfig.getValue();
                    if (response == null)
                        return null;

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CTVChannelsGroup objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<CTVChannelsGroup>>(){}.getType();
                    return (List<CTVChannelsGroup>) gson.fromJson(response, type);
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with "true": "TRUE", " true", a null value and a missing
     * key all yield false. Only the first matching entry counts.
     */
    public boolean getUseTokenVimmi() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_GET_TOKEN_VIMMI)) {
                    String response = customConfig.getValue();
                    if (TextUtils.equals(response, "true")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the previous token flag, under its own key: only the exact string "true"
     * enables it.
     */
    public boolean getUseTokenEW() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_GET_TOKEN_EW)) {
                    String response = customConfig.getValue();
                    if (TextUtils.equals(response, "true")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the first default-token entry as a JSON object and wraps its "id" string in a new
     * CTVDRMResponse; no other field is copied. Example: {"id":"x1"} yields a response with id
     * "x1", while {"id":""} yields null.
     */
    public CTVDRMResponse getDefaultTokenVimmi() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_DEFAULT_TOKEN_VIMMI)) {
                    String response = customConfig.getValue();
                    if (response == null) {
                        return null;
                    }

                    // The chain expects an object with an "id" member: a missing member makes get
                    // return null and getAsString throw NullPointerException, and a non-object
                    // value makes getAsJsonObject throw IllegalStateException. None of these is
                    // caught here.
                    String id = new JsonParser().parse(response).getAsJsonObject().get("id").getAsString();

                    if (TextUtils.isEmpty(id)) {
                        return null;
                    }

                    CTVDRMResponse ctvdrmResponse = new CTVDRMResponse();
                    ctvdrmResponse.setId(id);
                    return ctvdrmResponse;
                }
            }
        }

        return null;
    }

    /**
     * Same parsing as the other default-token getter, under its own key; an empty id again yields
     * null.
     */
    public CTVDRMResponse getDefaultTokenEW() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_DEFAULT_TOKEN_EW)) {
                    String response = customConfig.getValue();
                    if (response == null) {
                        return null;
                    }

                    String id = new JsonParser().parse(response).getAsJsonObject().get("id").getAsString();

                    if (TextUtils.isEmpty(id)) {
                        return null;
                    }

                    CTVDRMResponse ctvdrmResponse = new CTVDRMResponse();
                    ctvdrmResponse.setId(id);
                    return ctvdrmResponse;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first collect-events host entry verbatim. A present entry with a null value
     * returns null; only a missing entry or an unloaded list returns the built-in host.
     */
    public String getAmazonHost() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_COLLECT_EVENTS_HOST)) {
                    return customConfig.getValue();
                }
            }
        }
        return KEY_DEFAULT_TOKEN_COLLECT_EVENTS_HOST;
    }

    /**
     * Parses with Long.parseLong and no guard: a null, empty, non-numeric or out-of-range value
     * throws NumberFormatException to the caller. Example: "300000" yields 300000; no entry yields
     * 600000.
     */
    public long getCollectionEventsIntervalMs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_COLLECT_EVENTS_HOST_INTERVAL_MS)) {
                    return Long.parseLong(customConfig.getValue());
                }
            }
        }
        return DEFAULT_COLLECT_EVENTS_HOST_INTERVAL_MS;
    }

    /**
     * Case-insensitive "true" check: "True" and "TRUE" enable it, anything else disables it. The
     * value is lowercased directly, so a matching entry needs a non-null value.
     */
    public boolean hearingImparmentStatus(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null  && TextUtils.equals(customConfig.getKey(), KEY_HEARING_IMPAIRMENT)) {
                    if (TextUtils.equals("true",customConfig.getValue().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Accepts only a non-empty digit string; isDigitsOnly rejects signs and decimal points, so
     * "-5" or "1.5" fall back to 900000. The break after a bad value ends the search, so a later
     * entry with the same key is never read.
     */
    public long getBackScrollBufferInMS(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs){
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_BACKSCROLL_BUFFER)){
                    String response = customConfig.getValue();
                    if (! TextUtils.isEmpty(response) && TextUtils.isDigitsOnly(response)) {
                        // A digit string beyond Long.MAX_VALUE passes isDigitsOnly and then makes
                        // parseLong throw NumberFormatException.
                        return Long.parseLong(response);
                    }
                    break;
                }
            }
        }
        return DEFAULT_BACK_SCROLL;
    }

    /**
     * Treats the value as an expiry moment in epoch milliseconds compared with
     * System.currentTimeMillis(): the icon shows while that moment lies ahead. A null or
     * unparseable value leaves expireDate at 0, which is in the past. A non-true result does not
     * end the loop, so a later entry with the same key and a future time still returns true.
     */
    public boolean shouldAddNewIconToPastWeek(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_PAST_WEEK_NEW_ICON)) {
                    long expireDate = 0;
                    try {
                        expireDate = Long.parseLong(customConfig.getValue());
                    } catch (NumberFormatException e) {}

                    // Example: with now = 1000000, a value of "1500000" gives 500000 > 0 and
                    // returns true; "900000" gives a negative difference and the scan continues.
                    if (expireDate - System.currentTimeMillis() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On a parse failure the error is logged and the scan moves on to later entries before falling
     * back to index 3. Integer.parseInt accepts a leading sign, so "-1" is returned as is.
     */
    public int getPastWeekTabIndex(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(),KEY_PAST_WEEK_TAB_INDEX)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }
        return DEFAULT_PAST_WEEK_TAB_INDEX;
    }
    /**
     * Decodes the first matching entry as a JSON array of strings. Invalid JSON returns null at
     * once, and a null value makes Gson return null too, so callers handle null either way.
     */
    public ArrayList<String> getExcludeRecording() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), EXCLUDE_RECORDINGS_KEY)) {
                    String jsonString = customConfig.getValue();
                    Gson gson = new Gson();
                    try {
                        return gson.fromJson(jsonString, new TypeToken<ArrayList<String>>(){}.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return null;
                    }

                }
            }
        }
        return  null;
    }

    /**
     * Unparseable values are skipped silently and the scan continues; with no usable entry the
     * volume tab defaults to index 2.
     */
    public int getVolumeTabIndex(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOLUME_TAB_INDEX)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){ }
                }
            }
        }
        return DEFAULT_VOLUME_TAB_INDEX;
    }

    /**
     * Same parsing as the volume tab index, with a fallback of 3.
     */
    public int getCinemaTabIndex(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CINEMA_TAB_INDEX)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){ }
                }
            }
        }
        return DEFAULT_CINEMA_TAB_INDEX;
    }


    /**
     * Same expiry-moment rule as shouldAddNewIconToPastWeek, applied to the cinema icon key.
     */
    public boolean shouldAddNewIconToCinema(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CINEMA_NEW_ICON)) {
                    long expireDate = 0;
                    try {
                        expireDate = Long.parseLong(customConfig.getValue());
                    } catch (NumberFormatException e){}

                    if (expireDate - System.currentTimeMillis() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same expiry-moment rule again, applied to the volume icon key.
     */
    public boolean shouldAddNewIconToVolume(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOLUME_NEW_ICON)) {
                    long expireDate = 0;
                    try {
                        expireDate = Long.parseLong(customConfig.getValue());
                    } catch (NumberFormatException e){}

                    if (expireDate - System.currentTimeMillis() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returned unparsed; a missing entry gives null rather than a default.
     */
    public String getVolumeBaseUrls() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOLUME_BASE_URLS)) {
                    return customConfig.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Parses a loose list of id:count pairs by stripping all brackets and braces, splitting on
     * commas, then on colons. Example: "[{12:3},{45:1}]" becomes "12:3,45:1" and yields {12=3,
     * 45=1}. Returns an empty map for an empty value and null when the key is missing or the list
     * unloaded.
     */
    public HashMap<String, Integer> getHomePageRecentlyPlayedAssetCount() {
        HashMap<String, Integer> recentVolumeHashMap = new HashMap<>();

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOLUME_RECENT_KEY)) {
                    String assetIdAndCount = customConfig.getValue();

                    if (! TextUtils.isEmpty(assetIdAndCount)) {
                        assetIdAndCount = assetIdAndCount
                                .replace("[", "")
                                .replace("]", "")
                                .replace("{", "")
                                .replace("}", "");
                        String[] tempArr = assetIdAndCount.split(",");

                        // Only the id is trimmed. A piece without a colon throws
                        // ArrayIndexOutOfBoundsException, and a count with surrounding spaces or
                        // quotes throws NumberFormatException; neither is caught. A repeated id
                        // keeps its last count.
                        for (String assetStr : tempArr) {
                            String assetId = assetStr.split(":")[0];
                            int count = Integer.parseInt(assetStr.split(":")[1]);
                            recentVolumeHashMap.put(assetId.trim() ,count);
                        }
                    }
                    return recentVolumeHashMap;
                }
            }
        }

        return null;
    }

    /**
     * Starts at 0 and replaces it only with a non-empty digit string from the first matching
     * entry; the break makes that first entry final even when its value is unusable.
     */
    public int getPlaylistOffset() {
        int playlistOffset = 0;
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_PLAYLIST_OFFSET)) {
                    if (! TextUtils.isEmpty(customConfig.getValue()) && TextUtils.isDigitsOnly(customConfig.getValue())) {
                        playlistOffset = Integer.parseInt(customConfig.getValue());
                    }
                    break;
                }
            }
        }
        return playlistOffset;
    }

    /**
     * Removes only square brackets and splits on commas, so quotes and spaces stay inside the ids:
     * the value ["a", "b"] yields "a" still in quotes and "b" in quotes with a leading space. Any
     * exception, such as from a null value, is printed and the scan continues, ending with null if
     * nothing else matches.
     */
    public ArrayList<String> getBlockMobileLightKey() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), BLOCK_MOBILE_LIGHT_KEY)) {
                    String response = customConfig.getValue();
                    try {
                        response = response.replace("[", "").replace("]", "");
                        ArrayList<String> idsList = new ArrayList<String>(Arrays.asList(response.split(",")));
                        return idsList;
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returned verbatim; null when the entry is missing.
     */
    public String getSearchAutoCompleteUrl() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_AUTO_COMPLETE_URL)) {
                    return customConfig.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Falls back to 1. A present entry is parsed with no guard, so a null or non-numeric value
     * throws NumberFormatException.
     */
    public int getSearchAutoCompleteLettersNum() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_AUTO_COMPLETE_LETTERS_NUM)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }

        return 1;
    }

    /**
     * Case-insensitive "true" check on the first matching entry; the value must be non-null.
     */
    public boolean shouldSearchSortByPrize() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null  && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_SORT_BY_PRIZE)) {
                    if (TextUtils.equals("true",customConfig.getValue().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Raw string handed to callers; no parsing is done here.
     */
    public String getSearchAutoCompleteWeights() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_AUTO_COMPLETE_WEIGHTS)) {
                    return customConfig.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Falls back to 20; a present entry is parsed unguarded, like the letters count.
     */
    public int getSearchAutoCompleteResultsNum() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_SCREENS_AUTO_COMPLETE_RESULTS_NUM)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }

        return SEARCH_AUTO_COMPLETE_HISTORY_MAX_RESULTS;
    }

    /**
     * Falls back to 30; a present entry is parsed unguarded.
     */
    public int getSearchResultNum() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SCREENS_SEARCH_NUM_OF_RESULTS)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }

        return SEARCH_HISTORY_MAX_RESULTS;
    }

    /**
     * Raw host string, or null when missing.
     */
    public String getBigPictureHost(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_BIG_PICTURES_HOST)) {
                    return customConfig.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Like getBlockMobileLightKey but also strips double quotes, so ["a","b"] yields the bare
     * strings a and b; spaces after commas are kept. Exceptions are printed and the scan
     * continues.
     */
    public ArrayList<String> getBlockStudioFromMobileLightKey() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), BLOCK_STUDIO_FROM_MOBILE_LIGHT_KEY)) {
                    String response = customConfig.getValue();
                    try {
                        response = response.replace("[", "").replace("]", "").replaceAll("\"", "");
                        ArrayList<String> idsList = new ArrayList<String>(Arrays.asList(response.split(",")));
                        CTVLogUtils.d("TEST", "getBlockStudioFromMobileLightKey: " + idsList);
                        return idsList;
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Raw URL, or null when missing.
     */
    public String getSearchUrl() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEARCH_URL)) {
                    return customConfig.getValue();
                }
            }
        }

        return null;
    }
    /**
     * Raw address string or null; its format is left to the caller.
     */
    public String getMulticastAnalyticsAddress(){
        if(mCustomConfigs!=null){
            for(CTVCustomConfig customConfig : mCustomConfigs){
                if(customConfig!=null && TextUtils.equals(customConfig.getKey(),KEY_MULTICAST_ANALYTICS_ADDRESS)){
                    return customConfig.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Set-top boxes read a separate key, chosen on each call from NorriraTvSDK.isStb(), so one
     * list can answer differently on the two kinds of device. The check is case-insensitive "true"
     * and needs a non-null value.
     */
    public boolean isCinemaOn(){
        String configKey = KEY_IS_CINEMA_ON;
        if(NorriraTvSDK.isStb())
            configKey = KEY_STB_IS_CINEMA_ON;

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(),configKey)) {
                    if (TextUtils.equals("true", customConfig.getValue().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decodes a JSON array of ChannelInfo from the first matching entry. Any exception is
     * swallowed and the scan continues, ending in null.
     */
    public ArrayList<ChannelInfo> getKantarStudiosList() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KANTAR_SDK_STUDIOS_KEY)) {
                    String jsonString = customConfig.getValue();
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ChannelInfo>>(){}.getType();
                        return gson.fromJson(jsonString, type);
                    } catch (Exception e) { }
                }
            }
        }
        return  null;
    }

    /**
     * Decodes a JSON array of CTVPriceValueResponse. A syntax error is printed and the scan moves
     * on; a null value makes Gson return null, which is returned at once.
     */
    @Nullable
    public ArrayList<CTVPriceValueResponse> getTvodPriceValues() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TVOD_PRICE_VALUES)) {
                    String jsonString = customConfig.getValue();
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<CTVPriceValueResponse>>(){}.getType();
                        return gson.fromJson(jsonString, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Keeps only pieces made entirely of digits after stripping brackets and braces. Example:
     * "[10,20,x]" yields [10, 20], while "[10, 20]" yields only [10] because " 20" begins with a
     * space. An empty value does not return, so the scan continues.
     */
    @Nullable
    public ArrayList<String> getAdultServiceIds() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_ADULT_SERVICEIDS)) {
                    String jsonString = customConfig.getValue();
                    if (! TextUtils.isEmpty(jsonString)) {
                        jsonString = jsonString.replace("[", "")
                                .replace("]", "")
                                .replace("{", "")
                                .replace("}", "");
                        String[] tempArr = jsonString.split(",");
                        ArrayList<String> arrayList = new ArrayList<>(tempArr.length);
                        for (String id : tempArr) {
                            if (TextUtils.isDigitsOnly(id)) {
                                arrayList.add(id);
                            }
                        }
                        return arrayList;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Case-insensitive "true" check; the first match decides and its value must be non-null.
     */
    public boolean isMulticastEnabled(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null  && TextUtils.equals(customConfig.getKey(), KEY_MULTICAST_ENABLED)) {
                    if (TextUtils.equals("true",customConfig.getValue().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same case-insensitive "true" check for the live-pause key.
     */
    public boolean isLivePauseAllowed(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null  && TextUtils.equals(customConfig.getKey(), KEY_ALLOW_ANDROID_LIVE_PAUSE)) {
                    if (TextUtils.equals("true",customConfig.getValue().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Non-empty digit string in ms, otherwise 20000; the first matching entry is final even when
     * invalid.
     */
    public long getPauseTimeToRewindMs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_ANDROID_PAUSE_TIME_TO_REWIND)) {
                    String pauseTimeStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(pauseTimeStr) && TextUtils.isDigitsOnly(pauseTimeStr)) {
                        return Long.parseLong(pauseTimeStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_PAUSE_TIME_TO_REWIND;
    }

    /**
     * Decodes the first matching entry into CTVPauseLiveRewindMatrixResponse and returns its
     * nested map; JSON syntax errors are not caught. A null decode, which Gson gives for a null or
     * empty value, ends the search and returns null.
     */
    public HashMap<String, HashMap<String, String>> getPauseTimeToRewindMatrix() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_ANDROID_PAUSE_TIME_TO_REWIND_MATRIX)) {
                    String matrix = customConfig.getValue();
                    Gson gson = new Gson();
                    CTVPauseLiveRewindMatrixResponse ctvMatrixResponse = gson.fromJson(matrix, CTVPauseLiveRewindMatrixResponse.class);
                    if (ctvMatrixResponse != null) {
                        return ctvMatrixResponse.getContent();
                    }
                    break;
                }
            }
        }
        return  null;
    }

    /**
     * Reversed default: enabled unless the first matching entry says "false" in any letter case.
     * Example: "FALSE" disables it, while "no" or "0" leave it enabled; the value must be
     * non-null.
     */
    public boolean is4KEnabled(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null  && TextUtils.equals(customConfig.getKey(), KEY_ULTRA_HD_ENABLED)) {
                    if (TextUtils.equals("false",customConfig.getValue().toLowerCase())) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Digit-only milliseconds, otherwise 4000; a bad value ends the search.
     */
    public long getTimeoutForXhr() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TIMEOUT_FOR_XHR)) {
                    String xhrTimeStringMs = customConfig.getValue();
                    if (! TextUtils.isEmpty(xhrTimeStringMs) && TextUtils.isDigitsOnly(xhrTimeStringMs)) {
                        return Long.parseLong(xhrTimeStringMs);
                    }
                    break;
                }
            }
        }

        return DEFAULT_XHR_TIMEOUT;
    }

    /**
     * Digit-only milliseconds, otherwise 10000; a bad value ends the search.
     */
    public long getTimeoutForXhrRetry() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TIMEOUT_FOR_XHR_RETRY)) {
                    String xhrTimeoutRetryStringMs = customConfig.getValue();
                    if (! TextUtils.isEmpty(xhrTimeoutRetryStringMs) && TextUtils.isDigitsOnly(xhrTimeoutRetryStringMs)) {
                        return Long.parseLong(xhrTimeoutRetryStringMs);
                    }
                    break;
                }
            }
        }

        return DEFAULT_XHR_TIMEOUT_RETRY;
    }

    /**
     * Digit-only count, otherwise 2. The same constant seeds the retry policy used to fetch this
     * list.
     */
    public long getGeneralNumberOfRetries() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NUMBER_OF_RETRIES)) {
                    String numOfRetriesString = customConfig.getValue();
                    if (! TextUtils.isEmpty(numOfRetriesString) && TextUtils.isDigitsOnly(numOfRetriesString)) {
                        return Long.parseLong(numOfRetriesString);
                    }
                    break;
                }
            }
        }

        return DEFAULT_GENERAL_NUMBERS_OF_RETRIES;
    }

    /**
     * Digit-only seconds, otherwise 0.
     */
    public long getGeneralTimeBetweenRetriesInSec() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TIME_BETWEEN_RETRIES)) {
                    String timeBetweenRetriesString = customConfig.getValue();
                    if (! TextUtils.isEmpty(timeBetweenRetriesString) && TextUtils.isDigitsOnly(timeBetweenRetriesString)) {
                        return Long.parseLong(timeBetweenRetriesString);
                    }
                    break;
                }
            }
        }

        return DEFAULT_GENERAL_TIME_BETWEEN_RETRIES;
    }

    /**
     * Delegates parsing to CTVDataUtils.getIntegerArray. A null result from it ends the search,
     * and the twelve-value default string is then parsed with the same call.
     */
    public ArrayList<Integer> getConnectionTimesSec() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TIME_TO_CHECK_CONNECTION)) {
                    String intervalString = customConfig.getValue();
                    ArrayList<Integer> arrayList = CTVDataUtils.getIntegerArray(intervalString, true);
                    if (arrayList != null) {
                        return arrayList;
                    }
                    break;
                }
            }
        }

        return CTVDataUtils.getIntegerArray(DEFAULT_TIME_TO_CHECK_CONNECTION, true);
    }

    /**
     * Digit-only milliseconds, otherwise 12000; the first matching entry is final.
     */
    public long getPlayerRecoveryTimeVodMs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_RECOVERY_TIME_FOR_VOD_PLAYLIST_NPVR)) {
                    String recoveryTimeVodPlaylistNpvr = customConfig.getValue();
                    if (! TextUtils.isEmpty(recoveryTimeVodPlaylistNpvr) && TextUtils.isDigitsOnly(recoveryTimeVodPlaylistNpvr)) {
                        return Long.parseLong(recoveryTimeVodPlaylistNpvr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_PLAYER_RECOVERY_TIME_FOR_VOD_PLAYLIST_NPVR;
    }

    /**
     * Digit-only retry count, otherwise 2.
     */
    public long getPlayerRetriesNumberVodPlaylistNpvr() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NUMBER_OF_RETRIES_FOR_VOD_PLAYLIST_NPVR)) {
                    String numOfRetriesStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(numOfRetriesStr) && TextUtils.isDigitsOnly(numOfRetriesStr)) {
                        return Long.parseLong(numOfRetriesStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_NUMBERS_OF_RETRIES_FOR_VOD_PLAYLIST_NPVR;
    }

    /**
     * Digit-only milliseconds, otherwise 12000.
     */
    public long getPlayerRecoveryTimeIpMs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_RECOVERY_TIME_FOR_IP_CHANNELS)) {
                    String recoveryTimeIpStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(recoveryTimeIpStr) && TextUtils.isDigitsOnly(recoveryTimeIpStr)) {
                        return Long.parseLong(recoveryTimeIpStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_RECOVERY_TIME_FOR_IP_CHANNEL;
    }

    /**
     * Digit-only retry count, otherwise 2.
     */
    public long getPlayerRetriesNumberIp() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NUMBER_OF_RETRIES_FOR_IP_CHANNELS)) {
                    String numberOfRetriesStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(numberOfRetriesStr) && TextUtils.isDigitsOnly(numberOfRetriesStr)) {
                        return Long.parseLong(numberOfRetriesStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_NUMBERS_OF_RETRIES_FOR_IP_CHANNELS;
    }

    /**
     * Digit-only milliseconds, otherwise 1800000.
     */
    public long getVodPauseTimeToGoBackMs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOD_PAUSE_TIME_TO_GO_BACK_MS)) {
                    String vodPauseTimeToGoBackStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(vodPauseTimeToGoBackStr) && TextUtils.isDigitsOnly(vodPauseTimeToGoBackStr)) {
                        return Long.parseLong(vodPauseTimeToGoBackStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_VOD_PAUSE_TIME_TO_GO_BACK_MS;
    }

    /**
     * Digit-only day count, otherwise 30. Integer.parseInt is used, so a digit string above
     * Integer.MAX_VALUE throws NumberFormatException.
     */
    public int getContinueWatchCheckDays() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CONTINUE_WATCH_CHECK_DAYS)) {
                    String daysToCheckStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(daysToCheckStr) && TextUtils.isDigitsOnly(daysToCheckStr)) {
                        return Integer.parseInt(daysToCheckStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_CONTINUE_WATCH_CHECK_DAYS;
    }

    /**
     * Digit-only int, otherwise 10, with the same overflow behaviour as the check-days getter.
     */
    public int getContinueWatchSizeLimit() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CONTINUE_WATCH_DAYS_LIMIT)) {
                    String daysToCheckStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(daysToCheckStr) && TextUtils.isDigitsOnly(daysToCheckStr)) {
                        return Integer.parseInt(daysToCheckStr);
                    }
                    break;
                }
            }
        }

        return DEFAULT_CONTINUE_WATCH_DAYS_LIMIT;
    }

    /**
     * Reads the same key with the same rules as getContinueWatchSizeLimit, so for one list both
     * return the same value.
     */
    public int getContinueWatchMaxSizeLimit(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CONTINUE_WATCH_DAYS_LIMIT)) {
                    String daysToCheckStr = customConfig.getValue();
                    if (! TextUtils.isEmpty(daysToCheckStr) && TextUtils.isDigitsOnly(daysToCheckStr)) {
                        return Integer.parseInt(daysToCheckStr);
                    }
                    break;
                }
            }
        }
        return DEFAULT_CONTINUE_WATCH_DAYS_LIMIT;
    }

    /**
     * Decodes the first matching non-empty value into CTVPlayerErrorPopup. An empty value lets the
     * scan continue, a missing entry returns null, and JSON syntax errors propagate from Gson.
     */
    public CTVPlayerErrorPopup getNoCableError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NO_CABLE)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding as getNoCableError, for the no-internet key.
     */
    public CTVPlayerErrorPopup getNoInternetError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NO_INTERNET)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the service-unavailable key.
     */
    public CTVPlayerErrorPopup getServiceUnavailableError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SERVICE_UNAVAILABLE)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the channel-without-URL key.
     */
    public CTVPlayerErrorPopup getChannelNoUrlError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CHANNEL_NO_URL)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the VOD-without-URL key.
     */
    public CTVPlayerErrorPopup getVodNoUrlError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOD_NO_URL)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the VOD playback error key.
     */
    public CTVPlayerErrorPopup getVodPlayingError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VOD_PLAYING_ERROR)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the channel playback error key.
     */
    public CTVPlayerErrorPopup getChannelPlayingError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CHANNEL_PLAYING_ERROR)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the NPVR-without-URL key.
     */
    public CTVPlayerErrorPopup getNPVRNoUrlError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NPVR_NO_URL)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the NPVR playback error key.
     */
    public CTVPlayerErrorPopup getNPVRPlayingError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NPVR_PLAYING_ERROR)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the key naming a TVOD asset that cannot play.
     */
    public CTVPlayerErrorPopup getCantPlayTvodAsset() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CANT_PLAY_TVOD_ASSET)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the TVOD playback error key.
     */
    public CTVPlayerErrorPopup getTvodPlayingError() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TVOD_PLAYING_ERROR)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same popup decoding, for the TVOD purchase failure key.
     */
    public CTVPlayerErrorPopup getTvodPuchaseFailed() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TVOD_PURCHASE_FAILED)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Strips brackets and braces and splits on commas, keeping every piece as is, spaces and
     * quotes included. Example: "[a,b]" yields [a, b]; an empty value lets the scan continue.
     */
    @Nullable
    public ArrayList<String> getShowCommercialsStudios() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SHOW_COMMERCIALS_STUDIOS)) {
                    String showStudios = customConfig.getValue();

                    if (! TextUtils.isEmpty(showStudios)) {
                        showStudios = showStudios.replace("[", "")
                                .replace("]", "")
                                .replace("{", "")
                                .replace("}", "");
                        String[] tempArr = showStudios.split(",");
                        ArrayList<String> arrayList = new ArrayList<>(tempArr.length);
                        arrayList.addAll(Arrays.asList(tempArr));
                        return arrayList;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Raw URL, or null when missing.
     */
    public String getSEIUpdateUrl() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEI_UPDATE_URL)) {
                    return customConfig.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Converts each comma-separated piece with Integer.valueOf; a piece with spaces, quotes or
     * letters throws NumberFormatException, which is not caught. Example: "[3,7]" yields [3, 7].
     */
    @Nullable
    public ArrayList<Integer> getSEIUpdateIds() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SEI_UPDATE_IDS)) {
                    String seiIds = customConfig.getValue();

                    if (! TextUtils.isEmpty(seiIds)) {
                        seiIds = seiIds.replace("[", "")
                                .replace("]", "")
                                .replace("{", "")
                                .replace("}", "");
                        String[] tempArr = seiIds.split(",");
                        ArrayList<Integer> arrayList = new ArrayList<>(tempArr.length);
                        for (String id : tempArr) {
                            arrayList.add(Integer.valueOf(id));
                        }

                        return arrayList;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts from the default of 2. The first matching non-empty value is parsed unguarded, while
     * an empty one lets the scan continue.
     */
    public int getNumberOfCommercials() {
        int numOfCommercial = DEFAULT_NUMBER_OF_COMMERCIALS;

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NUMBER_OF_COMMERCIALS)) {
                    String numberOfCommercialsStr = customConfig.getValue();

                    if (! TextUtils.isEmpty(numberOfCommercialsStr)) {
                        return Integer.parseInt(numberOfCommercialsStr);
                    }
                }
            }
        }

        return numOfCommercial;
    }

    /**
     * Exact, case-sensitive "true" only; an empty value keeps the scan going, and no usable entry
     * gives false.
     */
    public boolean getCanSkipCommercials() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CAN_SKIP_COMMERCIALS)) {
                    String canSkipCommercialsStr = customConfig.getValue();

                    if (! TextUtils.isEmpty(canSkipCommercialsStr)) {
                        return canSkipCommercialsStr.equals("true");
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same exact "true" rule as getCanSkipCommercials, under the uncharged-popup key.
     */
    public boolean displayUnchargedTvodPopup() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TVOD_POPUP_CHARGED)) {
                    String canSkipCommercialsStr = customConfig.getValue();

                    if (! TextUtils.isEmpty(canSkipCommercialsStr)) {
                        return canSkipCommercialsStr.equals("true");
                    }
                }
            }
        }

        return false;
    }

    /**
     * Starts from the default of 5; the first non-empty value is parsed unguarded.
     */
    public int getSkipCommercialsAfterSec() {
        int skipCommercialsAfterSec = DEFAULT_SKIP_COMMERCIALS_AFTER_SEC;

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SKIP_COMMERCIALS_AFTER_SEC)) {
                    String skipCommercialsAfterSecStr = customConfig.getValue();

                    if (! TextUtils.isEmpty(skipCommercialsAfterSecStr)) {
                        return Integer.parseInt(skipCommercialsAfterSecStr);
                    }
                }
            }
        }

        return skipCommercialsAfterSec;
    }

    /**
     * Returns the raw JSON text; parsing it is left to the caller.
     */
    public String getAnalyticsServerPref() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_ANALYTICS_PARAM)) {
                    String analyticsPrefAsJson = customConfig.getValue();
                    return analyticsPrefAsJson;
                }
            }
        }

        return null;
    }

    /**
     * Parse failures are ignored and the scan continues; with no usable entry the default of 5 is
     * returned.
     */
    public int getTvodReportBillMinute() {
        int tvodReportBillMinute = DEFAULT_TVOD_REPORT_BILL_MINUTE;

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_TVOD_REPORT_BILL_MINUTE)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException ignored) { }
                }
            }
        }
        return tvodReportBillMinute;
    }

    /**
     * The configured value is parsed as an int and widened to long, so values above
     * Integer.MAX_VALUE fail to parse and, if no later entry parses, give 600000.
     */
    public long getHomepageTimeout() {
        long homepageTimeout = DEFAULT_HOME_PAGE_TIMEOUT_MILLIS;

        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HOME_PAGE_TIMEOUT)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException ignored) { }
                }
            }
        }
        return homepageTimeout;
    }

    /**
     * Removes brackets, braces and all spaces before splitting, so "[a, b]" yields [a, b]; quotes
     * are kept.
     */
    @Nullable
    public ArrayList<String> getBlockedTLs() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_BLOCKED_TL_CATEGORIES)) {
                    String blockedCategories = customConfig.getValue();

                    if (!TextUtils.isEmpty(blockedCategories)) {
                        blockedCategories = blockedCategories.replace("[", "")
                                .replace("]", "")
                                .replace("{", "")
                                .replace("}", "")
                                .replaceAll(" ","");
                        String[] tempArr = blockedCategories.split(",");
                        ArrayList<String> arrayList = new ArrayList<>(tempArr.length);
                        arrayList.addAll(Arrays.asList(tempArr));
                        return arrayList;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts with the one-element default and replaces it with the first matching entry's list
     * after removing brackets and spaces. Example: "[AndroidTV, Mobile]" yields [AndroidTV,
     * Mobile]. The value is used without a null check, and the result is always a new ArrayList.
     */
    public List<String> getHodorSupportedList() {
        List<String> hdorSupportedList = new ArrayList<>( Arrays.asList(DEFAULT_HODOR_SUPPORTED_LIST));
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_SUPPORTED_LIST)) {
                    String supportedDevices = customConfig.getValue();
                    // replaceAll takes regular expressions: "\\[" escapes the opening bracket,
                    // while a lone "]" is already literal.
                    supportedDevices = supportedDevices.replaceAll("\\[", "").replaceAll("]", "").replaceAll(" ", "");
                    String[] supportedDevicesArr = supportedDevices.split(",");
                    hdorSupportedList = new ArrayList<>(Arrays.asList(supportedDevicesArr));
                    break;
                }
            }

        }

        return hdorSupportedList;
    }

    /**
     * Decodes the first matching entry; a null value or missing key gives null, and syntax errors
     * propagate from Gson.
     */
    public CTVHodorImageResponse getHodorImages() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_IMAGES)) {
                    String images = customConfig.getValue();
                    return new Gson().fromJson(images, CTVHodorImageResponse.class);
                }
            }
        }
        return null;
    }

    /**
     * The loop does not stop at a match, so the last matching entry wins. A null decode, from a
     * missing key or a null or empty value, is replaced by
     * CTVHodorButtonTextResponse.getDefault().
     */
    public CTVHodorButtonTextResponse getHodorButtonText() {
        CTVHodorButtonTextResponse hodorButtonTextResponse = null;
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_BUTTON_TEXT)) {
                    String prerollButtonsTextStr = customConfig.getValue();
                    hodorButtonTextResponse = new Gson().fromJson(prerollButtonsTextStr, CTVHodorButtonTextResponse.class);
                }
            }
        }

        if (hodorButtonTextResponse == null) {
            hodorButtonTextResponse = CTVHodorButtonTextResponse.getDefault();
        }

        return hodorButtonTextResponse;
    }

    /**
     * Returns the decoded first match directly; the built-in default is used only when no entry
     * has this key.
     */
    @NonNull
    public CTVSwitchToHodorDialogResponse getSwitchToHodorDialogText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SWITCH_TO_HODOR_DIALOG)) {
                    String switchToHodorDialogStr = customConfig.getValue();
                    return new Gson().fromJson(switchToHodorDialogStr, CTVSwitchToHodorDialogResponse.class);
                }
            }
        }

        return CTVSwitchToHodorDialogResponse.getDefault();
    }

    /**
     * Same pattern as the switch-to-Hodor dialog: the decoded first match, or the type's default
     * when the key is absent.
     */
    @NonNull
    public CTVSwitchToFullUserDialogResponse getSwitchToFullUserDialogText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SWITCH_TO_FULL_USER_DIALOG)) {
                    String switchToDalogStr = customConfig.getValue();
                    return new Gson().fromJson(switchToDalogStr, CTVSwitchToFullUserDialogResponse.class);
                }
            }
        }

        return CTVSwitchToFullUserDialogResponse.getDefault();
    }

    /**
     * Decoded first match, or CTVSwitchDeviceDialogResponse.getDefault() when the key is absent.
     */
    @NonNull
    public CTVSwitchDeviceDialogResponse getSwitchDeviceDialogText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SWITCH_DEVICE_DIALOG)) {
                    String switchDeviceDialogStr = customConfig.getValue();
                    return new Gson().fromJson(switchDeviceDialogStr, CTVSwitchDeviceDialogResponse.class);
                }
            }
        }

        return CTVSwitchDeviceDialogResponse.getDefault();
    }

    /**
     * Decoded first match, or CTVBlockedTLDialogResponse.getDefault() when the key is absent.
     */
    @NonNull
    public CTVBlockedTLDialogResponse getBlockedTLDialogText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_BLOCKED_TLS_DIALOG)) {
                    String blockTLDialogStr = customConfig.getValue();
                    return new Gson().fromJson(blockTLDialogStr, CTVBlockedTLDialogResponse.class);
                }
            }
        }

        return CTVBlockedTLDialogResponse.getDefault();
    }

    /**
     * Exact "true" comparison on the first match; a null value yields false.
     */
    public boolean getPlayPrerollBeforeContinuesEpisodes() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_PREROLL_BEFORE_EPISODES)) {
                    return TextUtils.equals(customConfig.getValue(), "true");
                }
            }
        }

        return false;
    }

    /**
     * Decoded first match, or the preroll-button default when the key is absent.
     */
    @NonNull
    public CTVHodorPrerollButtonsTextResponse getHodorPrerollButtonsText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_PREROLL_BUTTONS_TEXT)) {
                    String prerollButtonsTextStr = customConfig.getValue();
                    return new Gson().fromJson(prerollButtonsTextStr, CTVHodorPrerollButtonsTextResponse.class);
                }
            }
        }

        return CTVHodorPrerollButtonsTextResponse.getDefault();
    }

    /**
     * Decoded first match, or CTVSubscriptionTypeErrorDialogResponse.getDefault() when the key is
     * absent; the failure-text getter shares this type and default.
     */
    @NonNull
    public CTVSubscriptionTypeErrorDialogResponse getHodorNotEligableTexts() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_NOT_ELIGABLE_TEXT)) {
                    String notEligableTextStr = customConfig.getValue();
                    return new Gson().fromJson(notEligableTextStr, CTVSubscriptionTypeErrorDialogResponse.class);
                }
            }
        }

        return CTVSubscriptionTypeErrorDialogResponse.getDefault();
    }

    /**
     * Same decoding and default type as getHodorNotEligableTexts, under the failure-text key.
     */
    @NonNull
    public CTVSubscriptionTypeErrorDialogResponse getHodorFailureTexts() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_HODOR_FAILURE_TEXTS)) {
                    String failureTextStr = customConfig.getValue();
                    return new Gson().fromJson(failureTextStr, CTVSubscriptionTypeErrorDialogResponse.class);
                }
            }
        }

        return CTVSubscriptionTypeErrorDialogResponse.getDefault();
    }

    /**
     * Decoded first match, or CTVSettingsTextResponse.getDefault() when the key is absent.
     */
    @NonNull
    public CTVSettingsTextResponse getSettingsText() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SETTINGS_TEXT)) {
                    String settingsTextStr = customConfig.getValue();
                    return new Gson().fromJson(settingsTextStr, CTVSettingsTextResponse.class);
                }
            }
        }

        return CTVSettingsTextResponse.getDefault();
    }

    /**
     * Exact "true" comparison on the first match; anything else, including null, gives false.
     */
    public boolean getSettingSwitchUserBtn() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SETTINGS_SWITCH_USER_BTN)) {
                    return TextUtils.equals(customConfig.getValue(), "true");
                }
            }
        }

        return false;
    }

    /**
     * Exact "true" comparison on the first match; no entry gives false.
     */
    public boolean getVASTInTestUser() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_VAST_IN_TEST_MODE)) {
                    return TextUtils.equals(customConfig.getValue(), "true");
                }
            }
        }

        return false;
    }

    /**
     * Decodes into a raw ArrayList with Gson's default mapping, so JSON strings arrive as String
     * and JSON numbers as Double. The loop runs to the end, so the last matching entry wins; with
     * none an empty list is returned, and a null value yields null.
     */
    public ArrayList getExeptionalSubscribersIds (){
        ArrayList<String> exeptionalSubscriberIds = new ArrayList<>();
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_EXEPTIONAL_SUBSCRIBERS_IDS)) {
                    String exceptionalIdsCSV = customConfig.getValue();
                    exeptionalSubscriberIds = new Gson().fromJson(exceptionalIdsCSV, ArrayList.class);
                }
            }
        }
        return exeptionalSubscriberIds;
    }

    /**
     * Logs and keeps scanning on a parse error; with no usable entry returns 10800 seconds.
     */
    public int getScreensaverTimeoutSec (){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SCREEN_SAVER_TIMEOUT_SEC)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }
        return DEFAULT_SCREEN_SAVER_TIMEOUT_SEC;
    }

    /**
     * Logs and keeps scanning on a parse error; with no usable entry returns 10 seconds.
     */
    public int getScreenSaverSwitchImageTimeSec (){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SCREEN_SAVER_SWITCH_IMAGE_TIME_SEC)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }
        return DEFAULT_SCREEN_SAVER_SWITCH_IMAGE_TIME_SEC;
    }

    /**
     * Logs and keeps scanning on a parse error; with no usable entry returns 60 seconds.
     */
    public int getScreenSaverDarkenSec(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_SCREEN_SAVER_DARKEN_SEC)) {
                    try {
                        return Integer.parseInt(customConfig.getValue());
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }
        return DEFAULT_SCREEN_SAVER_DARKEN_SEC;
    }

    /**
     * Parsed unguarded: a malformed or null value throws NumberFormatException instead of giving
     * 4.
     */
    public int getMostWatchedDaysBack(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_MOST_WATCHED_DAYS_BACK)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }
        return DEFAULT_MOST_WATCHED_DAYS_BACK;
    }

    /**
     * Parsed unguarded like the days-back value; 5 only when the key is absent.
     */
    public int getMostWatchedMaxChannelsToShow(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_MOST_WATCHED_MAX_CHANNELS_TO_SHOW)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }
        return DEFAULT_MOST_WATCHED_MAX_CHANNELS_TO_SHOW;
    }

    /**
     * Parsed unguarded; 30 only when the key is absent.
     */
    public int getMostWatchedMinMinutesPerChannel(){
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_MOST_WATCHED_MIN_MINUTES_PER_CHANNEL)) {
                    return Integer.parseInt(customConfig.getValue());
                }
            }
        }
        return DEFAULT_MOST_WATCHED_MIN_MINUTES_PER_CHANNEL;
    }

    /**
     * Only an entry with this key and the exact value "true" returns true. Other values do not end
     * the scan, so a "true" entry anywhere in the list enables it.
     */
    public boolean getMultiDrmEnabled() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_MULTI_DRM_ENABLED)
                        && TextUtils.equals(customConfig.getValue(), "true")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decodes the first non-empty matching value. The try block handles only
     * NumberFormatException, so other exceptions thrown by Gson reach the caller; an empty value
     * lets the scan continue.
     */
    @Nullable
    public CTVMultiDrmAllowedDevices getMultiDrmAllowedDevices() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_MULTI_DRM_ALLOWED_DEVICES)) {
                    try {
                        String ctvMultiDrmAllowedDevicesJson = customConfig.getValue();
                        if (! TextUtils.isEmpty(ctvMultiDrmAllowedDevicesJson)) {
                            return new Gson().fromJson(ctvMultiDrmAllowedDevicesJson, CTVMultiDrmAllowedDevices.class);
                        }
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same decoding pattern as getMultiDrmAllowedDevices, but with no usable entry it returns the
     * slider type's getDefault() instead of null.
     */
    public CTVNetflixSlider getNetflixSlider() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_NETFLIX_SLIDER)) {
                    try {
                        String netflixSliderJson = customConfig.getValue();
                        if (! TextUtils.isEmpty(netflixSliderJson)) {
                            return new Gson().fromJson(netflixSliderJson, CTVNetflixSlider.class);
                        }
                    } catch (NumberFormatException e){
                        CTVLogUtils.e(TAG, "Error parsing server response - " + e);
                    }
                }
            }
        }

        return CTVNetflixSlider.getDefault();
    }

    /**
     * Decodes a wrapper object and returns its image list; a null wrapper gives null at once, and
     * a syntax error is printed and the scan continues.
     */
    @Nullable
    public ArrayList<CTVDeviceImage> getRemoveDevicesImages() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_REMOVE_DEVICES_IMAGES)) {
                    String jsonString = customConfig.getValue();
                    try {
                        Gson gson = new Gson();
                        CTVRemoveDevicesImagesResponse removeDevicesImagesResponse = gson.fromJson(jsonString, CTVRemoveDevicesImagesResponse.class);
                        return removeDevicesImagesResponse != null ? removeDevicesImagesResponse.getRemoveDevicesImagesList() : null;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first matching entry verbatim, null value included, otherwise the built-in base
     * URL.
     */
    public String getKalturaBaseUrl() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_KALTURA_DMS_URL)) {
                    return customConfig.getValue();
                }
            }
        }
        return DEFAULT_KALTURA_URL;
    }

    /**
     * Same popup decoding as the other error getters, for the device-registration restriction key.
     */
    public CTVPlayerErrorPopup getAddDeviceLimited() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_ADD_DEVICE_REGISTRATION_RESTRICTION)) {
                    String response = customConfig.getValue();

                    if (! TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, CTVPlayerErrorPopup.class);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw entry, otherwise KEY_CLIENT_VERSION_DEFAULT.
     */
    public String CTVGetClientVersion() {
        if (mCustomConfigs != null) {
            for (CTVCustomConfig customConfig : mCustomConfigs) {
                if (customConfig != null && TextUtils.equals(customConfig.getKey(), KEY_CLIENT_VERSION)) {
                    return customConfig.getValue();
                }
            }
        }
        return KEY_CLIENT_VERSION_DEFAULT;
    }
}
