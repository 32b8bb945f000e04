/*
 * Gson-mapped DRM entry of a playback source, holding its object type, license URL and scheme,
 * with getters, setters and a toString that prints all three.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KResponseDRM {

    @SerializedName("objectType")
    private String mObjectType;

    @SerializedName("licenseURL")
    private String mLicenseURL;

    @SerializedName("scheme")
    private String mScheme;

    public String getObjectType() {
        return mObjectType;
    }

    public void setObjectType(String mObjectType) {
        this.mObjectType = mObjectType;
    }

    public String getLicenseURL() {
        return mLicenseURL;
    }

    public void setLicenseURL(String mLicenseURL) {
        this.mLicenseURL = mLicenseURL;
    }

    public String getScheme() {
        return mScheme;
    }

    /**
     * Unlike the other setters this one keeps the m prefix, so callers must use setmScheme to
     * change the scheme.
     */
    public void setmScheme(String mScheme) {
        this.mScheme = mScheme;
    }

    @Override
    public String toString() {
        return "KResponseDRM{" +
                "mObjectType='" + mObjectType + '\'' +
                ", mLicenseURL='" + mLicenseURL + '\'' +
                ", mScheme='" + mScheme + '\'' +
                '}';
    }
}
