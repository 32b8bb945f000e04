/*
 * Maps the MediaTypes section of the configuration, one string per media kind (Trailer, Movie,
 * Season, Series, Episode, Collection, Linear, Package), each read back through its own getter.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KMediaTypes {

    /**
     * Every field stays null when its key is missing, since Gson leaves unmatched fields at their
     * default value.
     */
    @SerializedName("Trailer")
    private String mTrailer;

    @SerializedName("Movie")
    private String mMovie;

    @SerializedName("Season")
    private String mSeason;

    @SerializedName("Series")
    private String mSeries;

    @SerializedName("Episode")
    private String mEpisode;

    @SerializedName("Collection")
    private String mCollection;

    @SerializedName("Linear")
    private String mLinear;

    @SerializedName("Package")
    private String mPackage;


    public String getMovie() {
        return mMovie;
    }

    public String getEpisode() {
        return mEpisode;
    }

    public String getSeries() {
        return mSeries;
    }

    public String getSeason() {
        return mSeason;
    }

    public String getLinear() {
        return mLinear;
    }

    public String getCollection() {
        return mCollection;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getTrailer() {
        return mTrailer;
    }
}
