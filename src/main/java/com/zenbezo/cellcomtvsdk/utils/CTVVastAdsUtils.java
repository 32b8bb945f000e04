/*
 * Builds the request URL for preroll VAST ads from a VOD asset. The public methods pull category,
 * runtime, genre, studio and rating from the asset details, and the advertising id, commercial
 * count and subscriber id from the data managers. They pass all of it through Builder, whose
 * setters only store values. build then combines those values with fixed query parameters into an
 * https URI. Each call produces a fresh vvsid, so two URLs built for the same asset differ.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.UUID;

public class CTVVastAdsUtils {

    private CTVVastAdsUtils() {
    }

    /**
     * build sends the lowercased constant name as "tp", for example SERIES becomes "series".
     */
    public enum VASTAssetType {MOVIE, SERIES, PROMOTION}

    private static final String VAST_ADS_BASE_URL = "lb.advsnx.net";

    /**
     * Passes empty episode and season, so build leaves out se and ep.
     */
    public static String getAdsVASTUrlForAsset(CTVVodAsset vodAsset, VASTAssetType vastAssetType, String title) {
        return getAdsVASTUrlForAsset(vodAsset, vastAssetType, title, "", "");
    }

    public static String getAdsVASTUrlForAsset(CTVVodAsset vodAsset, VASTAssetType vastAssetType, String title, String episodeNumber, String seasonNumber) {

        // A null asset gives "", not null. An asset whose details are null would still throw
        // below.
        if (vodAsset == null) {
            return "";
        }

        return new CTVVastAdsUtils.Builder()
                .setCategory(vodAsset.getVodDetails().getServiceId())
                .setDeviceUniqueId(CTVDataManager.getInstance().getAdvertisingId())
                .setNumberOfCommercials(CTVCustomConfigsManager.getInstance().getNumberOfCommercials())
                .setDuration(vodAsset.getVodDetails().getRuntime())
                .setAssetType(vastAssetType)
                .setTitle(title)
                .setGenre(vodAsset.getVodDetails().getGenre())
                .setEpisodeNumber(episodeNumber)
                .setSeasonNumber(seasonNumber)
                .setStudio(vodAsset.getVodDetails().getStudio())
                .setRating(vodAsset.getVodDetails().getRating())
                .setId(CTVPreferencesManager.getInstance().getSubscriberId() != null ? CTVPreferencesManager.getInstance().getSubscriberId() : "")
                .build();
    }

    /**
     * Each setter returns this, so calls chain. Nothing is checked until build, which reads every
     * field.
     */
    static class Builder {

        String mCategory;
        String mDeviceUniqueId;
        int mDuration;
        String mTitle;
        String mGenre;
        String mStudio;
        String mRating;
        VASTAssetType mAssetType;
        String mSeasonNumber;
        String mEpisodeNumber;
        String mId;
        int mNumberOfCommercials;

        /**
         * Season and episode start as "" so that build's isEmpty check works when their setters
         * are never called.
         */
        public Builder() {
            mSeasonNumber = "";
            mEpisodeNumber = "";
        }

        //REQUIRED PARAMETER
        public Builder setCategory(String category) {
            mCategory = CTVCustomConfigsManager.getInstance().getVASTInTestUser() ? "Test" : category; //a test user always gets the "Test" category
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setDeviceUniqueId(String deviceUniqueId) {
            mDeviceUniqueId = deviceUniqueId;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setNumberOfCommercials(int numberOfCommercials) {
            mNumberOfCommercials = numberOfCommercials;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setGenre(String genre) {
            mGenre = genre;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setStudio(String studio) {
            mStudio = studio;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setRating(String rating) {
            // The match ignores case, so "None" and "NONE" both become "0". Other ratings are kept
            // unchanged, and a null rating throws on toLowerCase.
            mRating = TextUtils.equals(rating.toLowerCase(), "none") ? "0" : rating;
            return this;

        }

        //REQUIRED PARAMETER
        public Builder setAssetType(VASTAssetType assetType) {
            mAssetType = assetType;
            return this;
        }

        //OPTIONAL PARAMETER
        public Builder setEpisodeNumber(String episodeNumber) {
            mEpisodeNumber = episodeNumber;
            return this;
        }

        //OPTIONAL PARAMETER
        public Builder setSeasonNumber(String seasonNumber) {
            mSeasonNumber = seasonNumber;
            return this;
        }

        //REQUIRED PARAMETER
        public Builder setId(String id) {
            mId = id;
            return this;
        }

        /**
         * Builds the VAST ads request URL.
         */
        public String build() {
            // Uri.Builder percent-encodes each query value, so titles or genres with spaces or
            // non-Latin text stay inside their own parameter. Parameters appear in the order they
            // are appended.
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder
                    .scheme("https")
                    .authority(VAST_ADS_BASE_URL)
                    .appendPath("asa")
                    .appendPath("a.aspx")
                    .appendQueryParameter("zi", "42393")
                    .appendQueryParameter("t", "Get")
                    .appendQueryParameter("si", "2053")
                    .appendQueryParameter("multi", "1")
                    .appendQueryParameter("p", "norrira")
                    .appendQueryParameter("pos", "preroll")
                    .appendQueryParameter("cat", mCategory)
                    .appendQueryParameter("d", "androidTV")
                    .appendQueryParameter("vvsid", UUID.randomUUID().toString())
                    .appendQueryParameter("aid", mDeviceUniqueId)
                    .appendQueryParameter("max_ads", String.valueOf(mNumberOfCommercials))
                    .appendQueryParameter("max_dur", "-1")
                    .appendQueryParameter("cc", "IL")
                    .appendQueryParameter("dur", String.valueOf(mDuration))
                    .appendQueryParameter("tp", mAssetType.toString().toLowerCase()) //movie, series or promotion
                    .appendQueryParameter("pn", mTitle)
                    .appendQueryParameter("g", mGenre);

            // Season and episode are added only as a pair. A series with just one of them set
            // omits both.
            if (!mSeasonNumber.isEmpty() && !mEpisodeNumber.isEmpty()) {
                uriBuilder
                        .appendQueryParameter("se", mSeasonNumber)
                        .appendQueryParameter("ep", mEpisodeNumber);
            }

            uriBuilder
                    .appendQueryParameter("cp1", mStudio)
                    .appendQueryParameter("ta", mRating)
                    .appendQueryParameter("ut", "paid")
                    .appendQueryParameter("up", "family")
                    .appendQueryParameter("sid", mId)
                    .appendQueryParameter("sp", "1");

            // The result always uses the https scheme, the fixed host and the path asa/a.aspx.
            return uriBuilder.build().toString();
        }
    }
}
