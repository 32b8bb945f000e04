/*
 * Holds the string and integer constants shared across the SDK, grouped in nested classes by
 * backend and purpose: request paths, type keys, broadcast actions and small numeric ids. Nothing
 * is computed here. Several paths carry format placeholders that callers must fill in order.
 * Others are prefixes, or end in a slash or an empty query parameter, so that another segment is
 * appended.
 */
package com.zenbezo.cellcomtvsdk.utils;

public class CTVConstants {

    public static final String WEB_ANDROID = "WEB_ANDROID";

    /**
     * Private so the outer holder cannot be instantiated; the nested classes keep their default
     * constructors.
     */
    private CTVConstants() {
    }

    /**
     * Request paths without a host, except SEND_SMS, which is a full URL; the rest are relative to
     * a backend base.
     */
    public static class ApiPaths {
        public static final String USER_LOGIN = "private/subscription/login.ajax";
        public static final String APP_SCREENS = "portal-application-screens/";
        public static final String APP_CURRENT_VERSION = "portal-application-screens/currentVersion.json";
        /**
         * The query is fixed to the DVBT stream type, so other stream types need another path.
         */
        public static final String GET_ALL_CHANNELS = "private/broadcast/allChannels.ajax?streamTypes=DVBT";
        /**
         * Two %s placeholders, filled in order: the channel id, then the date.
         */
        public static final String GET_PROGRAM_LIST = "public/broadcast/programmeList.ajax?language=he&channelId=%s&date=%s";
        /**
         * One %s placeholder takes the program id.
         */
        public static final String GET_PROGRAM_INFO_URL = "public/broadcast/programmeInfo.ajax?programId=%s&language=he";
        public static final String GET_PREFERENCES = "private/preferences/get.ajax";
        public static final String SET_PREFERENCES = "private/preferences/put.ajax";
        public static final String GET_SUBSCRIBER_INFO = "private/generic/getSubscriberInfo.ajax";
        public static final String GET_VOD_CATEGORY_TREE = "public/vod/vodCategoryTree.ajax?language=he";
        /**
         * Ends with an empty promotionId parameter, so the id is appended to the string rather
         * than formatted in; the test variant works the same way.
         */
        public static final String GET_PROMOTION_LIST = "public/promotion/list.ajax?language=he&promotionId=";
        public static final String GET_PROMOTION_LIST_TEST = "public/promotion/listTest.ajax?stbType=Testing&language=he&promotionId=";
        /**
         * Three %s placeholders in order: category id, sort criteria and sort order.
         */
        public static final String GET_ASSETS_FOR_CATEGORY = "public/vod/vodListForCategory.ajax?language=he&categoryId=%s&sortCriteria=%s&sortOrder=%s";
        public static final String GET_SET_RECORDING_BOOKMARK = "v2/recordings/bookmark";
        public static final String GET_DELETE_RECORDED_PROGRAM = "v2/recordings/delete";
        public static final String GET_RECORDINGS_SUBSCRIBER_NPVR = "v2/subscribers/%s";
        public static final String GET_PLAYOUT_URL_NPVR = "v2/playout/%s/%s/HLS?URLType=dynamic";
        /**
         * Both rolling buffer paths take three %s segments and differ only in their last segment,
         * HLSTV versus HLS_1.
         */
        public static final String GET_PAST_PROGRAM_HLSTV_URL = "rolling_buffer/%s/%s/%s/HLSTV";
        public static final String GET_PAST_PROGRAM_URL = "rolling_buffer/%s/%s/%s/HLS_1";
        /**
         * The %s fills the path segment, while state=0 is fixed in the query.
         */
        public static final String GET_RECORDING_SUBSCRIBER_DETAILS_RESPONSE_NPVR = "v2/subscribers/recordings/%s?state=0";
        public static final String SUBSCRIPTION_INFO = "private/ss/getSubscriptionInfo.ajax";
        public static final String SUBMIT_SUBSCRIPTION = "private/ss/submitSubscription.ajax";
        public static final String MOBILE_LIGHT_ADD_DEVICE = "private/ss/addDevice.ajax";
        public static final String CAN_UPDATE_SUBSCRIPTION = "private/ss/canUpdateSubscription.ajax";
        public static final String REMOVE_DEVICE_STB = "private/ss/removeDevice.ajax";
        public static final String GET_HODOR_ELIGIBLE = "private/ss/hodorEligible.ajax";
        public static final String GET_HODOR_ENABLED = "private/ss/hodorEnable.ajax";
        public static final String GET_HODOR_DISABLE = "private/ss/hodorDisable.ajax";
        public static final String GET_EQUIPMENT_INFORMATION_LIST = "private/conditionalAccess/getEquipmentInformationList.ajax?caClientType=VCAS";
        public static final String SET_EQUIPMENT_INFORMATION_LIST = "private/conditionalAccess/setEquipmentInformationMap.ajax";

        public static final String SET_BOOKMARK = "private/vod/setBookmark.ajax";
        public static final String VOD_RENT = "private/vod/vodRent.ajax";
        public static final String GET_VOD_DETAILS = "public/vod/vodDetails.ajax?language=he&vodId=%s";
        public static final String RECORD_PROGRAM = "program/search/?offset=0&limit=1&channel=%s&program_id=%s";
        public static final String SEND_CDS = "iap-cds";
        /**
         * These three end in a hyphen, so they are name prefixes that need a suffix appended
         * before use.
         */
        public static final String SERVER_COREAPPS_BACKEND_URL = "portal-coreapps-backend-iap-war-";
        public static final String SERVER_NORRIRA_BACKEND_URL = "portal-norrira-backend-iap-war-";
        public static final String SERVER_FW_WAR_BACKEND_URL = "portal-fw-war-";
        /**
         * The first %s completes the same kind of hyphenated prefix and the second takes the image
         * URL; the two %d take the maximum width and height and need integer arguments.
         */
        public static final String IMAGE_SCALE_URL = "portal-imageprocessor-war-%s/public/imageScaler.ajax?imageURL=%s&maxWidth=%d&maxHeight=%d";
        public static final String IAP_TEST = "portal-generic-norrira-bootloader/public_html/checkConnection.json";
        public static final String SUBSCRIPTION_ACCOUNTS = "private/subscription/listAccounts.ajax";
        public static final String SUBSCRIPTION_DEVICES = "private/subscription/listDevices.ajax";
        public static final String ADD_DEVICE = "private/subscription/addDevice.ajax";
        public static final String REMOVE_DEVICE = "private/subscription/removeDevice.ajax";
        /**
         * Unlike every other path in this class it includes scheme, host and port.
         */
        public static final String SEND_SMS = "https://tv.example:9443/PHP/sms.php";
        public static final String GET_COUNTIES = "public/extInfo/getCountries.ajax?language=he";
        public static final String GET_LANGUAGES = "public/extInfo/getLanguages.ajax?language=he";
        public static final String GET_CUSTOM_CONFIGS = "public/extInfo/getCustomConfigs.ajax";
        public static final String GET_TOKEN= "private/sport/getToken.ajax?language=he";
        public static final String GET_NETFLIX_TOKEN = "private/netflix/getToken.ajax";
        public static final String VOD_RENT_CONFIRM = "private/vod/vodRentConfirm.ajax";
        public static final String GET_RENTALS = "private/vod/vodRentals.ajax";
        /**
         * Three %s placeholders in order: vod id, mode and view type.
         */
        public static final String PLAYBACK_INFO = "private/vod/playbackInfo.ajax?language=he&vodId=%s&mode=%s&viewType=%s";

        /**
         * CANCEL_SERIES_RECORDING, CONTINUES_SERIES_RECORDING and GET_START_SERIES_RECORDING hold
         * the same path, so the path alone does not tell these requests apart.
         */
        public static final String CANCEL_SERIES_RECORDING = "v2/series_recordings";
        public static final String CONTINUES_SERIES_RECORDING = "v2/series_recordings";
        /**
         * Ends with a slash so an identifier can be appended.
         */
        public static final String GET_MAKE_PROGRAM_RECORDING_REQUEST = "v2/epg_recordings/" ;
        public static final String GET_SERIES_RECORDING = "v2/series_recordings/%s";
        public static final String GET_START_SERIES_RECORDING = "v2/series_recordings";
        /**
         * Two %s segments, with DeleteAll fixed to 0 in the query.
         */
        public static final String DELETE_ALL_SERIES = "v2/series_recordings/%s/%s?DeleteAll=0";
        public static final String FILTER_OFFERINGS = "public/hack/filterOfferings.ajax";

        /**
         * Two %s placeholders: user id, then preference name.
         */
        public static final String GET_CUSTOM_PREFERENCES = "private/pref/getCustomPreference.ajax?userId=%s&preference=%s";

        public static final String EVENT_LOG = "private/statistics/sendEvents.ajax";
    }

    /**
     * Action paths of the form service/action/name for a separate backend.
     */
    public static class KalturaApiPaths {
        public static final String OTT_USER_ANONYMOUS_LOGIN = "OTTUser/action/anonymousLogin";
        public static final String ASSET_GET_PLAYBACK_CONTEXT= "asset/action/getPlaybackContext";
        public static final String ASSET_ACTION_LIST = "asset/action/list";
        public static final String SERVE_BY_DEVICE = "configurations/action/serveByDevice";
    }

    /**
     * Paths for the music backend; RECENTLY_SEARCHED_KEY and FAVORITES start with a slash, unlike
     * the rest.
     */
    public static class VolumeApiPaths {
        public static final String USER_LOGIN = "api/account/login";
        public static final String PACKAGES = "api/packages";
        public static final String ROOT_MENU = "api/root";
        public static final String PLAYLIST_KEY = "api/playlist";
        public static final String PLAYLIST_SONGS_KEY = "api/playlist-songs";
        public static final String ALBUM_KEY = "api/album-songs";
        public static final String ALBUM_DETAILS = "api/album";
        public static final String MUSIC_ROOT_KEY = "root";
        public static final String STATISTICS = "setstatistic";
        public static final String ARTIST_KEY = "api/artist";
        public static final String RECENTLY_PLAYED = "RecentlyPlayed";
        public static final String RECENTLY_SEARCHED_KEY = "/RecentlySearch";
        public static final String FAVORITES = "/Favorites";
        public static final String SONGS_PLAYLIST_FOR_USER = "public-playlist-songs";
        public static final String GENRE_PLAY_ALL = "api/genre-play-all";
        public static final String GET_TOKEN = "GetToken";
        public static final String ARTIST_RADIO_KEY = "api/artist-play-all";
    }

    /**
     * Integer codes for recording requests that lack a showing id or a scheduler channel id.
     */
    public static class RecordErrors {
        public static final int NO_SHOWING_ID = 1;
        public static final int NO_SCHEDULER_CHANNEL_ID = 2;
    }

    /**
     * Reference type strings that distinguish headers, entities, series, seasons, playouts, live
     * programmes and VOD_REF_TYPE_NETFLIX items in VOD data, plus the VodCategory key.
     */
    public static class VodKEYS {
        public static final String VOD_REF_TYPE_VOD_HEADER = "HEADER";
        public static final String VOD_REF_TYPE_VOD_ENTITY = "VODENTITY";
        public static final String VOD_REF_TYPE_VOD_SERIES = "VODSERIES";
        public static final String VOD_REF_TYPE_VOD_SEASON = "VODSEASON";
        public static final String VOD_REF_TYPE_VOD_PLAYOUT = "VODPLAYOUT";
        public static final String VOD_REF_TYPE_LIVE_PROGRAMME = "LIVEPROGRAMME";
        public static final String VOD_REF_TYPE_NETFLIX = "NETFLIX";
        public static final String VOD_CATEGORY = "VodCategory";
    }

    /**
     * Intent action names; ApkDownloader sends DONWLOAD_APK_PROGRESS_ACTION through
     * LocalBroadcastManager with an int extra named progress.
     */
    public static class BroadcastConstants {
        public static final String USER_LOGGED = "USER_LOGGED";
        public static final String CODE_403_BROADCAST_ACTION = "CODE_403_BROADCAST_ACTION";
        public static final String DONWLOAD_APK_PROGRESS_ACTION = "DONWLOAD_APK_PROGRESS_ACTION";
    }

    /**
     * Identifiers used to classify promotions; SCREENS_MENU_IMAGES begins with a slash like a path
     * fragment.
     */
    public static class PromotionTypes {
        public static final String NETFLIX_PROMOTIONS_IDENTIFIER = "NETFLIX";
        public static final String VIRTUAL_IDENTIFIER = "VodCategoryV";
        public static final String CATEGORY = "CATEGORY";
        public static final String SCREENS_MENU_IMAGES = "/ScreensMenuImages";
        public static final String BANNER = "BANNER";
    }

    /**
     * Environment and platform labels for event collection.
     */
    public static class EventsCollection {
        public static final String PROD = "prod";
        public static final String ANDROID_TV = "android_tv";
    }

    /**
     * The job scheduler identifies jobs by this integer, so reusing it for another job would
     * replace this one.
     */
    public static class JobScheduler {
        public static final int EVENTS_COLLECTION_JOB = 1;
    }

    /**
     * Keys naming which settings item should take focus.
     */
    public static class SettingsFocus {
        public static final String FOCUS_PARENTAL_CONTROL = "FOCUS_PARENTAL_CONTROL";
        public static final String FOCUS_SUBSCRIPTION_TYPE= "FOCUS_SUBSCRIPTION_TYPE";
    }

    /**
     * Request ids for alarms; the two values differ so the alarms can be told apart.
     */
    public static class AlarmManagerIds {
        public static final int AWAKE_POPUP_ALARM_MANAGER_ID = 123;
        public static final int EVENT_COLLECTION_ALARM_MANAGER_ID = 124;

    }

    /**
     * Integer codes for the page a report comes from, home or channels.
     */
    public static class NetflixReport {
        public static final int HOME_PAGE = 1;
        public static final int CHANNELS_PAGE = 2;
    }
}
