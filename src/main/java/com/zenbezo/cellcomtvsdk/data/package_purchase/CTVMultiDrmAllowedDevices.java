package com.zenbezo.cellcomtvsdk.data.package_purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Device types allowed for Multi-DRM.
 */
public class CTVMultiDrmAllowedDevices {

    /**
     * Fields are boxed, so a key missing from the JSON leaves the field null. Every getter can
     * then return null, and unboxing the result into boolean would throw.
     */
    @SerializedName("Android")
    private Boolean android;

    @SerializedName("LG")
    private Boolean lg;

    @SerializedName("Altech")
    private Boolean altech;

    @SerializedName("ADB")
    private Boolean adb;

    @SerializedName("Samsung")
    private Boolean samsung;

    /**
     * Is Android device type enabled for Multi-DRM.
     * @return true if Android is allowed for Multi-DRM.
     */
    public Boolean isAndroidEnabled() {
        return android;
    }

    /**
     * Returns Multi-DRM on LG support
     * @return Multi-DRM on LG support
     */
    public Boolean getLg() {
        return lg;
    }

    /**
     * Returns Multi-DRM on Altech support
     * @return Multi-DRM on Altech support
     */
    public Boolean getAltech() {
        return altech;
    }

    /**
     * Returns Multi-DRM on ADB support
     * @return Multi-DRM on ADB support
     */
    public Boolean getAdb() {
        return adb;
    }

    /**
     * Returns Multi-DRM on Samsung support
     * @return Multi-DRM on Samsung support
     */
    public Boolean getSamsung() {
        return samsung;
    }
}
