package com.zenbezo.cellcomtvsdk.models.volume;

import java.util.ArrayList;

/**
 * A playlist and its songs, as one result for the listeners.
 */
public class CTVMusicPlaylistWithSongs {

    private final CTVMusicPlaylistAsset mPlaylist;
    private final ArrayList<CTVMusicSongAsset> mSongs;

    public CTVMusicPlaylistWithSongs(CTVMusicPlaylistAsset playlist, ArrayList<CTVMusicSongAsset> songs) {
        mPlaylist = playlist;
        mSongs = songs;
    }
}
