/*
 * Keeps the SDK's persistent state in one private SharedPreferences file. Credentials, flags and
 * the last channel id are stored as plain values, while objects and collections are stored as Gson
 * JSON strings. There is one instance, built by LazyHolder on the first getInstance call, and each
 * setter commits at once. The error-report and bookmark collections are changed by
 * read-modify-write: the whole stored value is loaded, changed and written back. When a key is
 * missing, getters return null, a default value or a new empty collection.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVEPAManager;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KLoginSession;
import com.zenbezo.cellcomtvsdk.models.CTVAccount;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.models.CTVErrorReport;
import com.zenbezo.cellcomtvsdk.models.CTVMostWatchedChannel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTVSharedPrefsManager {

    /**
     * Backing store opened in MODE_PRIVATE under FILE_NAME. Every getter reads it directly, so it
     * sees the last committed write.
     */
    private SharedPreferences mData;
    /**
     * One editor, created once and reused by every setter. Each setter puts its value and commits
     * right away, so no change is left pending between calls.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Shared Gson instance for every object and collection entry, each stored as one JSON string.
     */
    private Gson mGson;

    private static final String TAG = CTVSharedPrefsManager.class.getSimpleName();

    private static final String FILE_NAME = "ctv_shared_preferences";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_PASSWORD = "key_password";
    private static final String KEY_DEVICE = "key_device";
    private static final String KEY_EQUIPMENT = "key_equipment";
    private static final String KEY_CINEMA_PROTECTIONS = "key_cinema_protection";
    private static final String KEY_ACCOUNT_INFO = "key_account_info";
    private static final String LAST_WATCHED_CHANNEL_ID = "last_watched_channel_id";
    private static final String LAUNCHER_APP_KEY = "launcher_app_key";
    private static final String KEY_APP_LIST = "key_app_list";
    private static final String KEY_GAME_LIST = "key_games_list";
    private static final String KEY_ALL_APPS_LIST = "key_all_app_list";
    private static final String KEY_KALTURA_LOGIN_SESSION = "key_kaltura_login_session";
    private static final String ERROR_REPORTS = "error_reports";
    private static final String BOOKMARKS = "bookmarks";
    private static final String KEY_LAST_ERROR_REPORT = "key_last_error_report";
    private static final String MOST_WATCHED_CHANNELS = "most_watched_channels";

    /**
     * Returned by getLastWatchedChannelId when no channel id has been saved.
     */
    public static final String DEFAULT_CHANNEL_ID = "playlist10";

    /**
     * Private, so the only instance comes from LazyHolder. NorriraTvSDK.getAppContext() must
     * already return a context when getInstance is first called.
     */
    private CTVSharedPrefsManager() {
        mData = NorriraTvSDK.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mData.edit();
        mGson = new Gson();
    }

    /**
     * add single error report to the saved list
     *
     * @param newErrorReport
     */
    public void addErrorReport(CTVErrorReport newErrorReport) {
        // Loads the whole stored list, appends the new report at the end and serializes the full
        // list back under ERROR_REPORTS. Nothing here caps the size, so the list grows until
        // clearErrorReportsList is called.
        ArrayList<CTVErrorReport> errorReportArrayList = getAllErrorReports();

        CTVLogUtils.d(CTVEPAManager.TAG, newErrorReport
                .getEndTime() + ": added error report number " + newErrorReport.getCode() + " to error cache list");

        errorReportArrayList.add(newErrorReport);
        mEditor.putString(ERROR_REPORTS, mGson.toJson(errorReportArrayList));
        // commit() writes synchronously; its boolean result is not checked.
        mEditor.commit();
    }

    /**
     * clear error reports list
     */
    public void clearErrorReportsList() {
        CTVLogUtils.d(CTVEPAManager.TAG, "clear all error reports list");
        // Putting null removes the key in SharedPreferences, so getAllErrorReports then takes its
        // empty-list branch.
        mEditor.putString(ERROR_REPORTS, null);
        mEditor.commit();
    }

    /**
     * @return A list of all error reports
     */
    public ArrayList<CTVErrorReport> getAllErrorReports() {
        String channelsSave = mData.getString(ERROR_REPORTS, null);
        if (channelsSave != null) {
            // The TypeToken keeps the generic element type past erasure, so Gson builds
            // CTVErrorReport objects rather than generic maps.
            Type type = new TypeToken<ArrayList<CTVErrorReport>>() {
            }.getType();
            ArrayList<CTVErrorReport> retVal = mGson.fromJson(channelsSave, type);
            return retVal;
        }
        // A missing key yields a new mutable empty list, so addErrorReport can append without a
        // null check.
        return new ArrayList<>();
    }

    /**
     * add single bookmark to the saved map
     *
     * @param itemId
     * @param bookmark in seconds
     */
    public void addBookmark(String itemId, long bookmark) {
        CTVLogUtils.d(TAG, "bookmark added. id: " + itemId + " bookmark in seconds: " + bookmark);

        HashMap<String, Long> bookmarksList = getAllBookmarks();

        // The map keeps one position per item id: saving id "a" at 30 and then at 95 leaves only
        // 95 stored.
        bookmarksList.put(itemId, bookmark);

        mEditor.putString(BOOKMARKS, mGson.toJson(bookmarksList));
        mEditor.commit();
    }

    /**
     * clear bookmarks list
     */
    public void clearBookmarksList() {
        CTVLogUtils.d(TAG, "clear all error reports list");
        // Null removes the BOOKMARKS key, so getAllBookmarks returns an empty map on its next
        // call.
        mEditor.putString(BOOKMARKS, null);
        mEditor.commit();
    }

    /**
     * @return A map of all bookmarks
     */
    public HashMap<String, Long> getAllBookmarks() {

        String bookmarksListJson = mData.getString(BOOKMARKS, null);
        if (bookmarksListJson != null) {
            // The TypeToken makes Gson read the values as Long objects keyed by item id.
            Type type = new TypeToken<HashMap<String, Long>>() {
            }.getType();
            HashMap<String, Long> bookmarksList = mGson.fromJson(bookmarksListJson, type);
            return bookmarksList;
        }
        // A missing key gives a new empty map that addBookmark can fill.
        return new HashMap<>();
    }

    /**
     * The holder class is initialized, and the manager built, only on the first getInstance call.
     * The JVM runs that initializer once, even when several threads arrive together.
     */
    private static class LazyHolder {
        private static final CTVSharedPrefsManager INSTANCE = new CTVSharedPrefsManager();
    }

    public static CTVSharedPrefsManager getInstance() {
        return CTVSharedPrefsManager.LazyHolder.INSTANCE;
    }

    public void setPassword(String password) {
        mEditor.putString(KEY_PASSWORD, password);
        mEditor.commit();
    }

    public void setUserName(String userName) {
        mEditor.putString(KEY_USER_NAME, userName);
        mEditor.commit();
    }

    public void setDevice(CTVDevice device) {
        String deviceString = mGson.toJson(device);
        mEditor.putString(KEY_DEVICE, deviceString);
        mEditor.commit();
    }

    public String getUserName() {
        return mData.getString(KEY_USER_NAME, null);
    }

    public String getPassword() {
        return mData.getString(KEY_PASSWORD, null);
    }

    /**
     * Returns null when nothing is saved; otherwise rebuilds the KLoginSession from the JSON
     * written by setKalturaSessionData.
     */
    public KLoginSession getKalturaSessionData() {
        String sessionDataString = mData.getString(KEY_KALTURA_LOGIN_SESSION, null);
        if (sessionDataString != null) {
            KLoginSession session = mGson.fromJson(sessionDataString, KLoginSession.class);
            return session;
        }
        return null;
    }

    public void setKalturaSessionData(KLoginSession session) {
        String sessionDataString = mGson.toJson(session);
        mEditor.putString(KEY_KALTURA_LOGIN_SESSION, sessionDataString);
        mEditor.commit();
    }

    @Nullable
    public CTVDevice getDevice() {
        String deviceString = mData.getString(KEY_DEVICE, null);
        if (deviceString != null) {
            CTVDevice device = mGson.fromJson(deviceString, CTVDevice.class);
            return device;
        }
        return null;
    }

    public void setCinemaProtection(boolean cinemaProtection) {
        mEditor.putBoolean(KEY_CINEMA_PROTECTIONS, cinemaProtection);
        mEditor.commit();
    }

    public boolean getCinemaProtection() {
        // Defaults to true, so protection counts as on until setCinemaProtection(false) is saved.
        return mData.getBoolean(KEY_CINEMA_PROTECTIONS, true);
    }

    public void setAccountInfo(CTVAccount account) {
        String accountString = mGson.toJson(account);
        mEditor.putString(KEY_ACCOUNT_INFO, accountString);
        mEditor.commit();
    }

    public CTVAccount getAccountInfo() {
        // The empty default lets TextUtils.isEmpty treat a missing key and an empty value alike,
        // and both give null. getEquipment follows the same rule.
        String accountString = mData.getString(KEY_ACCOUNT_INFO, "");
        if (TextUtils.isEmpty(accountString)) {
            return null;
        } else {
            return mGson.fromJson(accountString, CTVAccount.class);
        }
    }

    public void setEquipment(CTVEquipment equipment) {
        String equipmentString = mGson.toJson(equipment);
        mEditor.putString(KEY_EQUIPMENT, equipmentString);
        mEditor.commit();
    }

    public CTVEquipment getEquipment() {
        String equipmentString = mData.getString(KEY_EQUIPMENT, "");
        if (TextUtils.isEmpty(equipmentString)) {
            return null;
        } else {
            return mGson.fromJson(equipmentString, CTVEquipment.class);
        }
    }

    public void setLastWatchedChannelId(String channelId) {
        mEditor.putString(LAST_WATCHED_CHANNEL_ID, channelId);
        mEditor.commit();

        CTVLogUtils.d(TAG, "setLastWatchedChannelId: " + channelId);

    }

    public String getLastWatchedChannelId() {
        // Falls back to DEFAULT_CHANNEL_ID. Use hasLastWatchedChannel to tell a saved id from this
        // fallback.
        return mData.getString(LAST_WATCHED_CHANNEL_ID, DEFAULT_CHANNEL_ID);
    }

    public Boolean hasLastWatchedChannel() {
        // Reads with a null default so only a stored value counts. A stored id equal to
        // DEFAULT_CHANNEL_ID still returns true.
        String lastChannelID = mData.getString(LAST_WATCHED_CHANNEL_ID, null);
        return !(lastChannelID == null);
    }

    public void setLauncherApp(boolean isLauncher) {
        mEditor.putBoolean(LAUNCHER_APP_KEY, isLauncher);
        mEditor.commit();

        CTVLogUtils.d(TAG, "setLauncherApp: " + isLauncher);

    }

    public boolean isLauncherApp() {
        // False until setLauncherApp(true) is saved.
        return mData.getBoolean(LAUNCHER_APP_KEY, false);
    }

    public void setAppsList(List<String> apps) {
        // Serializing against ArrayList<String> writes a plain JSON array of strings. The three
        // list setters differ only in their key, and each replaces the previous list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String appListJson = mGson.toJson(apps, type);

        mEditor.putString(KEY_APP_LIST, appListJson);
        mEditor.commit();
    }

    public void setGamesList(List<String> games) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String appListJson = mGson.toJson(games, type);

        mEditor.putString(KEY_GAME_LIST, appListJson);
        mEditor.commit();
    }

    public void setAllAppsList(List<String> allApps) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String appListJson = mGson.toJson(allApps, type);

        mEditor.putString(KEY_ALL_APPS_LIST, appListJson);
        mEditor.commit();
    }

    public List<String> getAppsListPackages() {
        // A never-saved list comes back as a new empty ArrayList rather than null. The games and
        // all-apps getters follow the same rule for their own keys.
        String appsListJson = mData.getString(KEY_APP_LIST, "");
        if (TextUtils.isEmpty(appsListJson)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> appList = mGson.fromJson(appsListJson, type);
            return appList;
        }
    }

    public List<String> getGamesListPackages() {
        String gamesListJson = mData.getString(KEY_GAME_LIST, "");
        if (TextUtils.isEmpty(gamesListJson)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> gamesList = mGson.fromJson(gamesListJson, type);
            return gamesList;
        }
    }

    public List<String> getAllAppsListPackages() {
        String allAppsListJson = mData.getString(KEY_ALL_APPS_LIST, "");
        if (TextUtils.isEmpty(allAppsListJson)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> allApps = mGson.fromJson(allAppsListJson, type);
            return allApps;
        }
    }

    /**
     * save the list of most watched channels
     *
     * @param mostWatchedChannels
     */
    public void setMostWatchedChannelsList(ArrayList<CTVMostWatchedChannel> mostWatchedChannels) {
        // Replaces the whole stored list; it is not merged with the earlier value.
        Type type = new TypeToken<ArrayList<CTVMostWatchedChannel>>() {
        }.getType();
        String mostWatchedChannelsJson = mGson.toJson(mostWatchedChannels, type);

        mEditor.putString(MOST_WATCHED_CHANNELS, mostWatchedChannelsJson);
        mEditor.commit();
    }

    /**
     * @return list of the most watched channels
     */
    public ArrayList<CTVMostWatchedChannel> getMostWatchedChannelsList() {
        // A missing key yields a new empty list; otherwise the TypeToken element type rebuilds
        // CTVMostWatchedChannel objects.
        String mostWatchedChannelsJson = mData.getString(MOST_WATCHED_CHANNELS, "");
        if (TextUtils.isEmpty(mostWatchedChannelsJson)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<CTVMostWatchedChannel>>() {
            }.getType();
            ArrayList<CTVMostWatchedChannel> mostWatchedChannels = mGson.fromJson(mostWatchedChannelsJson, type);
            return mostWatchedChannels;
        }
    }


}
