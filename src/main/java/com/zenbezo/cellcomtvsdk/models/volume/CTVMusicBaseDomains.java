/*
 * Holds the music service's base URLs as Gson fills them from JSON. Each getter returns its field
 * unchanged, so a key missing from the JSON gives null for that address.
 */
package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.annotations.SerializedName;

/**
 * The music service's base addresses, read from the address that the custom configs name
 * (CTVVolumeBaseUrlsController). Each has no trailing slash.
 */
public class CTVMusicBaseDomains {

    @SerializedName("auth_url")
    private String mAuthUrl;

    @SerializedName("promotions_url")
    private String mPromotionsUrl;

    @SerializedName("favorites_url")
    private String mFavoritesUrl;

    @SerializedName("history_url")
    private String mHistoryUrl;

    @SerializedName("statistics_url")
    private String mStatisticsUrl;

    @SerializedName("search_url")
    private String mSearchUrl;

    @SerializedName("gettoken_url")
    private String mGettokenUrl;

    /**
     * Getter names follow the JSON keys rather than Java naming. The fields are read only through
     * these getters, and this class never sets them.
     */
    public String getAuth_url() {
        return mAuthUrl;
    }

    public String getPromotions_url() {
        return mPromotionsUrl;
    }

    public String getFavorites_url() {
        return mFavoritesUrl;
    }

    public String getHistory_url() {
        return mHistoryUrl;
    }

    public String getStatistics_url() {
        return mStatisticsUrl;
    }

    public String getSearch_url() {
        return mSearchUrl;
    }

    public String getGettoken_url() {
        return mGettokenUrl;
    }
}
