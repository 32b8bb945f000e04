package com.zenbezo.cellcomtvsdk.models.volume;

import java.util.ArrayList;

/**
 * An album and its songs, as one result for the listeners.
 */
public class CTVMusicAlbumWithSongs {

    private final CTVMusicAlbumAsset mAlbum;
    private final ArrayList<CTVMusicSongAsset> mSongs;

    public CTVMusicAlbumWithSongs(CTVMusicAlbumAsset album, ArrayList<CTVMusicSongAsset> songs) {
        mAlbum = album;
        mSongs = songs;
    }
}
