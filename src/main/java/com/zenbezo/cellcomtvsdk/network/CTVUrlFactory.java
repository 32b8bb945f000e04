/*
 * Builds the address strings for the SDK's backend calls, one static method per endpoint, with no
 * state and no instances. Most methods read a base from NorriraTvSDK at call time and join it with
 * a fixed path and query, so the results follow whatever configuration the SDK holds when they are
 * called. That base is the Norrira, core-apps, FW-war or plain base URL. Caller values go in
 * through String.format %s or concatenation with no URL encoding, so they must already be valid
 * inside a URL. A few methods return fixed addresses, a resource string or a host from
 * CTVCustomConfigsManager instead.
 */
package com.zenbezo.cellcomtvsdk.network;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVPlaybackRequestBody;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

public class CTVUrlFactory {
    private CTVUrlFactory() {
    }

    /**
     * Relative to getBaseUrl(), which getIAPTestUrl prepends directly, so the path has no leading
     * slash.
     */
    public static final String PORTAL_GENERIC_NORRIRA_BOOTLOADER_PUBLIC_HTML_CHECK_CONNECTION_JSON = "portal-generic-norrira-bootloader/public_html/checkConnection.json";

    // Promotions api commands ----------------------------> //
    public static String getPromotionsUrl(String deviceId) {
        return getPromotionsUrl(deviceId, false);
    }

    public static String getPromotionsUrl(String deviceId, boolean isPurchased) {
        // The test endpoint is chosen only when isPurchased is false and the preferences mark the
        // box as a test STB; every other case gives list.ajax. The parts are joined by '/', e.g.
        // deviceId d1 gives <backend>/public/promotion/list.ajax?language=he&promotionId=/d1.
        String url = isPurchased ? "public/promotion/list.ajax?language=he&promotionId=" : CTVPreferencesManager.getInstance().isTestSTB() ? "public/promotion/listTest.ajax?stbType=Testing&language=he&promotionId=" : "public/promotion/list.ajax?language=he&promotionId=";
        return String.format("%s/%s/%s", NorriraTvSDK.getNorriraBackEndUrl(), url, deviceId);
    }
    // <---------------------------- Promotions end

    // Configs ----------------------------> //
    public static String getGetCustomConfigsUrl() {
        // The path has no leading slash because the %s/%s pattern supplies it.
        return String.format("%s/%s", NorriraTvSDK.getNorriraBackEndUrl(), "public/extInfo/getCustomConfigs.ajax");
    }
    // <---------------------------- Configs end

    // VOD api commands ----------------------------> //
    public static String getVodCategoryTreeUrl() {
        return String.format("%s/%s", NorriraTvSDK.getNorriraBackEndUrl(), "public/vod/vodCategoryTree.ajax?language=he");
    }

    public static String getImageScaleUrl(String actualUrl, int width, int height) {
        // Returns null while no server configuration is loaded. Otherwise the scaler version picks
        // the war path and the image address goes in unencoded, e.g. width 300 and height 200 give
        // maxWidth=300&maxHeight=200.
        return NorriraTvSDK.getServerConfiguration() != null ? String.format(NorriraTvSDK.getBaseUrl() + "portal-imageprocessor-war-%s/public/imageScaler.ajax?imageURL=%s&maxWidth=%d&maxHeight=%d", NorriraTvSDK.getServerConfiguration().getImageScalerVersion(), actualUrl, width, height) : null;
    }

    public static String getAssetsForCategoryUrl(String categoryId, String sortCriteria, String sortOrder, String page) {
        // page is added after the formatted part behind a literal '&', so it must already be a
        // name=value query fragment; a null page adds the text null.
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/public/vod/vodListForCategory.ajax?language=he&categoryId=%s&sortCriteria=%s&sortOrder=%s",categoryId, sortCriteria, sortOrder) + "&" + page;
    }

    public static String getVODDetailsForAsset(String vodId) {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/public/vod/vodDetails.ajax?language=he&vodId=%s", vodId);
    }

    public static String getSubscriptionDevicesUrl() {
        // With no arguments String.format only copies the pattern, since it holds no % specifiers;
        // the same holds for the other argument-free methods below.
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/subscription/listDevices.ajax");
    }

    public static String getSubscriptionAccountsUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/subscription/listAccounts.ajax");
    }

    public static String getUserLoginUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/subscription/login.ajax");
    }

    public static String getEquipmentInformationListUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/conditionalAccess/getEquipmentInformationList.ajax?caClientType=VCAS");
    }

    public static String getChannelEPGUrl(String channelId, long date) {
        // The long date is printed as plain decimal digits by %s; its unit is whatever the caller
        // passes.
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/public/broadcast/programmeList.ajax?language=he&channelId=%s&date=%s", channelId, date);
    }

    public static String getLanguageUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/public/extInfo/getLanguages.ajax?language=he");
    }

    public static String getRentalsUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/vod/vodRentals.ajax");
    }

    public static String getHodorEligible() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/hodorEligible.ajax");
    }

    public static String getHodorEnabled() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/hodorEnable.ajax");
    }

    public static String getHodorDisable() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/hodorDisable.ajax");
    }

    public static String getCountriesUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/public/extInfo/getCountries.ajax?language=he");
    }

    public static String getAllChannelsUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/broadcast/allChannels.ajax?streamTypes=DVBT");
    }

    public static String getSetEquipmentInformationListUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/conditionalAccess/setEquipmentInformationMap.ajax");
    }

    public static String getAddDeviceUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/subscription/addDevice.ajax");
    }

    public static String getAddMobileLightDeviceUrl() {
        // Uses the Norrira base's ss path, while getAddDeviceUrl uses the core-apps subscription
        // path; the two remove-device methods split the same way.
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/addDevice.ajax");
    }

    public static String getRemoveDeviceUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/subscription/removeDevice.ajax");
    }

    public static String getRemoveDeviceStbUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/removeDevice.ajax");
    }

    public static String getPrefrencesUrl() {
        // Preference read and write go to the FW-war base, unlike getCustomPrefrencesUrl, which
        // uses the Norrira base.
        return String.format(NorriraTvSDK.getFwWarBackEndUrl() + "/private/preferences/get.ajax");
    }

    public static String getCustomPrefrencesUrl(String user, String preference) {
        // user and preference go into the query unencoded.
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/pref/getCustomPreference.ajax?userId=%s&preference=%s", user, preference);
    }

    public static String getSetPrefrencesUrl() {
        return String.format(NorriraTvSDK.getFwWarBackEndUrl() + "/private/preferences/put.ajax");
    }

    public static String setVodBookmarkUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/vod/setBookmark.ajax");
    }

    public static String getDRMUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/sport/getToken.ajax?language=he");
    }

    public static String getPlaybackInfo(CTVPlaybackRequestBody requestBody) {
        // Reads the vod id, mode and view type from requestBody, so it must not be null; a null
        // field becomes the text null.
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/vod/playbackInfo.ajax?language=he&vodId=%s&mode=%s&viewType=%s", requestBody.getVodId(), requestBody.getMode(), requestBody.getViewType());
    }

    public static String getRecordingsSubscriberUrl(String subscriberId) {
        // The getBaseUrl() paths have no leading slash, unlike the getCoreAppsBackEndUrl() and
        // getNorriraBackEndUrl() paths, so the base URL is joined to them directly.
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/subscribers/%s", subscriberId);
    }

    public static String getRecordingsSubcriberDetailsResponseUrl(String subscriberId) {
        // state=0 is fixed in the query, so only the subscriber segment varies.
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/subscribers/recordings/%s?state=0", subscriberId);
    }

    public static String getPlayOutUrlUrl(String subscriberId, String deviceId) {
        // HLS and URLType=dynamic are fixed; only the subscriber and device segments vary.
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/playout/%s/%s/HLS?URLType=dynamic", subscriberId, deviceId);
    }

    public static String getPastProgramUrl(String deviceId, String unicastId, String timestamp) {
        // Three path segments in the order device, unicast id, timestamp, followed by HLS_1.
        return String.format(NorriraTvSDK.getBaseUrl() + "rolling_buffer/%s/%s/%s/HLS_1", deviceId, unicastId, timestamp);
    }

    public static String getProgramInfoUrl(String programId) {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/public/broadcast/programmeInfo.ajax?programId=%s&language=he", programId);
    }

    public static String getSetRecordingBookmarkUrl() {
        return NorriraTvSDK.getBaseUrl() + "v2/recordings/bookmark";
    }

    public static String getDeleteRecordedProgramUrl() {
        return NorriraTvSDK.getBaseUrl() + "v2/recordings/delete";
    }

    public static String getSeriesRecordingsUrl(String seriesId) {
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/series_recordings/%s", seriesId);
    }

    public static String getStartSeriesRecordingUrl() {
        // Start, cancel and continue series recording all return this same address.
        return NorriraTvSDK.getBaseUrl() + "v2/series_recordings";
    }

    public static String cancelSeriesRecordingUrl() {
        return NorriraTvSDK.getBaseUrl() + "v2/series_recordings";
    }

    public static String getMakeProgramRecordingRequestUrl() {
        // The returned path keeps its trailing slash.
        return NorriraTvSDK.getBaseUrl() + "v2/epg_recordings/";
    }

    public static String getRecordProgramUrl(String deviceId, String programId) {
        // deviceId fills the channel parameter, and offset 0 and limit 1 are fixed in the query.
        return String.format(NorriraTvSDK.getBaseUrl() + "program/search/?offset=0&limit=1&channel=%s&program_id=%s", deviceId, programId);
    }

    public static String deleteAllSeriesRecordingsUrl(String seriesId, String subscriberNumber) {
        // DeleteAll=0 is fixed; only the series id and subscriber number vary.
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/series_recordings/%s/%s?DeleteAll=0", seriesId, subscriberNumber);
    }

    public static String continuesSeriesRecordingUrl() {
        return String.format(NorriraTvSDK.getBaseUrl() + "v2/series_recordings");
    }
    // <---------------------------- VOD api commands end

    public static String getRegisterDeviceUrl() {
        // The registration and subscription methods here all use the Norrira base's ss path.
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/registerDevice.ajax");
    }

    public static String getSubscriptionInfoUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/getSubscriptionInfo.ajax");
    }

    public static String getCanUpdateSubscription() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/canUpdateSubscription.ajax");
    }

    public static String getSubmitSubscription() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/ss/submitSubscription.ajax");
    }

    // Event log api commands ----------------------------> //
    public static String getEventLogUrl() {
        // getBaseUrl() and getCoreAppsBackEndUrl() are concatenated back to back before the path.
        return String.format(NorriraTvSDK.getBaseUrl() + NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/statistics/sendEvents.ajax");
    }

    public static String getEventsCollectionUrl() {
        // The host comes from CTVCustomConfigsManager rather than any NorriraTvSDK base, always
        // with the http scheme; a null host yields the text null in the address.
        return "http://" + CTVCustomConfigsManager.getInstance().getAmazonHost() + "/CollectEvents.php";
    }
    // <---------------------------- Event log api commands end

    // Boot loader api commands ----------------------------> //
    public static String getIAPTestUrl() {
        // Joined with no separator because the constant has no leading slash, in the same way as
        // the v2 paths above.
        return String.format(NorriraTvSDK.getBaseUrl() + PORTAL_GENERIC_NORRIRA_BOOTLOADER_PUBLIC_HTML_CHECK_CONNECTION_JSON);
    }
    // <---------------------------- Boot loader api commands end

    // In app purchase api commands ----------------------------> //
    public static String getFilterOfferingsUrl() {
        // Joins getBaseUrl() and getNorriraBackEndUrl() before the path.
        return String.format(NorriraTvSDK.getBaseUrl() + NorriraTvSDK.getNorriraBackEndUrl() + "/public/hack/filterOfferings.ajax");
    }

    public static String getVodRentUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/vod/vodRent.ajax");
    }

    public static String getVodRentConfirmUrl() {
        return String.format(NorriraTvSDK.getCoreAppsBackEndUrl() + "/private/vod/vodRentConfirm.ajax");
    }
    // <---------------------------- In app purchase api commands end

    public static String getNetflixTokenUrl() {
        return String.format(NorriraTvSDK.getNorriraBackEndUrl() + "/private/netflix/getToken.ajax");
    }

    public static String getSubscriberInfoUrl() {
        // No String.format here, so the path is concatenated as is.
        String subscriptionInfoUrl = NorriraTvSDK.getNorriraBackEndUrl() + "/private/generic/getSubscriberInfo.ajax";
        // Appends '?=' and a number from CTVDataUtils.getRandomNumber(0, 10000), so repeated calls
        // usually give different addresses; the query parameter has an empty name.
        subscriptionInfoUrl += "?=" + CTVDataUtils.getRandomNumber(0, 10000);
        return subscriptionInfoUrl;
    }

    /**
     * The value is resolved from app resources through NorriraTvSDK.getAppContext(), so that
     * context must be set before this is called.
     */
    public static String getCheckConnectionUrl() {
        // The probe address is a setting; the fixed absolute URLs below do not depend on any configured base URL.
        return NorriraTvSDK.getAppContext().getString(com.zenbezo.cellcomtvsdk.R.string.check_connection_url);
    }

    public static String getEULAUrl() {
        // A fixed absolute address that ignores every SDK base.
        return "http://tv.provider.example/bootstrap-eula/";
    }

    public static String getNetflixReportUrl() {
        // A fixed absolute address with the instance and reportType query values built in.
        return "http://203.0.113.164:8081/PHP/repo.php?instance=sam&reportType=nfxEvent";
    }

    public static String getSendCDSUrl() {
        // A bare name that is not joined to any base URL.
        return "iap-cds";
    }

    public static String getSendSMSUrl() {
        // A fixed https address on a non-default port, independent of SDK configuration.
        return "https://tv.provider.example:9443/PHP/sms.php";
    }
}
