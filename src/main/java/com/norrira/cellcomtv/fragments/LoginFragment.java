/*
 * Runs the login screen and a chained sign-in sequence. On Enter, the typed credentials are first
 * checked through a device-list request and then passed to the session login. Login success loads
 * custom configs, whose completion loads preferences, whose completion starts the channel fetch,
 * the recordings fetch and, on multi-DRM devices, the Kaltura login flow. Each of those three
 * reports back through its own callback and sets a flag; only when all three flags are set is the
 * progress dialog closed and the host told of success. Callbacks are registered in onResume and
 * removed in onPause, so the chain only advances while the fragment is resumed.
 */
package com.norrira.cellcomtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.LoginActivity;
import com.norrira.cellcomtv.activities.WebViewActivity;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.fragments.dialogs.LoginProgressDialog;
import com.norrira.cellcomtv.utils.AccessibilityUtils;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVCheckBox;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;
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
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetDevicesController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every step of the sign-in chain, so each SDK callback below is one hop
 * in the sequence started by onEnterClick.
 */
public class LoginFragment extends AbsBaseFragment implements ICTVResponse, View.OnClickListener,
        CTVSessionManager.SessionLoginCallback, CTVPreferencesManager.onPreferencesComplete, CTVDataManager.CTVDataManagerChannelsCallback,
        CTVRecordingsManager.OnGetRecordingsCallBack, CTVCustomConfigsManager.CTVCustomConfigsCallback, EventObserver {
    
    public static final String TAG = "LoginFragment";
    
    private EditText mEdUserEmail;
    private EditText mEdUserPassword;
    private CTVTextView mBtnBuySubscription;
    private CTVTextView mBtnForgotPassword;
    private CTVTextView mBtnLoginEnter;
    private CTVTextView mTVError;
    private CTVCheckBox mTermsCheckBox;
    private CTVTextView mTermsTextView;
    private ImageView mCloseButton;

    /**
     * Last submitted credentials, with the email already lowercased; onSuccess reuses them for the
     * session login and onResume reuses them for the re-login after a device removal.
     */
    private String mEmail;
    private String mPassword;

    /**
     * Host that receives the final login outcome; it may be null, in which case success and
     * failure only close the progress dialog.
     */
    private LoginFragment.onUserLoginCallback mOnUserLoginCallback;
    
    /**
     * Created once in initView and reused; showLoading and dismissProgress check whether it is
     * already added before showing or dismissing it.
     */
    private LoginProgressDialog mProgressDialog;

    /**
     * Completion flags for the three parallel loads started in onGetPreferencesComplete. The
     * recordings flag is set on failure as well as on success, and the Kaltura flag is set
     * directly when the device is not multi-DRM.
     */
    private boolean mChannelsLoaded = false;
    private boolean mRecordingsLoaded = false;
    private boolean mKalturaLoginFlowComplete;

    private boolean isDeleteSingleDevice; //set when a device was removed; a new login is triggered on resume


    public void setOnUserLoginCallback(LoginFragment.onUserLoginCallback callback) {
        mOnUserLoginCallback = callback;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Order matters: initListeners and initViewContent use the view fields that initView
        // assigns.
        initView(view);
        initListeners();
        initViewContent();
        
    }

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initView(View view) {
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.login_fragment_main_layout);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();

        // On tablets the login panel takes a third of the screen width (a 1200px-wide screen gives
        // 400px); otherwise it takes the full width.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            layoutParams.width = Utils.getScreenWidth() / 3;
        } else {
            layoutParams.width = Utils.getScreenWidth();
        }

        mainLayout.setLayoutParams(layoutParams);

        // Not cancelable, so the user cannot dismiss the spinner while the chain runs; it closes
        // only through dismissProgress.
        mProgressDialog = new LoginProgressDialog();
        mProgressDialog.setCancelable(false);

        mTermsTextView = (CTVTextView) view.findViewById(R.id.login_terms_text_view);
        mTermsCheckBox = (CTVCheckBox) view.findViewById(R.id.login_terms_check_box);

        mBtnForgotPassword = (CTVTextView) view.findViewById(R.id.btn_login_forgot_password);
        mBtnBuySubscription = (CTVTextView) view.findViewById(R.id.btn_login_purchase_subscription);
        mBtnLoginEnter = (CTVTextView) view.findViewById(R.id.btn_login_enter);
        mEdUserEmail = (EditText) view.findViewById(R.id.ed_login_email);
        mEdUserPassword = (EditText) view.findViewById(R.id.ed_login_password);
        mTVError = (CTVTextView) view.findViewById(R.id.tv_login_error);
        mCloseButton = (ImageView) view.findViewById(R.id.login_close_button);
        
    }

    private void initListeners() {
        mTermsTextView.setOnClickListener(this);
        mBtnBuySubscription.setOnClickListener(this);
        mBtnForgotPassword.setOnClickListener(this);
        mBtnLoginEnter.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
    }

    /**
     * The error view starts out as white instruction text; showError later recolors the same view
     * to show errors.
     */
    private void initViewContent() {
        mTVError.setText(getString(R.string.fill_login_details));
        mTVError.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_white));
    }


    public void showWrongCredentialsError() {
        showError(getString(R.string.login_wrong_credentials));
    }

    private void showTermsError() {
        showError(getString(R.string.please_accept_terms));
    }

    /**
     * Moves accessibility focus to the error text so that it is announced.
     */
    private Runnable mFocusRunnable = new Runnable() {
        @Override
        public void run() {
            AccessibilityUtils.requestFocus(getActivity(), mTVError);
        }
    };

    /**
     * Any error first closes the progress dialog, then shows the message in the error color, and
     * 1.5 seconds later requests accessibility focus on it.
     */
    public void showError(String errorMessage) {
        dismissProgress();

        mTVError.setText(errorMessage);
        mTVError.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.category_item_selected));
        mTVError.setVisibility(View.VISIBLE);

        mTVError.postDelayed(mFocusRunnable, 1500);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close_button:
                onCloseClick();
                break;
            case R.id.btn_login_enter:
                onEnterClick();
                break;
            case R.id.btn_login_forgot_password:
                onForgotPasswordClick();
                break;
            case R.id.btn_login_purchase_subscription:
                onJoinClick();
                break;
            case R.id.login_terms_text_view:
                onTermsClick();
                break;
        }
    }

    private void onCloseClick() {

        // Guards against a click arriving after detach, when getActivity() would return null.
        if (isAdded()) {
            getActivity().onBackPressed();
        }
    }

    private void onEnterClick() {

        // Connectivity is checked before the input is read; when offline, the host LoginActivity
        // shows its dialog and nothing else happens.
        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            ((LoginActivity) getActivity()).showConnectivityIssueDialog();
            return;
        }

        // The email is lowercased once here and used in that form for both the device check and
        // the session login.
        mEmail = mEdUserEmail.getText().toString().toLowerCase();
        mPassword = mEdUserPassword.getText().toString();

        // Empty fields are reported as wrong credentials; the terms check is reached only when
        // both fields are filled.
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mPassword)) {
            showWrongCredentialsError();
            return;

        } else if (!mTermsCheckBox.isChecked()) {
            showTermsError();
            return;
        }

        // INVISIBLE hides the error text while keeping its space in the layout, so the form does
        // not shift while the request runs.
        showLoading();
        mTVError.setVisibility(View.INVISIBLE);

        checkIfUserPasswordIsValid(mEmail, mPassword);
    }

    private void checkIfUserPasswordIsValid(String phoneNumber, String password) {
        // Clears the current auth state, then uses the device-list request as the credentials
        // check. Success continues to the session login in onSuccess; any error is treated as bad
        // credentials in onError.
        CTVSessionManager.getInstance().resetAuth();
        CTVGetDevicesController getDevicesController = new CTVGetDevicesController(phoneNumber, password);
        getDevicesController.setListener(this);
        getDevicesController.start();
    }

    @Override
    public void onSuccess(CTVResponse response) {

        // Responses that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }

        switch (response.getResponseType()) {


            case GET_DEVICES:
                // Uses the stored fields rather than the current input text, so edits made while
                // the request was in flight do not change what is logged in.
                final String email = mEmail.toLowerCase();
                final String password = mPassword;
                CTVSessionManager.getInstance().login(email, password);
                break;

            default:
                break;
        }

    }

    @Override
    public void onError(CTVResponseType type, Throwable exception) {
        if (!isAdded()) {
            return;
        }
        
        dismissProgress();
        
        CTVLogUtils.e(TAG, "Get Devices Failed: " + exception.getMessage());
        showWrongCredentialsError();
        // Only the password is cleared; the email stays for the next attempt.
        resetPassword();
    }

    private void resetPassword() {
        mEdUserPassword.setText("");
    }

    private void checkAllLoadingComplete() {
        // Called from each of the three completion callbacks, so whichever arrives last fires
        // success, in any order.
        if (mChannelsLoaded && mRecordingsLoaded && mKalturaLoginFlowComplete) {
            dismissProgress();
            if (mOnUserLoginCallback != null) {
                mOnUserLoginCallback.onUserLoginSuccess();
            }
        }
    }

    private void onForgotPasswordClick() {
        startActivity(WebViewActivity.newIntent(getActivity(), "https://portal.example/support/recover_code/#default"));
    }

    private void onJoinClick() {
        startActivity(WebViewActivity.newIntent(getActivity(), "https://portal.example/join/join_app/#default"));
    }

    private void onTermsClick() {
        startActivity(WebViewActivity.newIntent(getActivity(), "http://eula.example/bootstrap-eula/"));
    }

    @Override
    public void onResume() {
        super.onResume();
        CTVSessionManager.getInstance().addSessionLoginCallback(this);
        CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
        CTVDataManager.getInstance().addChannelsListeners(this);
        CTVRecordingsManager.getInstance().addOnGetRecordingsCallBack(this);
        CTVCustomConfigsManager.getInstance().addCustomConfigListener(this);
        EventsBus.getInstance().registerEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, this);

        // Uses the credentials saved by the last Enter click and goes straight to the session
        // login, skipping the device-list check.
        if (isDeleteSingleDevice) {
            isDeleteSingleDevice = false;
            showLoading();
            CTVSessionManager.getInstance().login(mEmail, mPassword);
        }
    }


    private void showLoading() {
        // Looks up the dialog by tag so that a second call, for example from onResume after a
        // device removal, does not add it twice.
        if (getChildFragmentManager().findFragmentByTag(LoginProgressDialog.TAG) == null) {
            mProgressDialog.show(getChildFragmentManager(), LoginProgressDialog.TAG);
        }
    }

    @Override
    public void onPause() {
        // Because of this unregistering, results that arrive while the fragment is paused are not
        // seen by it.
        super.onPause();
        CTVSessionManager.getInstance().removeSessionLoginCallback(this);
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        CTVDataManager.getInstance().removeChannelsListeners(this);
        CTVRecordingsManager.getInstance().removeOnGetRecordingsCallBack(this);
        CTVCustomConfigsManager.getInstance().removedCustomConfigListener(this);
        EventsBus.getInstance().unregisterEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, this);
    }

    @Override
    public void onLoginSuccess() {
        // Second step of the chain: configs load before preferences, and onCustomConfigsCompleted
        // continues to the preferences load.
        CTVCustomConfigsManager.getInstance().loadCustomConfigs();
    }

    @Override
    public void onLoginFail(CTVLoginState loginState) {
        if (!isAdded()) {
            return;
        }

        dismissProgress();

        // On failure the host receives the login state together with the entered credentials.
        if (mOnUserLoginCallback != null) {
            mOnUserLoginCallback.onUserLoginFail(loginState, mEmail, mPassword);
        }
    }

    private void dismissProgress() {
        // The isAdded check keeps dismiss from running on a dialog that is not showing.
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismiss();
        }
    }
    
    @Override
    public void onGetPreferencesComplete() {
        // Starts the loads tracked by the completion flags; they run in parallel and finish in any
        // order.
        CTVDataManager.getInstance().fetchSubscribedChannels(true, false);
        CTVRecordingsManager.getInstance().startGetAllRecordingsInfo();
        // Without multi-DRM there is no Kaltura flow to wait for, so its flag is set at once and
        // the final check happens when channels or recordings complete.
        if(CTVDataUtils.isDeviceMultiDrmEnabled()){
            LoginFlowManager.getInstance().start();
        }else {
            mKalturaLoginFlowComplete = true;
        }
        
    }

    @Override
    public void onGetPreferencesFailed(Throwable e) {
        // Looking up by tag keeps repeated preference failures from stacking more than one alert
        // dialog.
        GeneralAlertDialog generalAlertDialog = (GeneralAlertDialog) getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        if (generalAlertDialog == null) {
            generalAlertDialog = GeneralAlertDialog.newInstance(ErrorType.PREFERENCES_ERROR, false);
            generalAlertDialog.show(getFragmentManager(), "GeneralAlertDialog");
        }
    }

    @Override
    public void onSubscribedChannelsCompleted(boolean isSuccess, boolean isFromCuration) {
        // Counts as loaded whether or not the fetch succeeded, because isSuccess is not checked.
        mChannelsLoaded = true;
        checkAllLoadingComplete();
    }

    @Override
    public void onUnSubscribedChannelsCompleted(boolean isSuccess) {

    }

    @Override
    public void onGetRecordingsComplete() {
        mRecordingsLoaded = true;
        checkAllLoadingComplete();
    }

    @Override
    public void onGetRecordingsSubscriberComplete() {
        //do nothing
    }

    @Override
    public void onGetRecordingsFailed() {
        // A failed recordings fetch still counts as done, so login can finish without recordings.
        mRecordingsLoaded = true;
        checkAllLoadingComplete();
    }

    @Override
    public void onGetSeriesRecordingsComplete(ArrayList<CTVSeriesWithRecordings> recordingsArrayList) {

    }

    @Override
    public void onCustomConfigsCompleted(boolean isSuccess) {
        // Runs regardless of isSuccess, so a config failure does not stop the chain.
        CTVPreferencesManager.getInstance().loadPreferences();
    }


    @Override
    public void onEvent(EventType data, Object object) {
        // Only the Kaltura completion event is registered in onResume, so other event types fall
        // through the switch.
        switch (data) {
            case KALTURA_LOGIN_FLOW_COMPLETE:
                mKalturaLoginFlowComplete = true;
                checkAllLoadingComplete();
                break;
        }
        
    }

    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> myFavoriteAssets) {
        
    }

    @Override
    public void onGetLastWatched(List<CTVVodAsset> myWatchesAssets) {
        
    }

    @Override
    public void onDeviceRemoved(boolean isSuccess) {
        
    }

    /**
     * Implemented by the host to receive the final result of the login chain.
     */
    public interface onUserLoginCallback {
        void onUserLoginSuccess();
        void onUserLoginFail(CTVLoginState loginState, String email, String password);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for DELETE_DEVICE_REQUEST_CODE triggers the new login. The login waits for onResume,
        // because the listeners are registered there.
        if (requestCode == Consts.DELETE_DEVICE_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            isDeleteSingleDevice = true;
        }
    }
}
