/*
 * Models a music search reply as Gson reads it: each field comes from the key in its annotation,
 * and lists stay null and counts stay 0 when their keys are absent. Most getters return these
 * fields as they are. Top results arrive as loosely typed maps, so getTopResults converts each one
 * into the concrete asset class that its Type value names.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicAlbumAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicArtistAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicPlaylistAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicSongAsset;

import java.util.ArrayList;

/**
 * Search Response for the Volume music service
 */
@SuppressWarnings("unused")
public class CTVSearchResponse {

    @SerializedName("Status")
    private String mStatus;

    @SerializedName("Error")
    private String mError;

    @SerializedName("Suggestions")
    private ArrayList<CTVAbsMusicAsset> mSuggestions;

    @SerializedName("Albums")
    private ArrayList<CTVMusicAlbumAsset> mAlbums;

    @SerializedName("Artists")
    private ArrayList<CTVMusicArtistAsset> mArtists;

    @SerializedName("Songs")
    private ArrayList<CTVMusicSongAsset> mSongs;

    @SerializedName("Playlists")
    private ArrayList<CTVMusicPlaylistAsset> mPlaylists;

    @SerializedName("SongsTotalCount")
    private int mSongsTotalCount;

    @SerializedName("AlbumsTotalCount")
    private int mAlbumsTotalCount;

    @SerializedName("ArtistsTotalCount")
    private int mArtistsTotalCount;

    @SerializedName("PlaylistsTotalCount")
    private int mPlaylistsTotalCount;

    @SerializedName("LyricsTotalCount")
    private int mLyricsTotalCount;

    @SerializedName("TotalCount")
    private int mTotalCount;

    /**
     * Declared with Object elements so Gson keeps each mixed-type entry as a map; getTopResults
     * does the typed conversion when called.
     */
    @SerializedName("TopResults")
    private ArrayList<Object> mTopResults;

    /**
     * Returns the parsed list itself, not a copy, and null if the reply had no Artists key.
     */
    public ArrayList<CTVMusicArtistAsset> getArtists() {
        return mArtists;
    }

    public ArrayList<CTVMusicAlbumAsset> getAlbums() {
        return mAlbums;
    }

    public ArrayList<CTVMusicPlaylistAsset> getPlaylists() {
        return mPlaylists;
    }

    public ArrayList<CTVMusicSongAsset> getSongs() {
        return mSongs;
    }

    /**
     * Builds a new list on each call, empty rather than null when the key was absent; entries
     * whose Type is missing or not one of the four names below are skipped.
     */
    public ArrayList<CTVAbsMusicAsset> getTopResults() {
        ArrayList<CTVAbsMusicAsset> response = new ArrayList<>();
        if(mTopResults!=null){
            String assetType;
            for (Object topResultObject : mTopResults) {
                // Each entry is expected to be a JSON object, which Gson reads into a
                // LinkedTreeMap when the target type is Object.
                assetType = (String)((LinkedTreeMap) topResultObject).get("Type");
                CTVAbsMusicAsset item = null;
                Gson gson = new Gson();
                // Re-serializes the map so Gson can bind it to the subclass chosen by Type; for
                // example, an entry with Type Album becomes a CTVMusicAlbumAsset marked album.
                String topResultItem = gson.toJson(topResultObject);
                if(assetType==null){
                    // A missing Type becomes empty so the string switch gets no null and the entry
                    // matches no case.
                    assetType = "";
                }
                switch (assetType) {
                    case "Song":
                        item = gson.fromJson(topResultItem, CTVMusicSongAsset.class);
                        item.setItemType(CTVAbsMusicAsset.MusicAssetTypes.song);
                        break;
                    case "Artist":
                        item = gson.fromJson(topResultItem, CTVMusicArtistAsset.class);
                        item.setItemType(CTVAbsMusicAsset.MusicAssetTypes.artist);
                        break;
                    case "Album":
                        item = gson.fromJson(topResultItem, CTVMusicAlbumAsset.class);
                        item.setItemType(CTVAbsMusicAsset.MusicAssetTypes.album);
                        break;
                    case "Playlist":
                        item = gson.fromJson(topResultItem, CTVMusicPlaylistAsset.class);
                        item.setItemType(CTVAbsMusicAsset.MusicAssetTypes.playlist);
                        break;
                }
                // item is still null for unmatched types, which keeps those entries out of the
                // result.
                if(item!=null){
                    response.add(item);
                }
            }
        }
        return response;
    }

    public ArrayList<CTVAbsMusicAsset> getSuggestions() {
        return mSuggestions;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Totals come from the reply's own count fields, not from list sizes.
     */
    public int getSongsTotalCount() {
        return mSongsTotalCount;
    }

    public int getAlbumsTotalCount() {
        return mAlbumsTotalCount;
    }

    public int getArtistsTotalCount() {
        return mArtistsTotalCount;
    }

    public int getPlaylistsTotalCount() {
        return mPlaylistsTotalCount;
    }

    public int getLyricsTotalCount() {
        return mLyricsTotalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public String getError() {
        return mError;
    }

}
