/*
 * Holds a music search reply as Gson binds it from JSON: per-kind result lists with their total
 * counts, a status and an error string. Songs, albums, artists and playlists arrive already typed.
 * Top results are kept raw and become typed assets only when getTopResults runs, which reads each
 * entry's Type field, turns the entry back into JSON and parses it again as the matching asset
 * class. The other getters return stored fields directly, so a list getter returns null when the
 * reply lacks that key.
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

public class CTVMusicSearchResponse {

    @SerializedName("Status")
    private String mStatus;
    @SerializedName("Songs")
    private ArrayList<CTVMusicSongAsset> mSongs;
    /**
     * Counts are read from the reply as sent, not computed from list sizes; a missing key leaves
     * the value at 0.
     */
    @SerializedName("SongsTotalCount")
    private int mSongsTotalCount;
    /**
     * Kept untyped because entries mix asset kinds; Gson stores each JSON object held as Object as
     * a LinkedTreeMap, which getTopResults depends on.
     */
    @SerializedName("TopResults")
    private ArrayList<Object> mTopResults;
    @SerializedName("Suggestions")
    private ArrayList<CTVAbsMusicAsset> mSuggestions;
    @SerializedName("Albums")
    private ArrayList<CTVMusicAlbumAsset> mAlbums;
    @SerializedName("AlbumsTotalCount")
    private int mAlbumsTotalCount;
    @SerializedName("Artists")
    private ArrayList<CTVMusicArtistAsset> mArtists;
    @SerializedName("ArtistsTotalCount")
    private int mArtistsTotalCount;
    @SerializedName("Playlists")
    private ArrayList<CTVMusicPlaylistAsset> mPlaylists;
    @SerializedName("PlaylistsTotalCount")
    private int mPlaylistsTotalCount;
    @SerializedName("LyricsTotalCount")
    private int mLyricsTotalCount;
    @SerializedName("TotalCount")
    private int mTotalCount;
    @SerializedName("Error")
    private String mError;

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
     * Converts the raw top results into typed assets in their original order, building a new list
     * on every call; with no top results it returns an empty list, not null.
     */
    public ArrayList<CTVAbsMusicAsset> getTopResults() {
        ArrayList<CTVAbsMusicAsset> result = new ArrayList<>();
        if (mTopResults == null) return result;
        for (Object musicAsset : mTopResults) {
            // A missing Type key gives null here rather than an exception.
            String assetType = (String) ((LinkedTreeMap) musicAsset).get("Type");
            Gson gson = new Gson();
            // Round-tripping the map through JSON lets Gson bind it to a concrete class using that
            // class's field mappings.
            String entityStr = gson.toJson(musicAsset);
            // Switching on a null String throws NullPointerException, so null becomes an empty
            // string, which matches no case.
            if (assetType == null) {
                assetType = "";
            }
            CTVAbsMusicAsset parsedAsset = null;
            // Matching is exact and case-sensitive: "Album" yields a CTVMusicAlbumAsset tagged
            // album, while "album" or an unknown type leaves parsedAsset null.
            switch (assetType) {
                case "Song":
                    CTVMusicSongAsset song = gson.fromJson(entityStr, CTVMusicSongAsset.class);
                    // The item type is set after parsing so callers holding the shared base type
                    // can still tell the concrete kind.
                    song.setItemType(CTVAbsMusicAsset.MusicAssetTypes.song);
                    parsedAsset = song;
                    break;
                case "Album":
                    CTVMusicAlbumAsset album = gson.fromJson(entityStr, CTVMusicAlbumAsset.class);
                    album.setItemType(CTVAbsMusicAsset.MusicAssetTypes.album);
                    parsedAsset = album;
                    break;
                case "Artist":
                    CTVMusicArtistAsset artist = gson.fromJson(entityStr, CTVMusicArtistAsset.class);
                    artist.setItemType(CTVAbsMusicAsset.MusicAssetTypes.artist);
                    parsedAsset = artist;
                    break;
                case "Playlist":
                    CTVMusicPlaylistAsset playlist = gson.fromJson(entityStr, CTVMusicPlaylistAsset.class);
                    playlist.setItemType(CTVAbsMusicAsset.MusicAssetTypes.playlist);
                    parsedAsset = playlist;
                    break;
            }
            // Unrecognized entries are dropped, so three entries typed Song, Video and Artist give
            // a list of two.
            if (parsedAsset != null) {
                result.add(parsedAsset);
            }

        }

        return result;
    }

    public ArrayList<CTVAbsMusicAsset> getSuggestions() {
        return mSuggestions;
    }

    public String getStatus() {
        return mStatus;
    }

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
