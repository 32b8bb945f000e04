package com.zenbezo.cellcomtvsdk.models.volume;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A music-service account kept in the preferences (as JSON) by CTVMusicManager.
 */
public class CTVMusicUser {

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("name")
    private String mName;

    @SerializedName("active")
    private boolean mActive;

    /**
     * True for a user built from the volume credentials in the preferences.
     */
    @SerializedName("autoUser")
    private boolean mAutoUser;

    public CTVMusicUser() {
    }

    public CTVMusicUser(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    /**
     * A user can log in only with both a user name and a password.
     */
    public boolean validateMusicUser() {
        return !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isAutoUser() {
        return mAutoUser;
    }

    public void setAutoUser(boolean autoUser) {
        mAutoUser = autoUser;
    }
}
