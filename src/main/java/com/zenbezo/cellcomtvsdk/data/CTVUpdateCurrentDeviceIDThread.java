/*
 * Thread that re-registers the current device in three chained network steps: remove the given
 * device, optionally add a new one, then fetch the device list. run only starts the removal; each
 * later step starts from onSuccess when the previous controller reports back. The callback gets
 * the fetched list plus the last error, and is cleared after the first call so it fires once.
 * setCallback and setShouldAddDeviceAfterDelete have to be called before start, since the chain
 * reads them as it goes.
 */
package com.zenbezo.cellcomtvsdk.data;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVAddDeviceController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetDevicesController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRemoveDeviceController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.List;

public class CTVUpdateCurrentDeviceIDThread extends Thread implements ICTVResponse {
    private static final String TAG = "CTVUpdateCurrentDeviceI";

    private final String mUserName;
    private final String mPassword;
    private final CTVDevice device;
    private Callback mCallback;
    /**
     * Filled only by a successful GET_DEVICES response, so an earlier failure reports null.
     */
    private List<CTVDevice> devices;
    /**
     * Last error seen; stays null when every step succeeds.
     */
    private Throwable mThrowable;
    /**
     * False by default, so removal goes straight to fetching the list unless enabled.
     */
    private boolean mShouldAddDeviceAfterDelete;

    public CTVUpdateCurrentDeviceIDThread(CTVDevice currentDevice, String userName, String password) {
        device = currentDevice;
        mUserName = userName;
        mPassword = password;
        mShouldAddDeviceAfterDelete = false;
    }

    public interface Callback {
        void onCompleteUpdateDevicesList(List<CTVDevice> devices, Throwable throwable);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setShouldAddDeviceAfterDelete(boolean shouldAddDeviceAfterDelete) {
        mShouldAddDeviceAfterDelete = shouldAddDeviceAfterDelete;
    }

    @Override
    public void run() {
        removeDevice();
    }
    private void removeDevice() {
        CTVLogUtils.d(TAG, "removeDevice: ");
        CTVRemoveDeviceController removeDeviceController = new CTVRemoveDeviceController(device, mUserName, mPassword, false);
        removeDeviceController.setListener(this);
        removeDeviceController.start();
    }
    private void addDevice() {
        CTVLogUtils.d(TAG, "addDevice: ");
        CTVAddDeviceController controller = new CTVAddDeviceController(mUserName, mPassword);
        controller.setListener(this);
        controller.start();
    }

    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case REMOVE_DEVICE:
                // With the flag set, the order is remove, add, get; without it, remove, get.
                if (mShouldAddDeviceAfterDelete) {
                    addDevice();
                } else {
                    onUpdateClientIdComplete();
                }
                break;
            case ADD_DEVICE:
                onUpdateClientIdComplete();
                break;
            case GET_DEVICES:
                // Unchecked cast; the GET_DEVICES response is taken to hold a device list.
                devices = (List<CTVDevice>) response.getResponse();
                notifyResult();
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable e) {
        // Any failing step ends the chain and reports at once, with whatever devices were already
        // fetched.
        mThrowable = e;
        switch (responseType) {
            case REMOVE_DEVICE:
            case ADD_DEVICE:
            case GET_DEVICES:
                notifyResult();
                break;
        }
    }

    private void onUpdateClientIdComplete() {
        getDevices(mUserName, mPassword);
    }

    private void notifyResult() {
        if (mCallback != null) {
            CTVLogUtils.d(TAG, "devices: " + (devices != null ? devices.size() + devices.toString() : "null"));

            // Clearing the callback after this call means a later notifyResult in the same run
            // reports nothing.
            mCallback.onCompleteUpdateDevicesList(devices, mThrowable);
            mCallback = null;
        }
    }

    /**
     * Credentials are passed in rather than read from fields, though the only caller hands over
     * the same stored ones.
     */
    private void getDevices(String userName, String password) {
        CTVGetDevicesController getDevicesController = new CTVGetDevicesController(userName, password);
        getDevicesController.setListener(this);
        getDevicesController.start();
    }
}
