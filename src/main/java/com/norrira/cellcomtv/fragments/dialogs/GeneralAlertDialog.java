/*
 * Shows one modal pop-up whose layout, texts and buttons are chosen by an ErrorType read from the
 * fragment arguments. It covers numbered errors, parental control with a code entry and on-screen
 * keyboard, mandatory permission prompts and log out. The view is built in three ordered steps:
 * initView finds and styles the views by type, initContent picks the strings and error number, and
 * initViewContent writes them into the views. Clicks, code results and keyboard keys set a shared
 * success flag and dismiss; onDismiss then hands that flag to each registered callback once.
 * Numbered errors also become an error report that is either sent or queued for later.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.utils.AccessibilityUtils;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVCodeInput;
import com.norrira.cellcomtv.views.CTVKeyboardView;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVEPAManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.models.CTVErrorReport;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Displays error, permission, log out and parental control pop ups
 */
public class GeneralAlertDialog extends AbsBaseDialogFragment implements Serializable, CTVCodeInput.CTVCodeInputListener, View.OnClickListener, CTVKeyboardView.KeyboardViewListener, CTVConnectivityManager.OnConnectivityChanged {
    public static final String TAG = "GeneralAlertDialog";
    /**
     * Argument keys read in onCreate: POPUP_TYPE holds the ErrorType, RATING the text appended to
     * the title, and CANCELABLE whether the dialog can be cancelled and shows its close button.
     */
    public static final String POPUP_TYPE = "popup_type";
    public static final String RATING = "rating";
    public static final String CANCELABLE = "cancelable";

    /**
     * Selects texts, styling and behavior; read from the arguments in onCreate before any view
     * work.
     */
    private ErrorType mErrorType;
    private String mRating;

    private ImageView mCloseButton;
    private TextView mTitleTextView;
    private TextView mMessage1TextView;
    private TextView mMessage2TextView;
    private LinearLayout mExitButtonsContainer;
    private TextView mErrorNumberTextView;
    private Button mExitButton;
    private Button mBackButton;
    private Animation shake;

    private String mTitle;
    private String mMessage1;
    private String mMessage2;
    /**
     * Code shown as the error number and sent in reports; 0 means the type has none, which hides
     * the number view and makes reportErrorToLog do nothing.
     */
    private int mErrorNumber = 0;
    private LinearLayout mMessagesLayout;
    private boolean mCancelable;
    /**
     * Outcome passed to the callbacks in onDismiss; set true by a correct code and by the exit or
     * left button, false by the other close paths.
     */
    private boolean mSuccess = false;
    private ParentalControlCallback mCallback;
    private PermissionCallback mPermissionCallback;
    /**
     * Set only for parental control; the null checks in initViewContent and the keyboard callbacks
     * rely on it staying null for other types.
     */
    private CTVCodeInput mCodeView;
    private CTVKeyboardView mKeyboardView;
    private TextView mOpenSettingsButton;
    private TextView mNotNowButton;
    private ErrorDialogCallbacks mListener;
    private LogoutCallback mLogoutCallback;
    /**
     * Formats millisecond timestamps as year-month-day hour:minute:second text for the report
     * start and end times.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Taken when the view is created and used as the report start time; 0 means it was never set,
     * so no start time is written.
     */
    private long mErrorStartTime;
    /**
     * Report built for this dialog; while non-null, reportErrorToLog does nothing, so a report
     * made at creation is not repeated at dismissal. Cleared at the end of onDismiss.
     */
    private CTVErrorReport mErrorReport;

    /**
     * Returns error type
     *
     * @return Error type
     */
    public ErrorType getErrorType() {
        return mErrorType;
    }


    /**
     * Creates a new instance of GeneralAlertDialog
     *
     * @param errorType Error type
     * @return GeneralAlertDialog
     */
    public static GeneralAlertDialog newInstance(ErrorType errorType) {
        Bundle args = new Bundle();
        args.putSerializable(POPUP_TYPE, errorType);
        GeneralAlertDialog fragment = new GeneralAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the one-argument factory but also stores the cancelable flag; false hides the close
     * button and disables cancelling. The other factories omit the key, so onCreate defaults it to
     * true.
     */
    public static GeneralAlertDialog newInstance(ErrorType errorType, boolean cancelable) {
        Bundle args = new Bundle();
        args.putSerializable(POPUP_TYPE, errorType);
        args.putBoolean(CANCELABLE, cancelable);
        GeneralAlertDialog fragment = new GeneralAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance of GeneralAlertDialog to display parental control dialog
     *
     * @param rating rating
     * @return new instance of GeneralAlertDialog
     */
    public static GeneralAlertDialog newInstance(String rating) {
        Bundle args = new Bundle();

        args.putSerializable(POPUP_TYPE, ErrorType.PARENTAL_CONTROL);
        // The rating is kept as a plain string and appended to the parental control title in
        // initViewContent.
        args.putString(RATING, rating);
        GeneralAlertDialog fragment = new GeneralAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On phones the parental control window is set to full width again after super.onStart has
        // shown the dialog; tablets keep the width given to the content box in initView.
        if (mErrorType == ErrorType.PARENTAL_CONTROL) {
            if (!getResources().getBoolean(R.bool.is_tablet)){
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent switches on mErrorType, so it depends on the type read here from the
        // arguments.
        if (getArguments() != null) {
            mErrorType = (ErrorType) getArguments().getSerializable(POPUP_TYPE);
            mRating = getArguments().getString(RATING, null);
            // A missing key defaults to true, so the dialog can be closed by back or an outside
            // touch and keeps its close button.
            mCancelable = getArguments().getBoolean(CANCELABLE, true);
            setCancelable(mCancelable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Start of the error period for the report; taken before initContent runs, so even the
        // CONNECTIVITY report made during creation has a start time.
        mErrorStartTime = System.currentTimeMillis();
        // The title feature has to be dropped before the dialog receives its content view, which
        // the dialog fragment sets after this method returns.
        if (getDialog().getWindow() != null) {
            // remove white square border
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mErrorType == ErrorType.PARENTAL_CONTROL) {
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        // Loaded once and reused by shake for each wrong code.
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        return inflater.inflate(R.layout.norrira_dialog_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView needs mErrorType and finds the views, initContent fills the
        // strings and error number, and initViewContent writes those strings into the views found
        // earlier.
        initView(view);
        initContent();
        initViewContent();
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Moves accessibility focus to the close button one second after the view is created.
        NorriraTvSDK.getMainHandler().postDelayed(mCloseButtonRunnable, 1000);
    }

    /**
     * Posted from onViewCreated on the SDK's main handler.
     */
    private Runnable mCloseButtonRunnable = new Runnable() {
        @Override
        public void run() {
            AccessibilityUtils.requestFocus(getActivity(), mCloseButton);
        }
    };

    /**
     * Find views by id and initializes them
     *
     * @param view View
     */
    private void initView(View view) {
        mCloseButton = (ImageView) view.findViewById(R.id.alert_dialog_fragment_close_button);
        mTitleTextView = (TextView) view.findViewById(R.id.alert_dialog_fragment_title);
        mMessagesLayout = (LinearLayout) view.findViewById(R.id.alert_dialog_fragment_message_layout);
        mMessage1TextView = (TextView) view.findViewById(R.id.alert_dialog_fragment_message1);
        mMessage2TextView = (TextView) view.findViewById(R.id.alert_dialog_fragment_message2);
        mExitButtonsContainer = (LinearLayout) view.findViewById(R.id.alert_dialog_fragment_exit_buttons_layout);
        mErrorNumberTextView = (TextView) view.findViewById(R.id.alert_dialog_fragment_error_number);
        mOpenSettingsButton = (TextView) view.findViewById(R.id.alert_dialog_left_button);
        mNotNowButton = (TextView) view.findViewById(R.id.alert_dialog_right_button);
        mBackButton = (Button) view.findViewById(R.id.btn_dialog_back);
        mExitButton = (Button) view.findViewById(R.id.btn_dialog_exit);
        // Parental control only: shows the keyboard and routes its keys here, then sizes the
        // content box to screen width / 2.5 on tablets (2000 px gives 800 px) or full width on
        // phones, with side margins in both cases.
        if (mErrorType == ErrorType.PARENTAL_CONTROL) {
            mCodeView = (CTVCodeInput) view.findViewById(R.id.code_container);
            mKeyboardView = (CTVKeyboardView) view.findViewById(R.id.parental_control_keyboard_view);
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setListener(this);

            ViewGroup content = (ViewGroup) mCloseButton.getParent();

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            contentParams.width = getResources().getBoolean(R.bool.is_tablet) ? (int) (Utils.getScreenWidth() / 2.5) : RelativeLayout.LayoutParams.MATCH_PARENT;
            contentParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.parental_control_popup_margin);
            contentParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.parental_control_popup_margin);
            ViewGroup messageTextViewParent = (ViewGroup) mMessage1TextView.getParent();
            messageTextViewParent.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        // The open-settings and not-now buttons are made visible only for this type, by showing
        // the layout two levels above the left button.
        if (mErrorType == ErrorType.PERMISSION_IS_MANDATORY) {
            ViewGroup buttonParentLayout = (ViewGroup) mOpenSettingsButton.getParent();
            ViewGroup buttonGrandParentLayout = (ViewGroup) buttonParentLayout.getParent();
            buttonGrandParentLayout.setVisibility(View.VISIBLE);
        }

        // Mobile light and log out share the pink styling and a minimum width of screen width /
        // 1.2 (1200 px gives 1000 px). Log out hides the messages but keeps their space and shows
        // the exit and back buttons; mobile light shows the messages and hides those buttons.
        if ((mErrorType == ErrorType.PERMISSION_IS_MANDATORY_MOBILE_LIGHT) || (mErrorType == ErrorType.LOG_OUT)) {
            mMessagesLayout.setVisibility(mErrorType == ErrorType.PERMISSION_IS_MANDATORY_MOBILE_LIGHT ? View.VISIBLE : View.INVISIBLE);
            mMessagesLayout.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.alert_dark_pink));
            mMessagesLayout.setMinimumWidth((int) (Utils.getScreenWidth() / 1.2));
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mErrorType == ErrorType.PERMISSION_IS_MANDATORY_MOBILE_LIGHT ?
                    R.dimen.mobile_light_block_popup_title_text_size : R.dimen.mobile_exit_popup_title_text_size));
            mTitleTextView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.alert_light_pink));
            mMessage1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mobile_light_block_popup_message_text_size));
            mMessage2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mobile_light_block_popup_message_text_size));
            mMessage2TextView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.alert_dark_pink));
            // Only in this layout does tapping the second message open the dialer; the other
            // branch removes the listener.
            mMessage2TextView.setOnClickListener(this);
            mMessage2TextView.setPadding(0, 0, 0, 0);
            mExitButtonsContainer.setVisibility(mErrorType == ErrorType.PERMISSION_IS_MANDATORY_MOBILE_LIGHT ?
                    View.GONE : View.VISIBLE);
        } else {
            // All other types get the purple styling, a minimum width of screen width / 1.44 (1440
            // px gives 1000 px), and no exit buttons.
            mMessagesLayout.setVisibility(View.VISIBLE);
            mMessagesLayout.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.general_background_dark_purple));
            mMessagesLayout.setMinimumWidth((int) (Utils.getScreenWidth() / 1.44));
            mTitleTextView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.top_bar_background_purple));
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alert_dialog_fragment_title_text_size_px));
            mMessage2TextView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.general_background_dark_purple));
            mMessage1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alert_dialog_fragment_content_text_size_px));
            mMessage2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.info_bar_asset_name_text_size_px));
            mMessage2TextView.setOnClickListener(null);
            mMessage2TextView.setPadding(0, 10, 0, 10);
            mExitButtonsContainer.setVisibility(View.GONE);
        }
        // A non-cancelable dialog has no close button, so the user must leave through its other
        // buttons.
        if (!mCancelable) {
            mCloseButton.setVisibility(View.GONE);
        }
        mOpenSettingsButton.setOnClickListener(this);
        mNotNowButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
    }

    /**
     * Sets data to the initialized views based on error type
     */
    private void initViewContent() {
        // The rating follows a space, so rating "16" gives the parental control title followed by
        // " 16"; without a rating the bare title is used.
        String title = mTitle;
        if (mRating != null) {
            title = title + " " + mRating;
        }
        mTitleTextView.setText(title);
        mMessage1TextView.setText(mMessage1);
        // Types that set no second message hide its view instead of showing empty text.
        if (!TextUtils.isEmpty(mMessage2)) {
            mMessage2TextView.setText(mMessage2);
        } else {
            mMessage2TextView.setVisibility(View.GONE);
        }
        // Shows the localized label, a space and the number; for CONCURENCY that is the label
        // followed by " 409".
        if (mErrorNumber != 0) {
            mErrorNumberTextView.setVisibility(View.VISIBLE);
            mErrorNumberTextView.setText(getString(R.string.error_number) + " " + mErrorNumber);
        } else {
            mErrorNumberTextView.setVisibility(View.GONE);
        }

        // Only parental control has a code view, and this dialog then receives its success and
        // failure results.
        if (mCodeView != null) {
            mCodeView.setVisibility(View.VISIBLE);
            mCodeView.setListener(this);
        }
    }

    /**
     * Initializes the content of the dialog based on error type
     */
    public void initContent() {
        // Strings and error numbers are chosen per type; a type without a case leaves the title,
        // messages and number unset.
        switch (mErrorType) {
            case PARENTAL_CONTROL:
                mTitle = getString(R.string.parental_control_dialog_title);
                mMessage1 = getString(R.string.parental_control_dialog_message1);
                mMessage2 = getString(R.string.parental_control_dialog_message2);
                break;

            case WIFI_ONLY_ENABLED:
                mTitle = getString(R.string.wifi_only_enabled_title);
                mMessage1 = getString(R.string.wifi_only_enabled_message1);
                break;

            case NO_WIFI_ON_PLAYBACK:
                mTitle = getString(R.string.wifi_only_enabled_title);
                mMessage1 = getString(R.string.no_wifi_on_playback_message1);
                break;

            case LOW_CONNECTIVITY_PLAYBACK:
                mTitle = getString(R.string.low_connectivity_playback_title);
                mMessage1 = getString(R.string.low_connectivity_playback_message1);
                mMessage2 = getString(R.string.low_connectivity_playback_message2);
                break;

            case PREMIUM_CONTENT:
                mTitle = getString(R.string.premium_content_title);
                mMessage1 = getString(R.string.premium_content_message1);
                break;

            case CONCURENCY:
                mErrorNumber = 409;
                mTitle = getString(R.string.concurrency_error_title);
                mMessage1 = getString(R.string.concurrency_error_message);
                break;

            case CONNECTIVITY:
                mErrorNumber = 429;
                mTitle = getString(R.string.network_error_title);
                mMessage1 = getString(R.string.network_error_message1);
                mMessage2 = getString(R.string.network_error_message2);
                // Reported at once and marked offline, so it is queued in shared preferences
                // rather than sent. Because mErrorReport is now set, the dismissal does not report
                // it a second time.
                reportErrorToLog(true);
                break;

            case PLAYER_IS_LOADING:
                mErrorNumber = 601;
                mTitle = getString(R.string.The_content_can_not_be_viewed_temporarily);
                mMessage1 = getString(R.string.general_try_again_later_message);
                break;

            case PLAYER_IS_PLAYING:
                mErrorNumber = 602;
                mTitle = getString(R.string.The_content_can_not_be_viewed_temporarily);
                mMessage1 = getString(R.string.general_try_again_later_message);
                break;

            case PREFERENCES_ERROR:
                mErrorNumber = 530;
                mTitle = getString(R.string.error_message_temporary_error);
                mMessage1 = getString(R.string.error_message_will_be_fixed_shortly);
                break;

            case VOD_TREE_ERROR:
                mErrorNumber = 531;
                mTitle = getString(R.string.error_message_temporary_error);
                mMessage1 = getString(R.string.error_message_will_be_fixed_shortly);
                break;

            case CHANNELS_FETCH_ERROR:
                mErrorNumber = 532;
                mTitle = getString(R.string.error_message_temporary_error);
                mMessage1 = getString(R.string.error_message_will_be_fixed_shortly);
                break;

            case JUMBO_ERROR:
                mErrorNumber = 533;
                mTitle = getString(R.string.error_message_temporary_error);
                mMessage1 = getString(R.string.error_message_will_be_fixed_shortly);
                break;

            case CUSTOM_CONFIGURATION_ERROR:
                mErrorNumber = 534;
                mTitle = getString(R.string.error_message_temporary_error);
                mMessage1 = getString(R.string.error_message_will_be_fixed_shortly);
                break;

            case LOGIN_FAILURE:
                mErrorNumber = 401;
                mTitle = getString(R.string.login_failure_title);
                mMessage1 = getString(R.string.login_failure_message1);
                mMessage2 = getString(R.string.login_failure_message2);
                break;

            case PERMISSION_IS_MANDATORY:
                mTitle = getString(R.string.permission_is_mandatory_title);
                mMessage1 = getString(R.string.permission_is_mandatory_message);
                break;

            case COUNTRY_ERROR:
                mTitle = getString(R.string.general_country_error_title);
                mMessage1 = getString(R.string.general_country_error_message1);
                break;

            case RECORDING_SETUP_ERROR:
                mErrorNumber = 701;
                mTitle = getString(R.string.The_content_can_not_be_viewed_temporarily);
                mMessage1 = getString(R.string.general_try_again_later_sorry_message);
                break;

            case PERMISSION_IS_MANDATORY_MOBILE_LIGHT:
                mTitle = getString(R.string.permission_is_mandatory_mobile_light_title);
                mMessage1 = getString(R.string.permission_mobile_light_message);
                mMessage2 = getString(R.string.permission_mobile_light_click_text);
                break;

            case LOG_OUT:
                // Log out sets only a title; its messages layout is hidden in initView.
                mTitle = getString(R.string.log_out_title);
                break;
        }
    }

    /**
     * Correct code: success is recorded before dismissing, so onDismiss passes true to the
     * parental control callback.
     */
    @Override
    public void onSuccess() {
        mSuccess = true;
        dismiss();
    }

    @Override
    public void onFailed() {
        // Wrong code: shakes the whole dialog view; skipped once the view no longer exists.
        if (getView() != null) {
            shake(getView());
        }
    }

    /**
     * Shakes the view
     *
     * @param view View
     */
    public void shake(View view) {
        view.startAnimation(shake);
    }

    /**
     * Each setter stores a callback that onDismiss calls once and then clears, so it has to be set
     * before the dialog is dismissed.
     */
    public void setListener(ParentalControlCallback listener) {
        mCallback = listener;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
    }

    public void setOnErrorButtonClickedListener(ErrorDialogCallbacks listener) {
        mListener = listener;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        mLogoutCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Back and the right (not now) button close with failure, while exit and the left (open
        // settings) button close with success. The second message opens the dialer with a fixed
        // number filled in and closes with failure.
        switch (v.getId()) {
            case R.id.btn_dialog_back:
            case R.id.alert_dialog_right_button:
                mSuccess = false;
                dismiss();
                break;
            case R.id.alert_dialog_fragment_message2:
                mSuccess = false;
                // ACTION_DIAL only fills in the dialer; no call is placed and no call permission
                // is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:*3123")));
                dismiss();
                break;
            case R.id.btn_dialog_exit:
            case R.id.alert_dialog_left_button:
                mSuccess = true;
                dismiss();
                break;
        }
    }

    /**
     * The keyboard's exit key closes the parental control dialog as a failure.
     */
    @Override
    public void onExitClick() {
        mSuccess = false;
        dismiss();
    }

    @Override
    public void onDeleteClick() {
        // Keys are forwarded to the code view; the null check covers a keyboard without a code
        // view.
        if (mCodeView != null) {
            mCodeView.removeDigit();
        }
    }

    @Override
    public void onDigitClick(int value) {
        if (mCodeView != null) {
            mCodeView.addDigit(value);
        }
    }

    /**
     * Registered only for CONNECTIVITY while the dialog is resumed; it closes itself as soon as a
     * connection returns, leaving mSuccess false.
     */
    @Override
    public void onConnectivityChanged(boolean connectionAvailable) {
        if (connectionAvailable) {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed on pause and added again on resume, so connection changes while
        // paused do not dismiss the dialog.
        if (mErrorType == ErrorType.CONNECTIVITY) {
            CTVConnectivityManager.getInstance().removeOnConnectivityChangedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mErrorType == ErrorType.CONNECTIVITY) {
            CTVConnectivityManager.getInstance().addOnConnectivityChangedListener(this);
        }
    }

    /**
     * Callbacks run before super.onDismiss. Those that take a flag receive mSuccess, and each is
     * cleared after its call, so a second dismissal cannot fire it again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionFinished(mSuccess);
            mPermissionCallback = null;
        }

        // Drops the keyboard's link back to this dialog.
        if (mKeyboardView != null) {
            mKeyboardView.setListener(null);
            mKeyboardView = null;
        }

        if (mLogoutCallback != null) {
            mLogoutCallback.onLogoutClick(mSuccess);
            mLogoutCallback = null;
        }

        if (mCallback != null) {
            mCallback.onParentalControlFinished(mSuccess);
            mCallback = null;
        }

        if (mListener != null) {
            mListener.onDialogDismissed();
            mListener = null;
        }
        super.onDismiss(dialog);
        // For logged-in users a numbered error is reported at dismissal: sent when a connection is
        // available, queued when not, with the dismissal time as end time. Clearing mErrorReport
        // afterwards lets a later cycle report again.
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            reportErrorToLog(!CTVConnectivityManager.getInstance().isConnectionAvailable());
        }
        mErrorReport = null;
    }

    private void reportErrorToLog(final boolean isOfflineErrorReport) {
        // Only a numbered type produces a report, and only one per cycle. A report already held by
        // the manager is reused and its code and times overwritten; otherwise a new one is
        // created.
        if (mErrorReport == null && mErrorType != null && mErrorNumber != 0) {
            mErrorReport = CTVEPAManager.getInstance().getErrorReport() == null ? new CTVErrorReport() : CTVEPAManager.getInstance().getErrorReport();
            mErrorReport.setCode(String.valueOf(mErrorNumber));
            mErrorReport.setAppVersion("3.0.22-30024");
            mErrorReport.setHasPopUp(false);
            if (mErrorStartTime != 0) {
                String startTimeString = DATE_FORMAT.format(mErrorStartTime);
                mErrorReport.setStartTime(startTimeString);
            }
            String time = DATE_FORMAT.format(System.currentTimeMillis());
            mErrorReport.setEndTime(time);
            // Online reports go out through the manager right away; offline ones are stored in
            // shared preferences.
            if (!isOfflineErrorReport) {
                CTVLogUtils.d(TAG, "sendErrorReport: errorCode: " + mErrorNumber);
                CTVEPAManager.getInstance().sendErrorReport(mErrorReport);
            } else {
                CTVSharedPrefsManager.getInstance().addErrorReport(mErrorReport);
            }
        }
    }

    /**
     * Receives mSuccess at dismissal: true after a correct code, false after the keyboard exit
     * key.
     */
    public interface ParentalControlCallback {
        void onParentalControlFinished(boolean isSuccess);
    }

    /**
     * Receives true when the left (open settings) or exit button closed the dialog, false for not
     * now, back or any other close.
     */
    public interface PermissionCallback {
        void onPermissionFinished(boolean success);
    }

    /**
     * Told only that the dialog closed, with no outcome.
     */
    public interface ErrorDialogCallbacks {
        void onDialogDismissed();
    }

    /**
     * Receives true when the exit button confirmed log out, false for back or any other close.
     */
    public interface LogoutCallback {
        void onLogoutClick(boolean sucess);
    }
}
