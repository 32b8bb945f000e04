/*
 * Holds VOD program attributes that Gson parses as lists of strings, one list per JSON key, and
 * passes them between components as a Parcelable. writeToParcel writes all seventeen lists in
 * declaration order, and the Parcel constructor reads them back in that same order, each as a
 * string list that may be null. Three flag methods read the first element of a list as boolean
 * text, and the remaining getters return their lists unchanged.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CTVVODProgramAttributes implements Parcelable {

    /**
     * Every attribute arrives from the JSON as an array of strings, even a single value, so each
     * field is a List; an absent key leaves the field null.
     */
    @SerializedName("EpisodeTitle")
    private List<String> episodeTitle = null;
    @SerializedName("EpisodeIdentity")
    private List<String> mEpisodeIdentity = null;
    @SerializedName("channelName")
    private List<String> mChannelName = null;
    @SerializedName("posterURI")
    private List<String> mPosterURI = null;
    @SerializedName("subtitleLanguages")
    private List<String> mSubtitleLanguages = null;
    @SerializedName("videoAspect")
    private List<String> mVideoAspect = null;
    @SerializedName("Genre")
    private List<String> mGenre;
    @SerializedName("actors")
    private List<String> mActors;
    @SerializedName("directors")
    private List<String> mDirectors;
    @SerializedName("videoQuality")
    private List<String> mVideoQuality;
    @SerializedName("Desc")
    private List<String> mDescription;
    @SerializedName("ImageSource")
    private List<String> mImageSource;
    @SerializedName("SeriesID")
    private List<String> mSeriesID;
    @SerializedName("vodId")
    private List<String> mVodId;

    /**
     * These three lists are read only through the flag methods below, which look at element 0.
     */
    @SerializedName("BlockBackscroll")
    private List<String> mBlockBackscroll;
    @SerializedName("BlockRecording")
    private List<String> mBlockRecording;
    @SerializedName("isPromo")
    private List<String> mPromo;

    /**
     * Reads in the same order as writeToParcel. createStringArrayList returns null where a null
     * list was written, so absent attributes stay null after a round trip.
     */
    protected CTVVODProgramAttributes(Parcel in) {
        episodeTitle = in.createStringArrayList();
        mEpisodeIdentity = in.createStringArrayList();
        mChannelName = in.createStringArrayList();
        mPosterURI = in.createStringArrayList();
        mSubtitleLanguages = in.createStringArrayList();
        mVideoAspect = in.createStringArrayList();
        mGenre = in.createStringArrayList();
        mActors = in.createStringArrayList();
        mDirectors = in.createStringArrayList();
        mVideoQuality = in.createStringArrayList();
        mDescription = in.createStringArrayList();
        mImageSource = in.createStringArrayList();
        mSeriesID = in.createStringArrayList();
        mVodId = in.createStringArrayList();
        mBlockBackscroll = in.createStringArrayList();
        mBlockRecording = in.createStringArrayList();
        mPromo = in.createStringArrayList();
    }

    public List<String> getEpisodeTitle() {
        return episodeTitle;
    }

    public List<String> getPosterURI() {
        return mPosterURI;
    }

    public List<String> getGenre() {
        return mGenre;
    }

    public List<String> getActors() {
        return mActors;
    }

    public List<String> getDirectors() {
        return mDirectors;
    }

    public List<String> getVideoQuality() {
        return mVideoQuality;
    }

    public List<String> getDescription() {
        return mDescription;
    }

    public List<String> getImageSource() {
        return mImageSource;
    }

    public List<String> getSeriesID() {
        return mSeriesID;
    }

    public List<String> getVodId() {
        return mVodId;
    }

    /**
     * True only when the list is non-null and its first element is exactly "True"; case matters
     * here, so "true" or "TRUE" gives false.
     */
    public boolean isBlockBackscroll() {
        return mBlockBackscroll != null && mBlockBackscroll.get(0).equals("True");
    }

    public boolean isBlockRecording() {
        return mBlockRecording != null && mBlockRecording.get(0).equals("True");
    }

    /**
     * Looser than the other two flags: the first element is lower-cased and searched for "true",
     * so "True", "TRUE" and "isTrue" all count. A null list gives false.
     */
    public boolean isPromo() {
        return mPromo != null && mPromo.get(0).toLowerCase().contains("true");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout; a new field needs its read added at the same
     * position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(episodeTitle);
        dest.writeStringList(mEpisodeIdentity);
        dest.writeStringList(mChannelName);
        dest.writeStringList(mPosterURI);
        dest.writeStringList(mSubtitleLanguages);
        dest.writeStringList(mVideoAspect);
        dest.writeStringList(mGenre);
        dest.writeStringList(mActors);
        dest.writeStringList(mDirectors);
        dest.writeStringList(mVideoQuality);
        dest.writeStringList(mDescription);
        dest.writeStringList(mImageSource);
        dest.writeStringList(mSeriesID);
        dest.writeStringList(mVodId);
        dest.writeStringList(mBlockBackscroll);
        dest.writeStringList(mBlockRecording);
        dest.writeStringList(mPromo);
    }

    public static final Parcelable.Creator<CTVVODProgramAttributes> CREATOR = new Parcelable.Creator<CTVVODProgramAttributes>() {
        @Override
        public CTVVODProgramAttributes createFromParcel(Parcel in) {
            return new CTVVODProgramAttributes(in);
        }

        @Override
        public CTVVODProgramAttributes[] newArray(int size) {
            return new CTVVODProgramAttributes[size];
        }
    };
}
