/*
 * Lists the outcomes a login flow can report, from device and account problems to DRM and
 * equipment object failures and loginSuccess; the constants carry no data.
 */
package com.zenbezo.cellcomtvsdk.enums;

/**
 * Represents an enum of ctv login states.
 */
public enum CTVLoginState {

    deviceNotAdded, deviceManagementNeeded, deviceMaxEquipmentReqched, deviceCheckLimitations, addDeviceError, addMobileLightDeviceError, accountsListError, loginError,
    userNotFound, silentLogInFailDeviceNotFound, getDRMObjectFailed, setDRMObjectFailed, getEquipmentObjectFailed, loginSuccess, couldNotConnectToTheServer, mobileLightUser,
    hodorEnablingFailed, subscriptionInfoFailed, deviceRegistrationLimitError
}
