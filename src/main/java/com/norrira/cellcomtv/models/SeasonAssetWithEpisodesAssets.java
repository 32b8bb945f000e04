/*
 * Pairs a season asset with its episode list and a cursor index into that list, and can be passed
 * through a Parcel. advanceToNextEpisode and backToPreviousEpisode move the cursor one step, and
 * getCurrentEpisode returns null whenever the index falls outside the list. A missing episode list
 * counts as zero episodes. writeToParcel and the Parcel constructor must keep the same field
 * order: season, episodes, index.
 */
package com.norrira.cellcomtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.List;

public class SeasonAssetWithEpisodesAssets implements Parcelable {
    private CTVVodAsset mSeason;
    private List<CTVVodAsset> mEpisodes;
    private int mIndex;

    /**
     * Episodes stay null here; getEpisodesCount then reports 0 and getCurrentEpisode returns null.
     */
    public SeasonAssetWithEpisodesAssets(CTVVodAsset asset) {
        mSeason = asset;
        mIndex = 0;
    }

    public SeasonAssetWithEpisodesAssets(CTVVodAsset asset, List<CTVVodAsset> episodes) {
        this(asset);
        mEpisodes = episodes;
    }

    public SeasonAssetWithEpisodesAssets(CTVVodAsset asset, List<CTVVodAsset> episodes, int index) {
        this(asset, episodes);
        mIndex = index;
    }

    /**
     * Copies references only: both objects share the same episode list and season asset.
     */
    public SeasonAssetWithEpisodesAssets(SeasonAssetWithEpisodesAssets info) {
        setEpisodes(info.getEpisodes());
        setIndex(info.getIndex());
        setSeason(info.getSeason());
    }

    public CTVVodAsset getSeason() {
        return mSeason;
    }

    public void setSeason(CTVVodAsset season) {
        mSeason = season;
    }

    public List<CTVVodAsset> getEpisodes() {
        return mEpisodes;
    }

    public void setEpisodes(List<CTVVodAsset> episodes) {
        mEpisodes = episodes;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Stops when the index sits on or past the last episode. With 3 episodes the index goes
     * 0, 1, 2, then this returns false.
     */
    public boolean advanceToNextEpisode() {
        if (mIndex >= (getEpisodesCount() - 1)) {
            return false;
        }
        ++mIndex;
        return true;
    }

    public boolean backToPreviousEpisode() {
        // Stops only at exactly 0: from index 2 it goes 1, then 0, then returns false.
        if (mIndex == 0) {
            return false;
        }
        --mIndex;
        return true;
    }

    public CTVVodAsset getCurrentEpisode() {
        // Guards both ends and the null list: with 3 episodes, index 3 or -1 returns null.
        if (mIndex < 0 || mIndex >= getEpisodesCount()) {
            return null;
        }
        return mEpisodes.get(mIndex);
    }

    public int getEpisodesCount() {
        return (mEpisodes != null) ? mEpisodes.size() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor below.
        dest.writeParcelable(this.mSeason, flags);
        dest.writeTypedList(this.mEpisodes);
        dest.writeInt(this.mIndex);
    }

    protected SeasonAssetWithEpisodesAssets(Parcel in) {
        this.mSeason = in.readParcelable(CTVVodAsset.class.getClassLoader());
        this.mEpisodes = in.createTypedArrayList(CTVVodAsset.CREATOR);
        this.mIndex = in.readInt();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<SeasonAssetWithEpisodesAssets> CREATOR = new Parcelable.Creator<SeasonAssetWithEpisodesAssets>() {
        @Override
        public SeasonAssetWithEpisodesAssets createFromParcel(Parcel source) {
            return new SeasonAssetWithEpisodesAssets(source);
        }

        @Override
        public SeasonAssetWithEpisodesAssets[] newArray(int size) {
            return new SeasonAssetWithEpisodesAssets[size];
        }
    };
}
