/*
 * Shows the login screen and routes the fragment's outcome. Success replaces the whole task with a
 * fresh MainActivity. The device-limit states open device removal, and every other failure shows a
 * message inside the fragment. The fragment restored by tag after recreation is reused, and it
 * gets this activity as its callback on every onCreate.
 */
package com.norrira.cellcomtv.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.LoginFragment;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.utils.Consts;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;

/**
 * Hosts LoginFragment (started by MainActivity.startLogin). A successful login opens a new
 * MainActivity, which builds its drawer and home rows logged in; at the device limit the fragment
 * starts RemoveDevicesActivity for DELETE_DEVICE_REQUEST_CODE and logs in again on RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements LoginFragment.onUserLoginCallback {

    private LoginFragment mLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After a configuration change the framework restores the fragment, so looking it up by
        // tag keeps a second copy from being added on top of it.
        mLoginFragment = (LoginFragment) getFragmentManager().findFragmentByTag(LoginFragment.TAG);
        if (mLoginFragment == null) {
            mLoginFragment = LoginFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.login_fragment_container, mLoginFragment, LoginFragment.TAG).commit();
        }
        // This is set outside the if, so a restored fragment also reports to this activity
        // instance.
        mLoginFragment.setOnUserLoginCallback(this);
    }

    @Override
    public void onUserLoginSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity below this one, so back cannot
        // return to a logged-out screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUserLoginFail(CTVLoginState loginState, String email, String password) {
        switch (loginState) {
            case deviceManagementNeeded:
            case deviceMaxEquipmentReqched:
            case deviceRegistrationLimitError:
                // The activity is started from the fragment, so the result reaches the fragment's
                // own onActivityResult. The email and password go along so the device list can be
                // fetched with them.
                mLoginFragment.startActivityForResult(RemoveDevicesActivity.newIntent(this, email, password, true,
                        CTVSessionManager.getInstance().isMobileLight()), Consts.DELETE_DEVICE_REQUEST_CODE);
                break;
            default:
                mLoginFragment.showError(getString(R.string.login_failure_message1) + " " + getString(R.string.login_failure_message2));
                break;
        }
    }

    public void showConnectivityIssueDialog() {
        // The tag lookup keeps a second connectivity dialog from stacking when several failures
        // report close together.
        if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null)
            GeneralAlertDialog.newInstance(ErrorType.CONNECTIVITY).show(getFragmentManager(), "GeneralAlertDialog");
    }
}
