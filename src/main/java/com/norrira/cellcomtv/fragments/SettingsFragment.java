/*
 * Shows the settings screen: a Wi-Fi-only switch and a subtitles switch backed by preference
 * singletons, the current device name with the count of registered devices, a manage-devices
 * button and a terms row. On view creation and again on every resume, device info comes either
 * from the stored credential device (mobile-light session, count shown as 1) or from an
 * asynchronous devices request whose result arrives in onSuccess through the ICTVResponse
 * callback. Toggling a switch, directly or by tapping its parent row, recolors its track and saves
 * the new value. While resumed, the fragment listens for connectivity changes and enables the
 * manage-devices button only when connected.
 */
package com.norrira.cellcomtv.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.RemoveDevicesActivity;
import com.norrira.cellcomtv.activities.WebViewActivity;
import com.norrira.cellcomtv.cache.ConnectionDataManager;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetDevicesController;

import java.util.List;

/**
 * This class is responsible to display the Settings window.
 * <p>
 * Of the {@link AbsBaseFragment} class.
 */
public class SettingsFragment extends AbsBaseFragment implements ICTVResponse,
        View.OnClickListener, CTVConnectivityManager.OnConnectivityChanged {

    /**
     * Factory that attaches an empty arguments bundle, so getArguments() on a fresh instance
     * returns a bundle rather than null.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Variables
     */
    private CTVTextView mManageDevices;
    private CTVTextView mVersionNumber;
    private CTVTextView mDevicesNumber;
    private SwitchCompat mWifiOnly;
    private CTVTextView mCurrentDevice;
    private RelativeLayout mTerms;
    private SwitchCompat mSubtitles;

    /**
     * Shared by both switches and told apart by identity; a checked switch gets the selected color
     * on its track and an unchecked one the divider color.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) compoundButton;
                int color = ContextCompat.getColor(getActivity(), b ? R.color.category_item_selected : R.color.category_item_divider);
                if (switchCompat == mWifiOnly) {
                    mWifiOnly.getTrackDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // Saves the new Wi-Fi-only value; the alert below is shown each time the
                    // switch turns on, never when it turns off.
                    ConnectionDataManager.getInstance().setWifiOnly(b);
                    if (b) {
                        GeneralAlertDialog.newInstance(ErrorType.WIFI_ONLY_ENABLED).show(getFragmentManager(), "GeneralAlertDialog");
                    }
                } else if (switchCompat == mSubtitles) {
                    mSubtitles.getTrackDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // Saves the subtitles state as the user's hearing-impairment preference.
                    CTVPreferencesManager.getInstance().setUserHearingImpairment(b);
                }
            }
        }
    };

    /**
     * Attached to each switch's parent row so tapping anywhere on the row flips the first
     * SwitchCompat child; setChecked then fires checkedChangeListener, which saves the value. A
     * view that is not a ViewGroup, or has no switch child, is ignored.
     */
    private View.OnClickListener onSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) view);
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof SwitchCompat) {
                        SwitchCompat switchCompat = ((SwitchCompat) group.getChildAt(i));
                        switchCompat.setChecked(!switchCompat.isChecked());
                        break;
                    }
                }
            }
        }
    };

    /**
     * Implementation
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be looked up first, because setSingleDevice and the device callback write
        // into mCurrentDevice and mDevicesNumber.
        initViews(view);
        if(CTVSessionManager.getInstance().isMobileLight()) {
            setSingleDevice();
        } else {
            getDevices();
        }
        initViewContent(view);
        // Listeners are attached only after initViewContent has restored the saved switch states,
        // so that restore neither saves the values again nor shows the Wi-Fi-only alert.
        initListeners();
    }

    private void initViews(View v) {
        mVersionNumber = (CTVTextView) v.findViewById(R.id.settings_version_number);
        mWifiOnly = (SwitchCompat) v.findViewById(R.id.settings_wifi_only_switch);
        mSubtitles = (SwitchCompat) v.findViewById(R.id.settings_subtitles_switch);
        mCurrentDevice = (CTVTextView) v.findViewById(R.id.settings_current_device);
        mDevicesNumber = (CTVTextView) v.findViewById(R.id.settings_registers_devices_amount);
        mManageDevices = (CTVTextView) v.findViewById(R.id.settings_manage_devices);
        mTerms = (RelativeLayout) v.findViewById(R.id.norrira_terms_id);
    }

    private void initViewContent(View v) {
        mVersionNumber.setText("30024 - 3.0.22");
        //Color for wifi_only switcher.
        boolean wifiOnly = ConnectionDataManager.getInstance().isWifiOnly();
        int color = ContextCompat.getColor(getActivity(), wifiOnly ? R.color.category_item_selected : R.color.category_item_divider);

        // Accessibility text is the label, a period and a space, then the instructions and a
        // closing period, read by screen readers for the switch.
        String wifiOnlyAccess = App.getAppContext().getString(R.string.accessibility_wifi_only) + ". ";
        wifiOnlyAccess += App.getAppContext().getString(R.string.accessibility_wifi_only_instructions) + ".";
        mWifiOnly.setContentDescription(wifiOnlyAccess);

        String hearingAccess = App.getAppContext().getString(R.string.accessibility_hearing_impaired_subtitles) + ". ";
        hearingAccess += App.getAppContext().getString(R.string.accessibility_hearing_impaired_subtitles_instructions) + ".";
        mSubtitles.setContentDescription(hearingAccess);

        mWifiOnly.setChecked(wifiOnly);
        mWifiOnly.getTrackDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        //If the "hearingImparment" != true hiding the hearing_impairment switcher
        if (CTVCustomConfigsManager.getInstance().hearingImparmentStatus()) {
            // The separator and the subtitles row are made visible only when the custom config
            // flag is true; otherwise this method leaves them as the layout inflated them.
            View separator = v.findViewById(R.id.subtitles_separator);
            separator.setVisibility(View.VISIBLE);
            ((ViewGroup) mSubtitles.getParent()).setVisibility(View.VISIBLE);

            //Color for hearingImVisibility switcher.
            boolean hearingImpaired = CTVPreferencesManager.getInstance().isUserHearingImpairment();
            int colorSubtitles = ContextCompat.getColor(getActivity(), hearingImpaired ? R.color.category_item_selected : R.color.category_item_divider);
            mSubtitles.setChecked(hearingImpaired);
            mSubtitles.getTrackDrawable().setColorFilter(colorSubtitles, PorterDuff.Mode.SRC_IN);

        }
        //Calculation 'Manage Devices' button's size In real-time getting full screen's layout size.
        //Button Width = (Full Screen Width Size)X 0.387F;
        //Button Height =  (Full Screen Height Size)X 0.081F;
        mManageDevices.getLayoutParams().width = (int) (Utils.getScreenWidth() * 0.387F);
        // Casting truncates rather than rounds: on a 1080 by 1920 screen, 1080 times 0.387 is
        // 417.96, so the width is 417, and 1920 times 0.081 is 155.52, so the height is 155.
        mManageDevices.getLayoutParams().height = (int) (Utils.getScreenHeight() * 0.081F);
    }

    private void initListeners() {
        mManageDevices.setOnClickListener(this);
        mWifiOnly.setOnCheckedChangeListener(checkedChangeListener);
        mSubtitles.setOnCheckedChangeListener(checkedChangeListener);

        ((ViewGroup) mWifiOnly.getParent()).setOnClickListener(onSwitchClick);
        ((ViewGroup) mSubtitles.getParent()).setOnClickListener(onSwitchClick);
        mTerms.setOnClickListener(this);
    }

    /**
     * Starts an asynchronous devices request only when both username and password are non-empty;
     * otherwise nothing is sent and the device fields keep their current text. The result comes
     * back through onSuccess or onError on this fragment.
     */
    private void getDevices() {

        String password = CTVCredential.getInstance().getPassword();
        String username = CTVCredential.getInstance().getUserName();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            CTVGetDevicesController devicesController = new CTVGetDevicesController(username, password);
            devicesController.setListener(this);
            devicesController.start();
        }

    }

    private void setSingleDevice(){
        // Only when the credential holds a device with a name; otherwise both fields stay as they
        // were. The count is fixed at 1 in this mode.
        if(CTVCredential.getInstance().getDevice() != null && CTVCredential.getInstance().getDevice().getName() != null) {
            mCurrentDevice.setText(CTVCredential.getInstance().getDevice().getName());
            mDevicesNumber.setText("1");
        }
    }

    @Override
    public void onSuccess(CTVResponse response) {
        // Only GET_DEVICES responses are handled; any other response type is ignored.
        switch (response.getResponseType()) {
            case GET_DEVICES:
                List<CTVDevice> devices = (List<CTVDevice>) response.getResponse();
                String clientID = CTVCredential.getInstance().getClientID();
                // Takes the first device whose client ID matches the credential's, and if none
                // matches, the current-device text is left unchanged. The count is the full list
                // size: with 3 devices where the second matches, the second device's name is shown
                // and the count is "3".
                for (CTVDevice tempDevice : devices) {
                    if (clientID.equals(tempDevice.getClientId())) {
                        mCurrentDevice.setText(tempDevice.getName());
                        break;
                    }
                }
                mDevicesNumber.setText(String.valueOf(devices.size()));
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view ID, because this fragment is the click listener for both the
        // manage-devices button and the terms row.
        switch (view.getId()) {
            case R.id.settings_manage_devices:
                onManageDevicesClick();
                break;
            case R.id.norrira_terms_id:
                onTermsClick();
                break;
        }
    }


    private void onManageDevicesClick() {

        String userName = CTVCredential.getInstance().getUserName();
        String password = CTVCredential.getInstance().getPassword();

        // Passes the stored credentials, a false flag and the session's mobile-light state.
        // Because onResume runs again after the started activity returns, the device name and
        // count are reloaded at that point.
        startActivityForResult(RemoveDevicesActivity.newIntent(App.getAppContext(), userName
                , password, false, CTVSessionManager.getInstance().isMobileLight()), Consts.DELETE_DEVICE_REQUEST_CODE);

    }

    private void onTermsClick() {
        // Opens the terms page in the in-app web view activity.
        startActivity(WebViewActivity.newIntent(getActivity(), "http://tv.example/eula/"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device info on every resume, not only on first display.
        if(CTVSessionManager.getInstance().isMobileLight()) {
            setSingleDevice();
        } else {
            getDevices();
        }
        // Registering here and unregistering in onPause keeps connectivity callbacks limited to
        // the time the fragment is resumed.
        CTVConnectivityManager.getInstance().addOnConnectivityChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CTVConnectivityManager.getInstance().removeOnConnectivityChangedListener(this);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // The manage-devices button is disabled while offline and enabled again once connectivity
        // returns.
        mManageDevices.setEnabled(connected);
    }
}
