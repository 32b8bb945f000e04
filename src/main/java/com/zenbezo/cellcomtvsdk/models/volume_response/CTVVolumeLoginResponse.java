/*
 * Gson target for the music login answer. Each field is read from its JSON key and stays null if
 * the answer lacks it.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the music login (an OAuth token answer, with the user's id and name).
 */
public class CTVVolumeLoginResponse {

    /**
     * The access and refresh tokens are kept as plain strings; this class neither checks them nor
     * tracks their expiry.
     */
    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("token_type")
    private String mTokenType;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("userID")
    private String mUserID;

    /**
     * First and last name arrive as separate fields, and nothing here joins them.
     */
    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
