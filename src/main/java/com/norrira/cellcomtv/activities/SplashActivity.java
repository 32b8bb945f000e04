/*
 * Runs the startup as a chain of asynchronous SDK calls, in which each callback starts the next
 * step. Listeners are added in onCreate, and in startSilentLogin for the login steps, and all are
 * removed in onDestroy. Boolean flags record which parallel loads have finished and which phase is
 * running, since some callbacks fire in both the logged-out and the login phase. Failed loads go
 * through showError, which keeps a retry Runnable for onDialogDismissed, and only one dialog shows
 * at a time.
 */
package com.norrira.cellcomtv.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.async_tasks.FetchClientIDAsyncTask;
import com.norrira.cellcomtv.db.OldLoginUpdateHelper;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVLoadingCircle;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVEPAManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.event_bus.EventObserver;
import com.zenbezo.cellcomtvsdk.event_bus.EventType;
import com.zenbezo.cellcomtvsdk.event_bus.EventsBus;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.kaltura.network.LoginFlowManager;
import com.zenbezo.cellcomtvsdk.models.CTVSeriesWithRecordings;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCurrentVersionController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. After the phone-state permission it migrates an old web-app login, gets the client
 * id, then loads in order: server configuration, custom configs, the VOD category tree, then home
 * categories, jumbo assets and countries/languages together. With stored credentials it logs in
 * silently (the LoginFragment chain without its screen: login, custom configs, preferences, then
 * subscribed channels, recordings and Kaltura); otherwise it loads the unsubscribed channels.
 * Channel promotions are loaded too, then MainActivity opens. A failed load shows its error
 * dialog, whose dismissal retries that load.
 */
public class SplashActivity extends BaseActivity implements ICTVResponse, FetchClientIDAsyncTask.Callback,
        CTVCustomConfigsManager.CTVCustomConfigsCallback, CTVDataManager.CTVDataManagerCallback,
        CTVDataManager.CTVDataManagerChannelsCallback, CTVSessionManager.SessionLoginCallback,
        CTVPreferencesManager.onPreferencesComplete, CTVRecordingsManager.OnGetRecordingsCallBack, EventObserver,
        GeneralAlertDialog.ErrorDialogCallbacks {

    private static final String DIALOG_TAG = "GeneralAlertDialog";

    private CTVLoadingCircle mLoadingCircle;
    /**
     * The retry belonging to the dialog now on screen.
     */
    private Runnable mRetry;
    /**
     * Each of the three parallel home loads has its own flag; mHomeDataDone makes the step after
     * them run only once.
     */
    private boolean mHomeDone, mJumboDone, mCountriesDone, mHomeDataDone;
    /**
     * mSilentLogin marks the login phase, mLoggedIn marks that login succeeded, and
     * mLoadingAfterLogin marks that preferences arrived and the final loads started. The other
     * three flags track those loads.
     */
    private boolean mSilentLogin, mLoggedIn, mLoadingAfterLogin, mChannelsDone, mRecordingsDone, mKalturaDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLoadingCircle = findViewById(R.id.splash_loading_circle);
        mLoadingCircle.startSplashAnimation(0);

        // Registered before anything starts, so no answer from the first steps is missed.
        CTVCustomConfigsManager.getInstance().addCustomConfigListener(this);
        CTVDataManager.getInstance().addDataManagerListener(this);
        CTVDataManager.getInstance().addChannelsListeners(this);

        // Where runtime permissions apply and phone state is not granted, startup waits for the
        // answer in onRequestPermissionsResult.
        if (Utils.shouldCheckRuntimePermissions(this) && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, Consts.REQUEST_CODE_PHONE_STATE_PERMISSION);
        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Consts.REQUEST_CODE_PHONE_STATE_PERMISSION)
            return;
        if (Utils.checkPermissions(grantResults)) {
            onPermissionGranted();
            return;
        }
        // Without the permission the app can't run: "open settings" goes to the app's settings page.
        GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(ErrorType.PERMISSION_IS_MANDATORY, false);
        dialog.setPermissionCallback(openSettings -> {
            if (openSettings)
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
            finish();
        });
        dialog.show(getFragmentManager(), DIALOG_TAG);
    }

    private void onPermissionGranted() {
        new OldLoginUpdateHelper(this).updateOldLogin();
        FetchClientIDAsyncTask task = new FetchClientIDAsyncTask();
        task.setFetchClientIDCallbackListener(this);
        task.execute();
    }

    @Override
    public void OnGetClientIDDone() {
        loadServerConfiguration();
    }

    private void loadServerConfiguration() {
        CTVCurrentVersionController controller = new CTVCurrentVersionController();
        controller.setListener(this);
        controller.start();
    }

    @Override
    public void onSuccess(CTVResponse response) {
        // Only the server configuration answer continues the chain to the custom configs.
        if (response.getResponseType() == CTVResponseType.SERVER_CONFIGURATION)
            CTVCustomConfigsManager.getInstance().loadCustomConfigs();
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // Without a connection the connectivity dialog shows instead of the configuration error;
        // either way, dismissing it starts the server configuration again.
        showError(CTVConnectivityManager.getInstance().isConnectionAvailable() ? ErrorType.CUSTOM_CONFIGURATION_ERROR : ErrorType.CONNECTIVITY,
                this::loadServerConfiguration);
    }

    @Override
    public void onCustomConfigsCompleted(boolean isSuccess) {
        // Custom configs load twice, once at startup and once after the silent login, and
        // mSilentLogin tells the two apart. In the login phase isSuccess is not checked;
        // preferences load once login has succeeded.
        if (mSilentLogin) {
            // the silent login's own custom configs step
            if (mLoggedIn)
                CTVPreferencesManager.getInstance().loadPreferences();
        } else if (isSuccess) {
            CTVDataManager.getInstance().fetchVodCategoryTree(false);
        } else {
            showError(ErrorType.CUSTOM_CONFIGURATION_ERROR, () -> CTVCustomConfigsManager.getInstance().loadCustomConfigs());
        }
    }

    @Override
    public void onVodCategoryTreeCompleted() {
        if (!mHomeDataDone)
            loadHomeData();
    }

    @Override
    public void onVodCategoryTreeError(String error) {
        showError(ErrorType.VOD_TREE_ERROR, () -> {
            // When a tree is already held, the retry skips ahead to the home loads.
            if (CTVDataManager.getInstance().getVodCategoryTree() == null)
                CTVDataManager.getInstance().fetchVodCategoryTree(false);
            else
                loadHomeData();
        });
    }

    /**
     * Home categories, jumbo assets and countries/languages load together; what is already loaded
     * answers at once, so a retry runs this again.
     */
    private void loadHomeData() {
        CTVDataManager.getInstance().fetchHomepageCategories(false);
        CTVDataManager.getInstance().fetchJumboAssets(false, CTVPromotionId.VodMobile);
        CTVDataManager.getInstance().fetchLanguagesAndCountries();
    }

    @Override
    public void onHomepageCategoriesCompleted(boolean hasDataReady) {
        // A false answer also clears the flag, so after a retry each load must answer true again
        // before startup goes on.
        mHomeDone = hasDataReady;
        // Home category failures use the VOD_TREE_ERROR dialog.
        onHomeDataStep(hasDataReady, ErrorType.VOD_TREE_ERROR);
    }

    @Override
    public void onJumboAssetsCompleted(boolean hasDataReady) {
        mJumboDone = hasDataReady;
        onHomeDataStep(hasDataReady, ErrorType.JUMBO_ERROR);
    }

    @Override
    public void onCountriesLanguagesTaskCompleted(boolean hasDataReady) {
        // countries and languages are not needed to go on
        mCountriesDone = true;
        onHomeDataStep(true, null);
    }

    private void onHomeDataStep(boolean success, ErrorType error) {
        // Example: if jumbo fails while home succeeds, the JUMBO_ERROR dialog appears and its
        // dismissal reruns all three loads. The next step runs only when all three flags are true.
        if (!success) {
            showError(error, this::loadHomeData);
        } else if (mHomeDone && mJumboDone && mCountriesDone && !mHomeDataDone) {
            // The flag is set before the next calls, so a late repeated callback cannot start
            // promotions or the login a second time.
            mHomeDataDone = true;
            // No callback here waits for the promotions before MainActivity opens.
            CTVDataManager.getInstance().fetchChannelsPromotions();
            // Stored credentials lead to the silent login; otherwise the logged-out channel list
            // loads.
            if (CTVCredential.getInstance().isCredentialValid()) {
                startSilentLogin();
            } else {
                CTVDataManager.getInstance().fetchUnSubscribedChannels(false);
            }
        }
    }

    @Override
    public void onUnSubscribedChannelsCompleted(boolean hasDataReady) {
        // These answers are ignored during the silent login. After a failed login mSilentLogin is
        // false again, so the fallback fetch's answer is handled.
        if (mSilentLogin)
            return;
        if (hasDataReady) {
            openMain();
        } else {
            showError(ErrorType.CHANNELS_FETCH_ERROR, () -> CTVDataManager.getInstance().fetchUnSubscribedChannels(true));
        }
    }

    private void startSilentLogin() {
        mSilentLogin = true;
        // The login listeners are added only now, so answers that arrive earlier are never taken
        // as the login's.
        CTVSessionManager.getInstance().addSessionLoginCallback(this);
        CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
        CTVRecordingsManager.getInstance().addOnGetRecordingsCallBack(this);
        EventsBus.getInstance().registerEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, this);
        CTVSessionManager.getInstance().login(CTVCredential.getInstance().getUserName(), CTVCredential.getInstance().getPassword());
    }

    @Override
    public void onLoginSuccess() {
        // mLoggedIn is set before the custom configs load because onCustomConfigsCompleted checks
        // it before loading preferences.
        mLoggedIn = true;
        CTVCustomConfigsManager.getInstance().loadCustomConfigs();
    }

    @Override
    public void onLoginFail(CTVLoginState ctvLoginState) {
        // go on logged out
        mSilentLogin = false;
        // The login failure state is not shown; the app opens logged out once the unsubscribed
        // channels load.
        CTVDataManager.getInstance().fetchUnSubscribedChannels(false);
    }

    @Override
    public void onGetPreferencesComplete() {
        // A preferences answer that comes before login success does not start the login loads.
        if (!mLoggedIn)
            return;
        // from here on, channels, recordings and Kaltura answers are this login's
        mLoadingAfterLogin = true;
        CTVDataManager.getInstance().fetchSubscribedChannels(true, false);
        CTVRecordingsManager.getInstance().startGetAllRecordingsInfo();
        if (CTVDataUtils.isDeviceMultiDrmEnabled()) {
            LoginFlowManager.getInstance().start();
        } else {
            // Devices without multi-DRM have no Kaltura step, so that step counts as done at once.
            mKalturaDone = true;
        }
    }

    @Override
    public void onGetPreferencesFailed(Throwable throwable) {
        showError(ErrorType.PREFERENCES_ERROR, () -> CTVPreferencesManager.getInstance().loadPreferences());
    }

    @Override
    public void onSubscribedChannelsCompleted(boolean hasDataReady, boolean isPast) {
        // Subscribed-channel answers that arrive before the login loads start are ignored.
        if (!mLoadingAfterLogin)
            return;
        if (hasDataReady) {
            mChannelsDone = true;
            checkSilentLoginComplete();
        } else {
            showError(ErrorType.CHANNELS_FETCH_ERROR, () -> CTVDataManager.getInstance().fetchSubscribedChannels(true, false));
        }
    }

    @Override
    public void onGetRecordingsComplete() {
        // A recordings answer counts only once the login loads have started; an earlier one leaves
        // the flag false.
        mRecordingsDone = mLoadingAfterLogin;
        checkSilentLoginComplete();
    }

    @Override
    public void onGetRecordingsFailed() {
        // the recordings screen loads them again
        mRecordingsDone = mLoadingAfterLogin;
        checkSilentLoginComplete();
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        if (mLoadingAfterLogin && eventType == EventType.KALTURA_LOGIN_FLOW_COMPLETE) {
            mKalturaDone = true;
            checkSilentLoginComplete();
        }
    }

    private void checkSilentLoginComplete() {
        // MainActivity opens only after channels, recordings and the Kaltura step have all
        // reported, in any order.
        if (mLoadingAfterLogin && mChannelsDone && mRecordingsDone && mKalturaDone)
            openMain();
    }

    private void openMain() {
        // This guards against a second open when two finishing callbacks both reach this method.
        if (isFinishing())
            return;
        mLoadingCircle.cancelSplashAnimation();
        // error reports kept while offline go out now, when logged in and connected
        CTVEPAManager.getInstance().sendAllErrorsReports();
        // MainActivity starts and this screen finishes, so back does not return to the splash.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showError(ErrorType type, Runnable retry) {
        // While a dialog is showing, later errors are dropped along with their retries, so only
        // the shown dialog's retry runs.
        if (isFinishing() || getFragmentManager().findFragmentByTag(DIALOG_TAG) != null)
            return;
        mRetry = retry;
        GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(type);
        dialog.setOnErrorButtonClickedListener(this);
        dialog.show(getFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onDialogDismissed() {
        // The field is cleared before the retry runs, so a retry that fails again can store a new
        // one.
        Runnable retry = mRetry;
        mRetry = null;
        if (retry != null)
            retry.run();
    }

    @Override
    protected void onDestroy() {
        // Every listener is removed, even those whose phase never ran.
        CTVCustomConfigsManager.getInstance().removedCustomConfigListener(this);
        CTVDataManager.getInstance().removeDataManagerListener(this);
        CTVDataManager.getInstance().removeChannelsListeners(this);
        CTVSessionManager.getInstance().removeSessionLoginCallback(this);
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        CTVRecordingsManager.getInstance().removeOnGetRecordingsCallBack(this);
        EventsBus.getInstance().unregisterEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, this);
        super.onDestroy();
    }

    @Override
    public void onDeviceRemoved(boolean success) {
    }

    @Override
    public void onGetLastWatched(List<CTVVodAsset> assets) {
    }

    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> favorite) {
    }

    @Override
    public void onGetRecordingsSubscriberComplete() {
    }

    @Override
    public void onGetSeriesRecordingsComplete(ArrayList<CTVSeriesWithRecordings> recordings) {
    }
}
