package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.data.CTVMusicManager.MusicContentType;

import java.util.ArrayList;

/**
 * A menu entry or package of the music service. Level, top-level type and artist id are set by
 * the client, not read from JSON.
 */
public class CTVMusicCategory {

    @SerializedName("id")
    private int mID;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private MusicContentType mType;

    @SerializedName("banner")
    private Banner mBanner;

    private transient MusicCategoryLevel mLevel;
    private transient MusicCategoryTL_Type mTlType;
    private transient String mArtistId;

    public int getID() {
        return mID;
    }

    public void setId(int id) {
        mID = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public MusicContentType getType() {
        return mType;
    }

    public void setType(MusicContentType type) {
        mType = type;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public void setLevel(MusicCategoryLevel level) {
        mLevel = level;
    }

    public MusicCategoryTL_Type getTlType() {
        return mTlType;
    }

    public void setTlType(MusicCategoryTL_Type tlType) {
        mTlType = tlType;
    }

    public void setArtistId(String artistId) {
        mArtistId = artistId;
    }

    /**
     * The jumbo slider items of a top-level category.
     */
    public static class Banner {
        @SerializedName("items")
        private ArrayList<CTVAbsMusicAsset> mItems;

        public ArrayList<CTVAbsMusicAsset> getItems() {
            return mItems;
        }
    }

    /**
     * tl: top level of the root menu; sc: a sub category.
     */
    public enum MusicCategoryLevel {
        tl, sc
    }

    public enum MusicCategoryTL_Type {
        volumeHome, newMusic, unknown, myMusic, moodMusic, genreMusic
    }
}
