/*
 * Carries server-side settings parsed by Gson: the app version and URL, a device limit, several
 * component version strings and minimum version numbers for TV builds. There are only getters, so
 * all values come from parsing.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

public class CTVServerConfiguration
{
    @SerializedName("appVer")
    private String mAppVer;
    @SerializedName("appUrl")
    private String mAppUrl;
    /**
     * This is an int, so a response without the key reads as 0.
     */
    @SerializedName("maxEquipments")
    private int mMaxEquipments;
    @SerializedName("portal-imageprocessor-war")
    private String mImageScalerVersion;
    @SerializedName("dataLayer")
    private String mBackEndVersion;
    @SerializedName("portal-coreapps-backend-iap-war")
    private String mCoreAppsBackendVersion;
    @SerializedName("portal-fw-war")
    private String mServerFWVesrion;
    /**
     * Integer rather than int, so a missing key leaves null instead of 0. Callers must check for
     * null before unboxing, and the same applies to the field below.
     */
    @SerializedName("androidTvMinVersion")
    private Integer mAndroidMinTvVersion;
    @SerializedName("androidTvSEIMinVersion")
    private Integer mAndroidMinTvSEIVersion;

    /**
     * Fixed at 1 in code and not read from the JSON, unlike mMaxEquipments.
     */
    public final static int MOBILE_LIGHT_MAX_DEVICES = 1;

    public CTVServerConfiguration() { }

    public String getCoreAppsBackendVersion() {
        return mCoreAppsBackendVersion;
    }

    public String getServerFWVesrion() {
        return mServerFWVesrion;
    }

    public String getBackEndVersion() {
        return mBackEndVersion;
    }

    public String getAppVer()
    {
        return mAppVer;
    }

    public String getAppUrl()
    {
        return mAppUrl;
    }

    public int getMaxEquipments()
    {
        return mMaxEquipments;
    }

    public String getImageScalerVersion()
    {
        return mImageScalerVersion;
    }

    public Integer getAndroidMinTvVersion()
    {
        return mAndroidMinTvVersion;
    }

    public Integer getAndroidMinTvSEIVersion()
    {
        return mAndroidMinTvSEIVersion;
    }
}
