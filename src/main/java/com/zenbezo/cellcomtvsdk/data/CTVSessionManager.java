/*
 * Runs a multi-step login as a chain of asynchronous controller requests, and every result comes
 * back to the one onSuccess/onError pair of this singleton, switched on response type. Login
 * fetches the device list and, on mobile clients, subscriber info. It then either matches the
 * current client id to a registered device, or goes through device-limit checks and adds a device.
 * After that come accounts, user login and equipment/DRM checks, and finally the registered
 * callbacks are told the result. Credentials, the device list, the login state and pending
 * preferences sit in fields shared across these steps. mInProgress blocks a second login until
 * success or failure is reported.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.albroco.barebonesdigest.DigestAuthentication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVAccount;
import com.zenbezo.cellcomtvsdk.models.CTVAccountResponse;
import com.zenbezo.cellcomtvsdk.models.CTVCustomPreference;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.models.responses.CTVAddMobileLightDeviceResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomPrefResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriberInfoResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVAddDeviceController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVAddMobileLightDeviceController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVCustomPreferenceController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetAccountsController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetDevicesController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetEquipmentInformationListController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetSubscriberInfoController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetSubscriptionInfoController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVHodorEnableController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRemoveDeviceController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVSetEquipmentInformationListController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVUserLoginController;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The class registers itself as listener on every controller it starts, on the preference-save
 * manager and on the device-id update thread, so all progress arrives through the overridden
 * callbacks rather than return values.
 */
public class CTVSessionManager implements ICTVResponse, CTVPreferencesManager.OnSetPreferencesComplete, CTVUpdateCurrentDeviceIDThread.Callback
{
    private static final String TAG = CTVSessionManager.class.getSimpleName();

    /**
     * Preference key whose stored value is the JSON list of CTVCustomPreference entries;
     * checkRegisterDeviceLimitation requests it, and the result is handled under
     * CUSTOM_PREFERENCE.
     */
    protected static final String LIST_DEVICES_PREF = "norrira.listDevicesPref";
    /**
     * Searched for as a substring of the fault id of a failed mobile-light add-device request; a
     * match turns the generic error into deviceRegistrationLimitError.
     */
    public static final String DEVICE_REGISTRATION_LIMIT = "DEVICE_REGISTRATION_LIMIT";
    private static final int RESPONSE_CODE_403 = 403;

    /**
     * Static and shared; resetAuth sets it back to null together with clearing cookies.
     */
    public static DigestAuthentication mAuth;

    /**
     * True from the moment login() starts a chain until onLoginSuccess, onLoginFail or
     * clearUserDetails; while set, further login() calls are ignored.
     */
    private boolean mInProgress = false;
    private boolean mIsLoggedIn = false;
    private boolean mInitialLoadAfterLogin = false;
    /**
     * Set by checkDeviceList to deviceNotAdded or deviceManagementNeeded and by error handling;
     * later steps branch on it to choose between adding a device, failing, or fetching accounts.
     */
    private CTVLoginState mCTVLoginState;
    /**
     * Becomes true once a HODOR_ENABLED request succeeds, and is cleared by onLoginFail.
     */
    private boolean mIsHodor;
    /**
     * Set only from a successful mobile subscriber-info response; it selects the mobile-light
     * add-device request and makes user login check equipment without a provisioning attempt.
     */
    private boolean mMobileLight;
    /**
     * Set at login start so the first GET_DEVICES on a mobile client fetches subscriber info; a
     * 404 from subscriber info clears it and the device list is fetched again, this time going
     * straight to digestDevices.
     */
    private boolean mFirstTry = false;
    private CTVSubscriberInfoResponse mSubscriberInfoResponse;

    private LogoutCallback mLogoutCallback;

    /**
     * Every listener here is told of each login result and device removal in insertion order; null
     * entries are skipped when notifying.
     */
    private ArrayList<SessionLoginCallback> mSessionLoginCallbacks = new ArrayList<>();

    /**
     * Username and password given to login(); reused by every request in the chain and cleared
     * only by clearUserDetails.
     */
    private String mUserName;
    private String mPassword;

    /**
     * When true at a non-mobile GET_SUBSCRIBER_INFO result, it is cleared and that result goes to
     * checkRegisterDeviceLimitation instead of the usual branching.
     */
    private boolean mShouldCheckDeviceLimitation;

    /**
     * Latest device list, from GET_DEVICES or from the device-id update thread; the
     * CUSTOM_PREFERENCE merge and initDevicePref iterate it, so it must be set before either runs.
     */
    private List<CTVDevice> devices;
    /**
     * Preference list waiting to be written; it is saved and nulled only once the equipment check
     * passes, and onLoginFail leaves it as it is.
     */
    private List<CTVCustomPreference> preferencesToSave;

    /**
     * Fired after the pending preference list was saved; the listener is removed first so a later
     * save does not finish a login twice.
     */
    @Override
    public void onSetPreferencesCompleteSuccessfully()
    {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);
        onLoginSuccess();
    }

    /**
     * A failed preference save still completes login: the failure is not passed on to the session
     * callbacks.
     */
    @Override
    public void onSetPreferencesCompleteFailed(Throwable throwable)
    {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);
        onLoginSuccess();
    }

    /**
     * Listener for login outcomes; onDeviceRemoved reports removals that are not part of a logout.
     */
    public interface SessionLoginCallback
    {
        void onLoginSuccess();
        void onLoginFail(CTVLoginState ctvLoginState);
        void onDeviceRemoved(boolean success);
    }

    /**
     * Only one logout callback is held at a time; it is called once when removal finishes and then
     * dropped.
     */
    public interface LogoutCallback
    {
        void onLogoutComplete(boolean success, Throwable error);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, with class-initialization locking.
     */
    private static class LazyHolder
    {
       private static CTVSessionManager INSTANCE = new CTVSessionManager();
    }

    public static CTVSessionManager getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private CTVSessionManager()
    {

    }

    public boolean isInProgress()
    {
        return mInProgress;
    }

    public void addSessionLoginCallback(SessionLoginCallback callback)
    {
        this.mSessionLoginCallbacks.add(callback);
    }
    public void removeSessionLoginCallback(SessionLoginCallback sessionLoginCallback) {
        mSessionLoginCallbacks.remove(sessionLoginCallback);
    }

    /**
     * Reports false while logged out even if enabling ran; otherwise true if enabling succeeded
     * this session or subscriber info says the user already is one.
     */
    public boolean isHodor()
    {
        if (isLoggedIn()) {
            return mIsHodor || isUserHodor();
        }
        return false;
    }

    /**
     * False while logged out or before subscriber info has been received.
     */
    public boolean isUserHodorInterest(){
        if(isLoggedIn() && mSubscriberInfoResponse != null){
            return mSubscriberInfoResponse.isHodorInterest();
        }
        return false;
    }

    /**
     * Logout is done by removing the device stored in shared prefs with isLogout set;
     * REMOVE_DEVICE in onSuccess or onError then reports to the callback. When not logged in,
     * nothing is sent and the callback is never called.
     */
    public void logout(LogoutCallback callback)
    {
        if (isLoggedIn()) {
            mLogoutCallback = callback;
            CTVDevice device = CTVSharedPrefsManager.getInstance().getDevice();
            removeDevice(device, true);
        }
    }

    public boolean isUserHodor()
    {
        if (isLoggedIn() && mSubscriberInfoResponse != null) {
            return mSubscriberInfoResponse.isHodorUser();
        }
        return false;
    }

    /**
     * Clears cookies and the static auth before the first request, so nothing from an earlier
     * session is sent; the chain always starts with the device list.
     */
    public void login(String userName, String password)
    {
        if (!isInProgress()) {
            resetAuth();

            mIsLoggedIn = false;
            mUserName = userName;
            mPassword = password;
            mInProgress = true;
            mFirstTry = true;
            getDevices(mUserName, mPassword);
        }
    }

    private void getDevices(String userName, String password)
    {
        CTVGetDevicesController ctvGetDevicesController = new CTVGetDevicesController(userName, password);
        ctvGetDevicesController.setListener(this);
        ctvGetDevicesController.start();
    }

    private void getAccounts()
    {
        CTVGetAccountsController ctvGetAccountsController = new CTVGetAccountsController();
        ctvGetAccountsController.setListener(this);
        ctvGetAccountsController.start();
    }

    private void userLogin(String accountId)
    {
        CTVUserLoginController ctvUserLoginController = new CTVUserLoginController(accountId);
        ctvUserLoginController.setListener(this);
        ctvUserLoginController.start();
    }

    /**
     * The boolean travels with the request as its extra and comes back in the response. With true,
     * a non-provisioned result fails login at once; with false, one provisioning attempt through
     * setEquipmentInformationList is allowed.
     */
    private void getEquipmentInformationList(boolean runFromUserLogin)
    {
        CTVGetEquipmentInformationListController ctvGetEquipmentInformationListController = new CTVGetEquipmentInformationListController();
        ctvGetEquipmentInformationListController.setUsingRetry(true, CTVRetryPolicy.create(2, 0));
        ctvGetEquipmentInformationListController.setExtra(runFromUserLogin);
        ctvGetEquipmentInformationListController.setListener(this);
        ctvGetEquipmentInformationListController.start();
    }

    /**
     * Its success handler re-queries with true, so a second non-provisioned result fails instead
     * of looping.
     */
    private void setEquipmentInformationList(CTVEquipment equipment)
    {
        CTVSetEquipmentInformationListController ctvSetEquipmentInformationListController = new CTVSetEquipmentInformationListController(equipment);
        ctvSetEquipmentInformationListController.setListener(this);
        ctvSetEquipmentInformationListController.start();
    }

    /**
     * Mobile-light users get a separate registration request; both kinds of request carry the
     * login username and password.
     */
    private void addDevice()
    {
        if (mMobileLight) {
            addMobileLightDevice();
        } else {
            CTVLogUtils.d(TAG, "ADD DEVICE: " + mUserName);
            CTVAddDeviceController ctvAddDeviceController = new CTVAddDeviceController(mUserName, mPassword);
            ctvAddDeviceController.setListener(this);
            ctvAddDeviceController.start();
        }
    }

    private void addMobileLightDevice() {
        CTVAddMobileLightDeviceController ctvAddDeviceController = new CTVAddMobileLightDeviceController(mUserName, mPassword);
        ctvAddDeviceController.setListener(this);
        ctvAddDeviceController.start();
    }

    public void getSubscriptionInfo()
    {
        CTVGetSubscriptionInfoController mGetSubscriptionInfoController = new CTVGetSubscriptionInfoController();
        mGetSubscriptionInfoController.setListener(this);
        mGetSubscriptionInfoController.start();
    }

    /**
     * While logged in, the stored credential authenticates the request. Otherwise auth is reset
     * and the credentials from the current login attempt are used.
     */
    public void removeDevice(CTVDevice device, boolean isLogout)
    {
        CTVRemoveDeviceController removeDeviceController;
        if (mIsLoggedIn) {
            removeDeviceController = new CTVRemoveDeviceController(device, CTVCredential.getInstance().getUserName(), CTVCredential.getInstance().getPassword(), isLogout);
        } else {
            resetAuth();
            removeDeviceController = new CTVRemoveDeviceController(device, mUserName, mPassword, isLogout);
        }
        removeDeviceController.setListener(this);
        removeDeviceController.start();
    }

    /**
     * The flag is reset here so that only this response can set it for the current login.
     */
    private void getSubscriberInfoDetails() {
        mMobileLight = false;

        CTVGetSubscriberInfoController ctvGetSubscriberInfoController = new CTVGetSubscriberInfoController(mUserName, mPassword);
        ctvGetSubscriberInfoController.setListener(this);
        ctvGetSubscriberInfoController.start();
    }

    /**
     * Each case either starts the next request, which reports back here again, or ends the chain
     * through onLoginSuccess, onLoginFail or a removal callback.
     */
    @Override
    public void onSuccess(CTVResponse ctvResponse)
    {
        CTVLogUtils.d(TAG, "onSuccess: " + ctvResponse.getResponseType());
        switch (ctvResponse.getResponseType()) {
            case GET_DEVICES:
                devices = (List<CTVDevice>) ctvResponse.getResponse();
                // Only mobile clients on their first try go through subscriber info; its handler
                // calls digestDevices afterwards, so both paths reach the same device matching.
                if (NorriraTvSDK.getClientType() == CTVClientType.MOBILE && mFirstTry) {
                    getSubscriberInfoDetails();
                } else {
                    digestDevices();
                }
                break;
            case GET_ACCOUNTS:
                CTVAccountResponse accounts = (CTVAccountResponse) ctvResponse.getResponse();
                if (accounts != null) {
                    // Only the first account is stored and used for user login.
                    CTVAccount account = accounts.getAcounts().get(0);
                    CTVSharedPrefsManager.getInstance().setAccountInfo(account);
                    userLogin(account.getId());
                } else {
                    onLoginFail(CTVLoginState.accountsListError);
                }
                break;
            case USER_LOGIN:
                // The credential is stored only once user login succeeds, so isCredentialValid
                // reflects a completed login.
                CTVCredential.getInstance().setUserInfo(mUserName, mPassword);
                if (mMobileLight) {
                    getEquipmentInformationList(true);
                } else {
                    getEquipmentInformationList(false);
                }
                break;
            // The cached subscriber info is updated to hodor user without interest, so a later
            // checkHodorInterested returns false and does not send the enable request again.
            case HODOR_ENABLED:
                mIsHodor = true;
                mSubscriberInfoResponse.setHodorUser(true);
                mSubscriberInfoResponse.setHodorInterest(false);
                // deviceNotAdded means the enable request interrupted device registration, so
                // registration resumes; any other state resumes at accounts.
                if (mCTVLoginState == CTVLoginState.deviceNotAdded) {
                    CTVLogUtils.d(TAG, "go to addDevice");
                    resetAuth();
                    addDevice();
                } else {
                    CTVLogUtils.d(TAG, "go to getAccounts");
                    getAccounts();
                }
                break;
            case GET_EQUIPMET_INFORMATION_LIST:
                List<CTVEquipment> equipment = (List<CTVEquipment>) ctvResponse.getResponse();
                if (equipment != null && equipment.size() > 0) {
                    // Only the first equipment entry is checked.
                    CTVEquipment mEquipment = equipment.get(0);
                    if (!isEquipmentProvisionedWithDRM(mEquipment)) {
                        boolean runFromUserLogin = (boolean) ctvResponse.getExtra();
                        if (runFromUserLogin) {
                            mCTVLoginState = CTVLoginState.getDRMObjectFailed;
                            onLoginFail(mCTVLoginState);
                        } else {
                            setEquipmentInformationList(mEquipment);
                        }
                    } else {
                        // Equipment is stored before any further step, so it is available even if
                        // the hodor enable request interrupts.
                        CTVSharedPrefsManager.getInstance().setEquipment(mEquipment);
                        // While an enable request runs, login continues from HODOR_ENABLED, which
                        // goes through getAccounts and returns here.
                        if (checkHodorInterested()) {
                            // Clearing the state makes the HODOR_ENABLED handler pick its
                            // getAccounts branch and not addDevice.
                            mCTVLoginState = null;
                            break;
                        }
                        // The listener is registered before the save starts, because login
                        // completes only in onSetPreferencesComplete*. Nulling the field stops a
                        // later pass from saving the same list again.
                        if(preferencesToSave != null){
                            Gson mGson = new Gson();
                            String devicesJson = mGson.toJson(preferencesToSave);
                            CTVLogUtils.d(TAG, "save new preference: " + devicesJson);
                            CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
                            CTVPreferencesManager.getInstance().setListDevices(devicesJson);
                            preferencesToSave = null;
                        } else {
                            onLoginSuccess();
                        }
                    }
                } else {
                    mCTVLoginState = CTVLoginState.getEquipmentObjectFailed;
                    onLoginFail(mCTVLoginState);
                }
                break;
            case SET_EQUIPMET_INFORMATION_LIST:
                // A provisioning call that reports success but still leaves the first entry
                // non-provisioned fails login with setDRMObjectFailed.
                CTVEquipment mEquipment = ((List<CTVEquipment>) ctvResponse.getResponse()).get(0);
                if (isEquipmentProvisionedWithDRM(mEquipment)) {
                    getEquipmentInformationList(true);
                } else {
                    mCTVLoginState = CTVLoginState.setDRMObjectFailed;
                    onLoginFail(mCTVLoginState);
                }
                break;
            case MOBILE_LIGHT_ADD_DEVICE:
                CTVAddMobileLightDeviceResponse ctvAddMobileLightDeviceResponse = (CTVAddMobileLightDeviceResponse) ctvResponse.getResponse();
                if (ctvAddMobileLightDeviceResponse != null) {
                    // The new device id is set as a cookie before accounts are requested.
                    CTVCookieManager.getInstance().setDeviceID(ctvAddMobileLightDeviceResponse.getDeviceId());
                    getAccounts();
                } else {
                    onLoginFail(CTVLoginState.addDeviceError);
                }
                break;
            case ADD_DEVICE:
                CTVDevice mDevice = (CTVDevice) ctvResponse.getResponse();
                if (mDevice != null) {
                    // Both the cookie and the stored credential get the new device before accounts
                    // are requested.
                    CTVCookieManager.getInstance().setDeviceID(mDevice.getDeviceId());
                    CTVCredential.getInstance().setDevice(mDevice);
                    getAccounts();
                } else {
                    onLoginFail(CTVLoginState.addDeviceError);
                }
                break;
            case REMOVE_DEVICE:

                // A pending logout callback separates a logout from a plain device removal. Only a
                // logout clears user details, and only a plain removal notifies the session
                // callbacks.
                if (mLogoutCallback != null) {
                    clearUserDetails();
                    mLogoutCallback.onLogoutComplete(true, null);
                    mLogoutCallback = null;
                } else {
                    onDeviceRemoved(true);
                }
                break;
            case GET_SUBSCRIBER_INFO:
                mSubscriberInfoResponse = (CTVSubscriberInfoResponse) ctvResponse.getResponse();
                // On mobile this is reached from the first GET_DEVICES; the stored response later
                // drives the hodor checks and the 403 handling of ADD_DEVICE.
                if (NorriraTvSDK.getClientType() == CTVClientType.MOBILE) {
                    if (mSubscriberInfoResponse.isSuccess() && mSubscriberInfoResponse.isMobileLight()) {
                        mMobileLight = true;
                    }
                    digestDevices();
                } else {
                    if (mShouldCheckDeviceLimitation) {
                        mShouldCheckDeviceLimitation = false;
                        checkRegisterDeviceLimitation();
                        return;
                    }

                    // Here a device must be registered: if enabling hodor was started, its handler
                    // registers the device later; otherwise registration happens now.
                    if (mCTVLoginState == CTVLoginState.deviceNotAdded) {
                        CTVLogUtils.d(TAG, "GET_SUBSCRIBER_INFO go to checkHodorInterested");
                        boolean enablingHodor = checkHodorInterested();
                        if (!enablingHodor) {
                            resetAuth();
                            addDevice();
                        }
                    } else {
                        getAccounts();
                    }
                }
                break;
            case CUSTOM_PREFERENCE:
                // Any exception in this case, such as an unparsable stored list, a null response
                // or a non-numeric creation date, falls to the catch below instead of stopping the
                // chain.
                try {
                    Type listDevicesType = new TypeToken<ArrayList<CTVCustomPreference>>() {}.getType();
                    CTVCustomPrefResponse customPrefResponse = (CTVCustomPrefResponse) ctvResponse.getResponse();
                    Gson mGson = new Gson();
                    ArrayList<CTVCustomPreference> ctvCustomPreferences = mGson.fromJson(customPrefResponse.getListDevicesPref(), listDevicesType);
                    // An absent stored value parses to null and is treated as an empty list.
                    if (ctvCustomPreferences == null) {
                        ctvCustomPreferences = new ArrayList<>();
                    }

                    // Device management is needed but there are no saved preferences
                    if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                        // With no saved history the limit cannot be checked, so the user is sent
                        // to device management at once.
                        if (ctvCustomPreferences.size() == 0) {
                            onLoginFail(CTVLoginState.deviceManagementNeeded);
                            return;
                        }
                    }

                    // Remove legacy client id from saved json
                    String legacyClientID = CTVCredential.getInstance().getLegacyClientID();
                    // The loop breaks right after removing, so only the first matching entry goes
                    // and the list is not changed while being iterated. Removal marks the list for
                    // saving.
                    for (CTVCustomPreference ctvCustomPreference : ctvCustomPreferences) {
                        if (TextUtils.equals(ctvCustomPreference.getClientId(), legacyClientID)) {
                            ctvCustomPreferences.remove(ctvCustomPreference);
                            preferencesToSave = ctvCustomPreferences;
                            break;
                        }
                    }

                    // Add user devices that are missing from the saved json
                    for (CTVDevice device : devices) {
                        boolean found = false;
                        for (CTVCustomPreference ctvCustomPreference : ctvCustomPreferences) {
                            if (TextUtils.equals(ctvCustomPreference.getClientId(), device.getClientId())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // A device's creation date must parse as a long; a value like "abc"
                            // throws NumberFormatException and the catch then tries to add the
                            // device anyway.
                            ctvCustomPreferences.add(new CTVCustomPreference(device.getClientId(), Long.parseLong(device.getCreationDate())));
                        }
                    }

                    boolean currentDeviceExists = isCurrentDeviceExists(ctvCustomPreferences);

                    // With five or more entries and the current client not among them, the first
                    // entry after sorting decides. Example: if its timestamp is 10 days before
                    // now, toDays gives 10, below 30, so login fails with deviceCheckLimitations;
                    // at 45 days the device may be added.
                    if (ctvCustomPreferences.size() >= 5 && !currentDeviceExists) {
                        CTVLogUtils.d(TAG, "Max devices in pref");
                        Collections.sort(ctvCustomPreferences);
                        long timestamp = CTVTimeUtils.getCurrentLocalTime() - ctvCustomPreferences.get(0).getTimestamp();

                        // Checking if difference is less than 30 days
                        if (TimeUnit.MILLISECONDS.toDays(timestamp) < 30) {
                            CTVLogUtils.d(TAG, "less than 30 days from now - not allowed to add device");
                            onLoginFail(CTVLoginState.deviceCheckLimitations);
                            return;
                        } else {
                            CTVLogUtils.d(TAG, "more than 30 days from now - can add device");
                            // The saved list is rebuilt from entries whose client id is still on
                            // the server, plus the current client stamped now. Example: 6 entries,
                            // 4 of them still registered, gives a list of 5 to save.
                            ArrayList<CTVCustomPreference> customClientIDs = new ArrayList<>();
                            for (CTVCustomPreference ctvCustomPreference : ctvCustomPreferences) {
                                for (CTVDevice device : devices) {
                                    if (device.getClientId().equals(ctvCustomPreference.getClientId())) {
                                        customClientIDs.add(ctvCustomPreference);
                                        break;
                                    }
                                }
                            }
                            customClientIDs.add(new CTVCustomPreference(CTVCredential.getInstance().getClientID(), CTVTimeUtils.getCurrentLocalTime()));
                            preferencesToSave = customClientIDs;
                            // Even when adding is allowed, deviceManagementNeeded still fails
                            // login; the rebuilt list stays pending because onLoginFail does not
                            // clear it.
                            if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                                onLoginFail(CTVLoginState.deviceManagementNeeded);
                            } else {
                                resetAuth();
                                addDevice();
                            }
                        }
                    } else {
                        CTVLogUtils.d(TAG, "Allowed to add the device now or device exists");
                        // The current client is added with the present time only if it is missing;
                        // an existing entry keeps its old timestamp.
                        if (!currentDeviceExists) {
                            ctvCustomPreferences.add(new CTVCustomPreference(CTVCredential.getInstance().getClientID(), CTVTimeUtils.getCurrentLocalTime()));
                            preferencesToSave = ctvCustomPreferences;
                        }
                        if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                            onLoginFail(CTVLoginState.deviceManagementNeeded);
                        } else {
                            resetAuth();
                            addDevice();
                        }
                    }
                } catch (Exception e) {
                    CTVLogUtils.e(TAG, "Failed to get CUSTOM_PREFERENCE");
                    e.printStackTrace();
                    // Without a readable history the code either sends the user to device
                    // management or falls back to registering the device.
                    if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                        onLoginFail(CTVLoginState.deviceManagementNeeded);
                    } else {
                        mCTVLoginState = CTVLoginState.deviceNotAdded;
                        resetAuth();
                        addDevice();
                    }
                }
                break;
        }
    }

    /**
     * If the legacy-to-new client id update was started, this pass stops;
     * onCompleteUpdateDevicesList calls back here with the refreshed list.
     */
    private void digestDevices() {
        if (updateDevicesList(devices)) {
            return;
        }

        // checkDeviceList sets mCTVLoginState when it returns null, and the branches below read
        // that value.
        CTVDevice mDevice = checkDeviceList(devices);
        if (mDevice != null) {
            CTVCookieManager.getInstance().setDeviceID(mDevice.getDeviceId());
            CTVCredential.getInstance().setDevice(mDevice);
            getAccounts();
        } else {
            if (mCTVLoginState == CTVLoginState.deviceNotAdded) {
                // A valid credential means a login from stored credentials whose device is gone.
                // The credential is reset and a silent-login failure is reported instead of
                // registering a new device.
                if (CTVCredential.getInstance().isCredentialValid()) {
                    CTVCredential.getInstance().resetCredential();
                    onLoginFail(CTVLoginState.silentLogInFailDeviceNotFound);
                } else {
                    checkRegisterDeviceLimitation();
                }
            } else if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                // Same silent-login handling when the device limit is reached; for a login with
                // entered credentials the saved limit history is checked next.
                if (CTVCredential.getInstance().isCredentialValid()) {
                    CTVCredential.getInstance().resetCredential();
                    onLoginFail(CTVLoginState.silentLogInFailDeviceNotFound);
                } else {
                    checkRegisterDeviceLimitation();
                }
            } else {
                onLoginFail(CTVLoginState.deviceMaxEquipmentReqched);
            }
        }
    }

    /**
     * Compares only against the current client id; the inline note covers entries that were
     * already migrated from the legacy id.
     */
    private boolean isCurrentDeviceExists(ArrayList<CTVCustomPreference> ctvCustomPreferences) {
        for (CTVCustomPreference ctvCustomPreference : ctvCustomPreferences) {
            if (ctvCustomPreference.getClientId().equals(CTVCredential.getInstance().getClientID())) { //legacy or current, already updated
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the enable request only for a user who is interested but not yet enabled, and returns
     * true then, so the caller stops and lets HODOR_ENABLED continue the chain.
     */
    private boolean checkHodorInterested()
    {
        if (mSubscriberInfoResponse != null) {
            if (mSubscriberInfoResponse.isHodorInterest() && !mSubscriberInfoResponse.isHodorUser()) {
                enableHodorUser();
                return true;
            }
        }
        return false;
    }

    private void enableHodorUser()
    {
        CTVLogUtils.d(TAG, "enableHodorUser: ");
        // Auth is cleared so the enable request authenticates afresh with the stored username and
        // password.
        resetAuth();

        CTVHodorEnableController hodorEnableController = new CTVHodorEnableController(mUserName, mPassword);
        hodorEnableController.setListener(this);
        hodorEnableController.start();
    }

    /**
     * Most cases only pick a failure state and fall through to the single onLoginFail at the end;
     * cases that return early report on their own or retry.
     */
    @Override
    public void onError(CTVResponseType responseType, Throwable exception)
    {
        CTVLogUtils.d(TAG, "onError: responseType = " + responseType);
        switch (responseType) {
            case USER_LOGIN:
                mCTVLoginState = CTVLoginState.loginError;
                break;
            case HODOR_ENABLED:
                mCTVLoginState = CTVLoginState.hodorEnablingFailed;
                break;
            case GET_EQUIPMET_INFORMATION_LIST:
                mCTVLoginState = CTVLoginState.getDRMObjectFailed;
                break;
            case SET_EQUIPMET_INFORMATION_LIST:
                mCTVLoginState = CTVLoginState.setDRMObjectFailed;
                break;
            case MOBILE_LIGHT_ADD_DEVICE:
                mCTVLoginState = CTVLoginState.addMobileLightDeviceError;
                if(exception instanceof CTVPrivateNetworkException){
                    String faultId = ((CTVPrivateNetworkException) exception).getFaultId();
                    if(faultId != null && faultId.contains(DEVICE_REGISTRATION_LIMIT)){
                        mCTVLoginState = CTVLoginState.deviceRegistrationLimitError;
                    }
                }
                break;
            case ADD_DEVICE:
                // A 403 is reported straight away and is not stored in mCTVLoginState. It becomes
                // mobileLightUser only when successful subscriber info marked the user mobile
                // light.
                if (exception instanceof CTVPrivateNetworkException && ((CTVPrivateNetworkException) exception).getErrorCode() == RESPONSE_CODE_403) {
                    // ADD_DEVICE returns 403 for mobile light users
                    if (mSubscriberInfoResponse != null && mSubscriberInfoResponse.isSuccess() && mSubscriberInfoResponse.isMobileLight()) {
                        onLoginFail(CTVLoginState.mobileLightUser);
                    } else {
                        onLoginFail(CTVLoginState.addDeviceError);
                    }
                    return;
                }
                mCTVLoginState = CTVLoginState.addDeviceError;
                break;
            case REMOVE_DEVICE:
                // A removal error goes both to any pending logout callback and to the session
                // callbacks, and does not count as a login failure.
                if (mLogoutCallback != null) {
                    mLogoutCallback.onLogoutComplete(false, exception);
                    mLogoutCallback = null;
                }
                onDeviceRemoved(false);
                return;
            case GET_SUBSCRIBER_INFO:
                // A 404 is not treated as a failure: the device list is fetched again with
                // mFirstTry cleared, so the mobile path skips subscriber info and digests devices
                // directly.
                if (exception instanceof CTVPrivateNetworkException && ((CTVPrivateNetworkException) exception).getErrorCode() == 404) {
                    mFirstTry = false;
                    getDevices(mUserName, mPassword);
                    return;
                }
                mCTVLoginState = CTVLoginState.subscriptionInfoFailed;
                break;
            default:
                // Any type without its own case, including GET_DEVICES, GET_ACCOUNTS and
                // CUSTOM_PREFERENCE, is reported as a connection failure.
                mCTVLoginState = CTVLoginState.couldNotConnectToTheServer;
                break;
        }
        onLoginFail(mCTVLoginState);
    }

    /**
     * Looks for the device whose client id equals the current one. When none matches, it records
     * why: with a max of 5, 5 or more registered devices give deviceManagementNeeded, and 4 give
     * deviceNotAdded.
     */
    private CTVDevice checkDeviceList(List<CTVDevice> devices)
    {
        String clientID = CTVCredential.getInstance().getClientID();
        CTVDevice device = null;

        for (CTVDevice mDevice : devices) {
            if (mDevice.getClientId().equals(clientID)) {
                device = mDevice;
                break;
            }
        }

        if (device != null) {
            return device;
        } else {
            mCTVLoginState = CTVLoginState.deviceNotAdded;
            CTVLogUtils.d(TAG, "checkDeviceList: devices size: " + devices.size() + ", getMaxEquipments: " + NorriraTvSDK.getServerConfiguration().getMaxEquipments());
            if (devices.size() >= NorriraTvSDK.getServerConfiguration().getMaxEquipments()) {
                mCTVLoginState = CTVLoginState.deviceManagementNeeded;
            }
        }
        return null;
    }

    /**
     * Returns true only when it started an update thread, meaning the caller must wait for
     * onCompleteUpdateDevicesList. With no legacy id, the same id, only the new id registered, or
     * neither registered, it returns false.
     */
    private boolean updateDevicesList(List<CTVDevice> devices) {
        String newClientId = CTVCredential.getInstance().getClientID();
        String oldClientId = CTVCredential.getInstance().getLegacyClientID();

        CTVLogUtils.e(TAG, "new client id: " + newClientId);
        CTVLogUtils.e(TAG, "old client id: " + oldClientId);

        if(TextUtils.isEmpty(oldClientId)){
            return false;
        }

        if (TextUtils.equals(newClientId, oldClientId)) {
            return false;
        }

        CTVDevice foundNew = isFoundClientId(devices, newClientId);
        CTVDevice foundOld = isFoundClientId(devices, oldClientId);

        if (foundNew != null) {
            if (foundOld != null) {
                // Both ids are registered, so the legacy device is updated without adding a device
                // after deleting it.
                updateCurrentDeviceId(foundOld, false);
            } else {
                return false;
            }
        } else if (foundOld != null) {
            // Only the legacy id is registered, so a device is added after the delete.
            updateCurrentDeviceId(foundOld, true);
        } else {
            return false;
        }

        return true;
    }

    private void updateCurrentDeviceId(CTVDevice device, boolean shouldAddDeviceAfterDelete) {
        CTVLogUtils.d(TAG, "updateCurrentDeviceId: " + device.getDeviceId() + " add device after delete: " + shouldAddDeviceAfterDelete);
        // Runs on its own thread and gets the login username and password; the result comes back
        // through onCompleteUpdateDevicesList.
        CTVUpdateCurrentDeviceIDThread updateThread = new CTVUpdateCurrentDeviceIDThread(device, mUserName, mPassword);
        updateThread.setShouldAddDeviceAfterDelete(shouldAddDeviceAfterDelete);
        updateThread.setCallback(this);
        updateThread.start();
    }

    @Override
    public void onCompleteUpdateDevicesList(List<CTVDevice> devices, Throwable throwable) {
        // On success the refreshed list replaces the stored one and is written to preferences
        // later. Without a list, or on an error, login fails as a silent-login device-not-found.
        if (throwable == null && devices != null) {
            CTVLogUtils.d(TAG, "onCompleteUpdateDevicesList run OK");
            this.devices = devices;
            initDevicePref();
            digestDevices();
        } else {
            CTVLogUtils.d(TAG, "onCompleteUpdateDevicesList silentLogInFailDeviceNotFound");
            onLoginFail(CTVLoginState.silentLogInFailDeviceNotFound);
        }
    }

    /**
     * Builds one entry per device, stamped with its creation date parsed as a long; it replaces
     * any pending list.
     */
    private void initDevicePref() {
        ArrayList<CTVCustomPreference> preferences = new ArrayList<>();
        for (CTVDevice device : devices) {
            preferences.add(new CTVCustomPreference(device.getClientId(), Long.parseLong(device.getCreationDate())));
        }
        preferencesToSave = preferences;
    }

    /**
     * Uses TextUtils.equals, so a null client id matches a device whose client id is also null.
     */
    private CTVDevice isFoundClientId(List<CTVDevice> devices, String clientId) {
        for (CTVDevice item : devices) {
            if (TextUtils.equals(clientId, item.getClientId())) {
                return item;
            }
        }

        return null;
    }

    private void checkRegisterDeviceLimitation()
    {
        // Reset auth headers before addDevice() request and after getDevices() request
        resetAuth();
        // Usernames in the exceptional-subscribers config skip the preference-based limit check
        // completely.
        boolean isExclusive = CTVCustomConfigsManager.getInstance().getExeptionalSubscribersIds().contains(mUserName);
        CTVLogUtils.d(TAG, "checkRegisterDeviceLimitation: " + isExclusive);
        if (isExclusive) {
            if (mCTVLoginState == CTVLoginState.deviceManagementNeeded) {
                onLoginFail(CTVLoginState.deviceManagementNeeded);
            } else {
                addDevice();
            }
        } else {
            // The stored device-preference list is requested; its result continues under
            // CUSTOM_PREFERENCE.
            CTVCustomPreferenceController customPreferenceController = new CTVCustomPreferenceController(mUserName, mPassword, LIST_DEVICES_PREF);
            customPreferenceController.setListener(this);
            customPreferenceController.start();
        }
    }

    public List<CTVDevice> getDevices() {
        return devices;
    }

    /**
     * Needs an exact match with the one status string; any other status, including different
     * casing, counts as not provisioned.
     */
    private boolean isEquipmentProvisionedWithDRM(CTVEquipment mEquipment)
    {
        if (mEquipment.getServerMap().getCaCsEquipmentStatus().equals("PROVISIONED_WITH_ASSIGNED_DRM_SYSTEM")) {
            return true;
        } else {
            return false;
        }
    }

    public CTVSubscriberInfoResponse getSubscriberInfoResponse()
    {
        return mSubscriberInfoResponse;
    }

    /**
     * Flags are updated before notifying, so callbacks already see isLoggedIn true and
     * isInProgress false.
     */
    private void onLoginSuccess()
    {
        mInProgress = false;
        mIsLoggedIn = true;
        for (SessionLoginCallback callback: mSessionLoginCallbacks)
        {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }
    }

    /**
     * Clears session flags and auth but keeps the username, password, device list and subscriber
     * info, so a later call such as removeDevice can still use them.
     */
    private void onLoginFail(CTVLoginState loginState)
    {
        mInProgress = false;
        mIsLoggedIn = false;
        mIsHodor = false;
        resetAuth();
        for (SessionLoginCallback callback: mSessionLoginCallbacks)
        {
            if (callback != null) {
                callback.onLoginFail(loginState);
            }
        }
    }

    /**
     * Only notifies; no session state changes.
     */
    private void onDeviceRemoved(boolean success)
    {
        for (SessionLoginCallback callback: mSessionLoginCallbacks)
        {
            if (callback != null) {
                callback.onDeviceRemoved(success);
            }
        }
    }

    /**
     * Called before requests that authenticate with username and password, so they do not carry
     * cookies or auth from an earlier request.
     */
    public void resetAuth() {
        CTVCookieManager.getInstance().clearCookies();
        mAuth = null;
    }

    public boolean isInitialLoadAfterLogin() {
        return mInitialLoadAfterLogin;
    }

    public void setInitialLoadAfterLogin(boolean initialLoadAfterLogin) {
        this.mInitialLoadAfterLogin = initialLoadAfterLogin;
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    public boolean isMobileLight() {
        return mMobileLight;
    }

    /**
     * Run after a successful logout removal; it also overwrites the stored credential's user info.
     * Subscriber info, the device list and hodor flags stay untouched.
     */
    public void clearUserDetails()
    {
        mUserName = null;
        mPassword = null;
        mInProgress = false;
        mIsLoggedIn = false;
        mMobileLight = false;

        CTVCredential.getInstance().setUserInfo("", "");
    }
}
