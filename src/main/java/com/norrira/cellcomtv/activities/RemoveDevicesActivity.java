/*
 * Shows the subscriber's devices in a RecyclerView backed by mDevices and deletes the one the user
 * confirms. The list is fetched once in onCreate with the user and password from the intent. A
 * removal goes out through CTVSessionManager, and its answer arrives in onDeviceRemoved only while
 * the activity is resumed, because the session callback is added in onResume and removed in
 * onPause. mRemovedDevice links the confirmed row to that later answer.
 */
package com.norrira.cellcomtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.adapters.RemoveDevicesRecyclerAdapter;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetDevicesController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the subscriber's registered devices and removes the confirmed one on the backend
 * (CTVSessionManager.removeDevice), then sets RESULT_OK. Opened from the login at the device
 * limit it closes after one removal, so the login goes on; from Settings it stays open.
 */
public class RemoveDevicesActivity extends BaseActivity implements ICTVResponse, RemoveDevicesRecyclerAdapter.RemoveItemCallback,
        CTVSessionManager.SessionLoginCallback {

    private static final String EXTRA_USER = "extra_user";
    private static final String EXTRA_PASSWORD = "extra_password";
    private static final String EXTRA_FROM_LOGIN = "extra_from_login";
    private static final String EXTRA_MOBILE_LIGHT = "extra_is_mobile_light";

    /**
     * Shared with the adapter, which renders this same list; every change is followed by a notify
     * call.
     */
    private final List<CTVDevice> mDevices = new ArrayList<>();
    private RemoveDevicesRecyclerAdapter mAdapter;
    private CTVDevice mRemovedDevice;

    /**
     * The credentials go to CTVGetDevicesController in onCreate. isFromLogin picks the message and
     * whether one removal closes the screen.
     */
    public static Intent newIntent(Context context, String user, String password, boolean isFromLogin, boolean isMobileLight) {
        Intent intent = new Intent(context, RemoveDevicesActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_MOBILE_LIGHT, isMobileLight);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_devices);
        RecyclerView recyclerView = findViewById(R.id.remove_devices_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RemoveDevicesRecyclerAdapter(mDevices, this);
        recyclerView.setAdapter(mAdapter);
        ((TextView) findViewById(R.id.remove_devices_message)).setText(getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false)
                ? R.string.remove_devices_message : R.string.remove_devices_manage_message);
        findViewById(R.id.remove_devices_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CTVGetDevicesController controller = new CTVGetDevicesController(getIntent().getStringExtra(EXTRA_USER),
                getIntent().getStringExtra(EXTRA_PASSWORD));
        controller.setListener(this);
        controller.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CTVSessionManager.getInstance().addSessionLoginCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CTVSessionManager.getInstance().removeSessionLoginCallback(this);
    }

    @Override
    public void onSuccess(CTVResponse response) {
        if (response.getResponseType() == CTVResponseType.GET_DEVICES) {
            mDevices.clear();
            // The whole list is replaced, so a repeated GET_DEVICES answer does not duplicate
            // rows. The unchecked cast expects the SDK to return a list of CTVDevice for this
            // response type.
            mDevices.addAll((List<CTVDevice>) response.getResponse());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // Only a lost connection shows a dialog; other fetch errors leave the list as it was, with
        // no message.
        if (!CTVConnectivityManager.getInstance().isConnectionAvailable())
            GeneralAlertDialog.newInstance(ErrorType.CONNECTIVITY).show(getFragmentManager(), "GeneralAlertDialog");
    }

    @Override
    public void onDeleteConfirmed(CTVDevice ctvDevice, int adapterPosition) {
        // The device is remembered because onDeviceRemoved reports only success, not which device
        // was removed.
        mRemovedDevice = ctvDevice;
        CTVSessionManager.getInstance().removeDevice(ctvDevice, false);
    }

    @Override
    public void onDeviceRemoved(boolean success) {
        // A failed removal leaves the list unchanged and shows nothing, and an answer with no
        // pending device is ignored.
        if (!success || mRemovedDevice == null)
            return;
        // The index is read before the removal because notifyItemRemoved needs the row's old
        // position; indexOf uses CTVDevice's equals.
        int position = mDevices.indexOf(mRemovedDevice);
        mDevices.remove(mRemovedDevice);
        mAdapter.notifyItemRemoved(position);
        mRemovedDevice = null;
        // RESULT_OK tells the caller that at least one device was removed. From Settings it stays
        // set while more devices are removed.
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false))
            finish();
    }

    /**
     * Only onDeviceRemoved matters here; the login callbacks exist to satisfy the interface.
     */
    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail(CTVLoginState ctvLoginState) {
    }
}
