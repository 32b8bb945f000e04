/*
 * Holds process-wide SDK settings in one instance that init creates: the application context,
 * client type, base URLs, debug and logging flags, the server configuration and a set-top-box
 * flag. init must run before any static getter, because those go through getInstance, which throws
 * a RuntimeException otherwise. The instance methods return the same instance, so settings can be
 * chained after init. The three back-end URL builders join a fixed prefix with a version read from
 * the stored server configuration.
 */
package com.zenbezo.cellcomtvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.models.CTVServerConfiguration;

public class NorriraTvSDK {

    /**
     * Static, so it is read without going through getInstance, and it stays null until init
     * assigns it.
     */
    private static CTVClientType sClientType;
    private static NorriraTvSDK sInstance;
    private Context mAppContext;
    private CTVServerConfiguration mServerConfiguration;
    private String mBaseUrl, mKalturaBaseUrl;
    private boolean mDebuggable;
    private boolean mPrivateLoggingInterceptor;
    private static Handler sMainHandler;
    private boolean mStb;

    private NorriraTvSDK(Context appContext) {
        mDebuggable = false;
        mPrivateLoggingInterceptor = false;
        // The handler is bound to the main looper, so work posted to it runs on the UI thread;
        // getMainHandler returns null before init.
        sMainHandler = new Handler(Looper.getMainLooper());
        mAppContext = appContext;
    }

    /**
     * Only the first call creates the instance; later calls ignore both arguments and return the
     * existing one. A null clientType throws a RuntimeException.
     */
    public static NorriraTvSDK init(Context appContext, CTVClientType clientType) {
        if (sInstance == null) {
            sInstance = new NorriraTvSDK(appContext);
            if (clientType == null) {
                throw new RuntimeException("one must provide clientType...");
            }
            sClientType = clientType;
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    static NorriraTvSDK getInstance() {
        // Also fails when init was given a null context.
        if (sInstance == null || sInstance.mAppContext == null) {
            throw new RuntimeException("NorriraTvSDK must be initialized");
        }
        return sInstance;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static Context getAppContext() {
        return getInstance().mAppContext;
    }

    /**
     * Returns the singleton, which is this object because init is the only place the private
     * constructor runs, so calls chain, e.g. init(ctx, type).baseUrl(url).debuggable(true).
     */
    public NorriraTvSDK baseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return getInstance();
    }

    public NorriraTvSDK kalturaBaseUrl(String kalturaBaseUrl) {
        mKalturaBaseUrl = kalturaBaseUrl;
        return getInstance();
    }

    public NorriraTvSDK debuggable(boolean debuggable) {
        mDebuggable = debuggable;
        return getInstance();
    }

    public NorriraTvSDK privateLoggingInterceptor(boolean privateLoggingInterceptor) {
        mPrivateLoggingInterceptor = privateLoggingInterceptor;
        return getInstance();
    }

    public static CTVClientType getClientType() {
        return sClientType;
    }

    public static String getBaseUrl() {
        return getInstance().mBaseUrl;
    }

    public static String getKalturaBaseUrl() {
        return getInstance().mKalturaBaseUrl;
    }

    /**
     * Static counterpart of kalturaBaseUrl, so the value can be replaced later without holding the
     * instance.
     */
    public static void setKalturaBaseUrl(String kalturaBaseUrl) {
        getInstance().mKalturaBaseUrl = kalturaBaseUrl;
    }

    public static boolean isDebuggable() {
        return getInstance().mDebuggable;
    }

    public static boolean isPrivateLoggingInterceptor() {
        return getInstance().mPrivateLoggingInterceptor;
    }

    public static void setServerConfiguration(CTVServerConfiguration serverConfiguration) {
        getInstance().mServerConfiguration = serverConfiguration;
    }

    public static CTVServerConfiguration getServerConfiguration() {
        return getInstance().mServerConfiguration;
    }

    /**
     * setServerConfiguration must have been called first. The version is appended as is, so
     * version "12" gives "portal-norrira-backend-iap-war-12".
     */
    public static String getNorriraBackEndUrl() {
        return "portal-norrira-backend-iap-war-" + getInstance().mServerConfiguration.getBackEndVersion();
    }

    /**
     * Like getNorriraBackEndUrl, this method and getFwWarBackEndUrl read the stored server
     * configuration, so calling them before setServerConfiguration throws a NullPointerException.
     */
    public static String getCoreAppsBackEndUrl() {
        return "portal-coreapps-backend-iap-war-" + getInstance().mServerConfiguration.getCoreAppsBackendVersion();
    }

    public static String getFwWarBackEndUrl() {
        return "portal-fw-war-" + getInstance().mServerConfiguration.getServerFWVesrion();
    }

    public NorriraTvSDK setStb(boolean stb) {
        mStb = stb;
        return getInstance();
    }

    public static boolean isStb() {
        return getInstance().mStb;
    }
}
