/*
 * Builds the body of an external report. The caller's title and type are combined with the
 * subscriber id, the device id, the client id and the device manufacturer, all read from the SDK
 * singletons when the object is constructed. ToJson turns these values into a map and omits every
 * empty one.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import android.os.Build;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;

import java.util.HashMap;

public class CTVExternalReport {

    private String mDeviceModel;
    private String mDeviceUniqueId;
    /**
     * Fixed at "portal" and never changed, so the "instance" key is always present in ToJson.
     */
    private String mInstance = "portal";
    private String mSubscriberId;
    private String mTitle;
    private String mType;

    private String mEquipmentId;

    public CTVExternalReport(String title, String type) {
        initReport(title,type);
    }

    /**
     * Takes a snapshot of the shared values at construction; later changes to preferences or
     * credentials do not reach an existing report.
     */
    private void initReport(String title, String type) {
        mSubscriberId = CTVPreferencesManager.getInstance().getSubscriberId();
        mEquipmentId = getDeviceId();
        mDeviceUniqueId = CTVCredential.getInstance().getClientID();
        // Despite the field name, this holds the manufacturer string from Build, not the model.
        mDeviceModel = Build.MANUFACTURER;
        mTitle = title;
        mType = type;
    }

    /**
     * Returns null when no device is registered in the credentials, and ToJson then leaves out the
     * "equipmentId" key.
     */
    private String getDeviceId() {
        if (CTVCredential.getInstance().getDevice() != null)
            return CTVCredential.getInstance().getDevice().getDeviceId();
        else
            return null;
    }

    /**
     * Returns a raw HashMap of string values; a key is absent whenever its value is null or empty,
     * for example no "title" key when the title is "".
     */
    public HashMap ToJson() {
        HashMap reportData = new HashMap<>();
        try {

            if (!TextUtils.isEmpty(mSubscriberId)) reportData.put("subscriberId", mSubscriberId);
            if (!TextUtils.isEmpty(mEquipmentId)) reportData.put("equipmentId", mEquipmentId);
            if (!TextUtils.isEmpty(mDeviceUniqueId)) reportData.put("deviceUniqueId", mDeviceUniqueId);
            if (!TextUtils.isEmpty(mDeviceModel)) reportData.put("deviceModel", mDeviceModel);
            if (!TextUtils.isEmpty(mInstance)) reportData.put("instance", mInstance);
            if (!TextUtils.isEmpty(mTitle)) reportData.put("title", mTitle);
            if (!TextUtils.isEmpty(mType)) reportData.put("type", mType);


            return reportData;
        } catch (Exception e) {
            return reportData;
        }
    }
}
