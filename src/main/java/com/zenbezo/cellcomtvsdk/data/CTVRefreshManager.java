/*
 * Watches how long the app stays in the background, flags when the VOD category tree needs a
 * refresh, and runs a repeating CDS polling loop on the main handler. startCDSTimer posts a
 * runnable that calls startCDS, which sends the single shared mCDSItem through a new
 * CTVCDSController. The success and error callbacks both post the next timer, so the loop keeps
 * going. The first successful response only stores notification versions into the request
 * criteria; later ones also store versions and, after a random delay of up to 60 seconds, tell
 * registered listeners to refresh EPG or channels and EPG.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVAccount;
import com.zenbezo.cellcomtvsdk.models.CTVCDSCriteria;
import com.zenbezo.cellcomtvsdk.models.CTVCDSItem;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCDSResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCDSController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Manager that handles refresh logic.<br> mainly:
 * <p> 1. CDS
 * <p> 2. Background application duration
 */
@SuppressWarnings("WeakerAccess")
public class CTVRefreshManager implements ICTVResponse<CTVCDSResponse> {

    private static final String TAG = CTVRefreshManager.class.getSimpleName();

    /**
     * Static, but it is created again in the constructor.
     */
    private static Random sRandom;

    private Set<DataRefreshRequiredCallback> mDataRefreshListeners;

    /**
     * Null while the app is not paused; set by reportAppPaused and cleared by reportAppResumed.
     */
    private Long mAppPauseTime;
    /**
     * Set once, on the first CDS call, and not updated later here, so each later timeSinceSync is
     * measured from that first call.
     */
    private Long mLastCDSCallTime = null;

    /**
     * Stays true until the first successful non-null response, so the first-call setup in startCDS
     * repeats on every retry before then.
     */
    private boolean mCDSFirstCall = true;
    private boolean mVodCategoryTreeRefreshRequired = false;
    /**
     * Prevents a second timer from being posted while one is waiting.
     */
    private boolean mCDSTimerPending = false;

    /**
     * When one response calls for both, CHANNELS_AND_EPG is sent instead of EPG.
     */
    public enum DataRefreshType {
        EPG,
        CHANNELS_AND_EPG
    }

    private CTVCDSController mCDSController;

    /**
     * One request object reused for every call, so versions stored from responses go out in the
     * next request.
     */
    private CTVCDSItem mCDSItem = new CTVCDSItem();

    public static CTVRefreshManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static CTVRefreshManager INSTANCE = new CTVRefreshManager();
    }

    private CTVRefreshManager() {
        sRandom = new Random();
        mDataRefreshListeners = new HashSet<>();
    }

    /**
     * Compares milliseconds: paused at 10:00:00 with a 300000 ms threshold, a check at 10:06:00
     * gives 360000 > 300000 and returns true.
     */
    public boolean checkAppRefreshState() {
        if (mAppPauseTime != null) {
            long screensbackgroundRefreshTime = CTVPreferencesManager.getInstance().getScreensbackgroundRefreshTime();
            if (System.currentTimeMillis() - mAppPauseTime > screensbackgroundRefreshTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * The finally block clears the pause time after the result is computed, so a second call
     * without a new pause returns false.
     */
    public boolean reportAppResumed() {
        try {
            return checkAppRefreshState();
        } finally {
            mAppPauseTime = null;
        }
    }

    public void reportAppPaused() {
        mAppPauseTime = System.currentTimeMillis();
    }

    /**
     * Looks at the top activity of the most recent task; an empty task list gives false.
     */
    public boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) NorriraTvSDK.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(NorriraTvSDK.getAppContext().getPackageName());
    }

    /**
     * Backed by a HashSet, so adding the same listener twice stores it once.
     */
    public void addDataRefreshListener(DataRefreshRequiredCallback listener) {
        mDataRefreshListeners.add(listener);
    }

    public void removeDataRefreshListener(DataRefreshRequiredCallback listener) {
        mDataRefreshListeners.remove(listener);
    }

    /**
     * Iterates the set directly, so a listener must not add or remove listeners from inside its
     * callback or the iterator throws ConcurrentModificationException.
     */
    public void notifyDataRefreshRequired(DataRefreshType dataRefreshType) {
        for (DataRefreshRequiredCallback listener : mDataRefreshListeners) {
            if (listener != null) {
                listener.onDataRefreshRequired(dataRefreshType);
            }
        }
    }

    public interface DataRefreshRequiredCallback {
        void onDataRefreshRequired(DataRefreshType dataRefreshType);
    }

    /**
     * Clears the flag, drops any pending refresh runnable and posts a new one after the configured
     * interval.
     */
    public void scheduleNextVodTreeRefresh() {
        mVodCategoryTreeRefreshRequired = false;
        NorriraTvSDK.getMainHandler().removeCallbacks(mRunnableVodCategoryTreeRefresh);
        long refreshInterval = CTVPreferencesManager.getInstance().getVodCategoryTreeRefreshInterval();
        CTVLogUtils.d(TAG, "Schedule VOD Tree Refresh: " + refreshInterval);
        NorriraTvSDK.getMainHandler().postDelayed(mRunnableVodCategoryTreeRefresh, refreshInterval);
    }

    private Runnable mRunnableVodCategoryTreeRefresh = new Runnable() {
        @Override
        public void run() {
            CTVLogUtils.d(TAG, "Set VOD Refresh Required");
            mVodCategoryTreeRefreshRequired = true;
        }
    };

    /**
     * While a timer is pending, the call is logged and ignored, so the earlier delay stands;
     * immediate means a delay of zero.
     */
    public void startCDSTimer(boolean immediate) {
        if (mCDSTimerPending) {
            CTVLogUtils.e(TAG, "CDS Timer already pending");
        } else {
            mCDSTimerPending = true;
            NorriraTvSDK.getMainHandler().removeCallbacks(mCDSTimerRunnable);
            long cds_interval = immediate ? 0 : CTVPreferencesManager.getInstance().getNorriraCDSTimeInterval();
            NorriraTvSDK.getMainHandler().postDelayed(mCDSTimerRunnable, cds_interval);
            CTVLogUtils.d(TAG, "Start CDS Timer: " + cds_interval);
        }
    }

    private Runnable mCDSTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before startCDS so the response callbacks can post the next timer.
            mCDSTimerPending = false;
            startCDS();
        }
    };

    /**
     * When CDS is disabled in preferences, no request is sent and no timer is posted, so polling
     * stops until startCDSTimer is called again.
     */
    private void startCDS() {
        CTVLogUtils.d(TAG, "Check CDS");
        if (CTVPreferencesManager.getInstance().norriraCDSStatusEnabled()) {
            long currentTimeMillis = System.currentTimeMillis();

            // On the first call timeSinceSync is the current epoch time itself; later calls send
            // the milliseconds since that first call.
            if (mLastCDSCallTime == null) {
                mCDSItem.setTimeSinceSync(currentTimeMillis);
                mLastCDSCallTime = currentTimeMillis;
            } else {
                mCDSItem.setTimeSinceSync(currentTimeMillis - mLastCDSCallTime);
            }

            if (mCDSFirstCall) {
                CTVEquipment equipment = CTVSharedPrefsManager.getInstance().getEquipment();
                if (equipment != null) {
                    mCDSItem.setEquipmentId(equipment.getEquipmentId());
                }

                // Expects at least two criteria: index 1 carries the account id in dataRef and the
                // channels version, and index 0 carries the EPG version.
                List<String> dataRefList = ((CTVCDSCriteria) mCDSItem.getCriteria().get(1)).getDataRef();

                if (dataRefList != null) {
                    CTVAccount accountInfo = CTVSharedPrefsManager.getInstance().getAccountInfo();

                    // The contains check keeps repeated first-call attempts from adding the
                    // account id more than once.
                    if (accountInfo != null && !dataRefList.contains(accountInfo.getId())) {
                        dataRefList.add(accountInfo.getId());
                        ((CTVCDSCriteria) mCDSItem.getCriteria().get(1)).setDataRef(dataRefList);
                    }
                }
            }

            CTVLogUtils.d(TAG, "Call CDS");
            // Any request still running is cancelled so only one controller reports back.
            if (mCDSController != null) {
                mCDSController.cancel();
            }
            mCDSController = new CTVCDSController(mCDSItem);
            mCDSController.setListener(this).start();
        } else {
            CTVLogUtils.e(TAG, "CDS Disabled");
        }
    }

    @Override
    public void onSuccess(CTVResponse<CTVCDSResponse> response) {
        CTVLogUtils.d(TAG, "CDS Success: " + (response != null ? new Gson().toJson(response.getResponse()) : null));
        mCDSItem.setImmediateResponse(false);
        // With no usable body, mCDSFirstCall stays true and the next attempt repeats the
        // first-call setup.
        if (response == null || response.getResponse() == null) {
            startCDSTimer(false);
        } else {
            CTVCDSResponse cdsResponse = response.getResponse();

            // The first response only syncs versions, and notifies no listener; it expects
            // correlationId "0" at position 0 and "1" at position 1.
            if (mCDSFirstCall) {
                mCDSFirstCall = false;

                if (cdsResponse.getNotifications() != null && cdsResponse.getNotifications().size() > 0) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> notificationsItem = (HashMap<String, Object>) cdsResponse.getNotifications().get(0);
                    if (notificationsItem != null) {
                        String correlationId = (String) notificationsItem.get("correlationId");
                        if (TextUtils.equals(correlationId, "0")) {
                            Object version = notificationsItem.get("version");
                            Long parsedVersion = parseNotificationNumbers(version);
                            if (parsedVersion != null) {
                                ((CTVCDSCriteria) mCDSItem.getCriteria().get(0)).setVersion(parsedVersion);
                            }
                        }
                    }
                }

                if (cdsResponse.getNotifications() != null && cdsResponse.getNotifications().size() > 1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> notificationsItem = (HashMap<String, Object>) cdsResponse.getNotifications().get(1);
                    if (notificationsItem != null) {
                        String correlationId = (String) notificationsItem.get("correlationId");
                        if (TextUtils.equals(correlationId, "1")) {
                            Object version = notificationsItem.get("version");
                            Long parsedVersion = parseNotificationNumbers(version);
                            if (parsedVersion != null) {
                                ((CTVCDSCriteria) mCDSItem.getCriteria().get(1)).setVersion(parsedVersion);
                            }
                        }
                    }
                }
                startCDSTimer(false);
            } else {
                // Later responses scan every notification, whatever its position, and match on
                // correlationId alone.
                if (cdsResponse.getNotifications() != null && cdsResponse.getNotifications().size() > 0) {

                    boolean updateChannelsAndEPG = false;
                    boolean updateEPG = false;

                    for (HashMap<String, Object> notificationsItem : cdsResponse.getNotifications()) {
                        if (notificationsItem != null) {
                            String correlationId = (String) notificationsItem.get("correlationId");

                            if (TextUtils.equals(correlationId, "0")) {
                                CTVLogUtils.d(TAG, "EPG Refresh required");

                                Object version = notificationsItem.get("version");
                                Long parsedVersion = parseNotificationNumbers(version);
                                if (parsedVersion != null) {
                                    ((CTVCDSCriteria) mCDSItem.getCriteria().get(0)).setVersion(parsedVersion);
                                }

                                updateEPG = true;
                            } else if (TextUtils.equals(correlationId, "1")) {
                                CTVLogUtils.d(TAG, "Channels AND EPG Refresh required");

                                Object version = notificationsItem.get("version");
                                Long parsedVersion = parseNotificationNumbers(version);

                                if (parsedVersion != null) {
                                    ((CTVCDSCriteria) mCDSItem.getCriteria().get(1)).setVersion(parsedVersion);
                                }

                                updateChannelsAndEPG = true;
                            }
                        }
                    }

                    // Removing both pending runnables collapses several notifications within the
                    // delay into one callback.
                    NorriraTvSDK.getMainHandler().removeCallbacks(mRunnableUpdateChannelsAndEPG);
                    NorriraTvSDK.getMainHandler().removeCallbacks(mRunnableUpdateEPG);

                    // nextInt(61) gives 0 to 60, so a draw of 37 becomes a 37000 ms delay.
                    int random = getRand0to61Seconds();

                    // A channels-and-EPG refresh also covers EPG, so only one runnable is posted.
                    if (updateChannelsAndEPG) {
                        NorriraTvSDK.getMainHandler().postDelayed(mRunnableUpdateChannelsAndEPG, random);
                    } else if (updateEPG) {
                        NorriraTvSDK.getMainHandler().postDelayed(mRunnableUpdateEPG, random);
                    }
                }
                startCDSTimer(false);
            }
        }
    }

    @Override
    public void onError(CTVResponseType type, Throwable e) {
        CTVLogUtils.e(TAG, "CDS Failed: " + e.getMessage());
        // A failed call still posts the next timer, so polling continues at the normal interval.
        startCDSTimer(false);
    }

    private int getRand0to61Seconds() {
        int rand = sRandom.nextInt(61);
        return rand * 1000;
    }

    /**
     * JSON numbers in untyped maps usually arrive as Double: 12.0 becomes 12 and 12.7 is cut to
     * 12; any other type gives null and the stored version stays as it was.
     */
    private Long parseNotificationNumbers(Object number) {
        if (number instanceof Double) {
            return (long) ((double) number);
        } else if (number instanceof Long) {
            return ((long) number);
        }
        return null;
    }

    private Runnable mRunnableUpdateEPG = new Runnable() {
        @Override
        public void run() {
            notifyDataRefreshRequired(DataRefreshType.EPG);
        }
    };

    private Runnable mRunnableUpdateChannelsAndEPG = new Runnable() {
        @Override
        public void run() {
            notifyDataRefreshRequired(DataRefreshType.CHANNELS_AND_EPG);
        }
    };

    public boolean isVodCategoryTreeRefreshRequired() {
        return mVodCategoryTreeRefreshRequired;
    }

    public void setVodCategoryTreeRefreshRequired(boolean vodCategoryTreeRefreshRequired) {
        CTVLogUtils.d(TAG, "setVodCategoryTreeRefreshRequired: " + true);
        this.mVodCategoryTreeRefreshRequired = vodCategoryTreeRefreshRequired;
    }
}
