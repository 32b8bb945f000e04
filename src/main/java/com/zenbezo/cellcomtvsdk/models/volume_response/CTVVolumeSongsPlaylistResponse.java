/*
 * Gson target for a catalogue playlist's songs. Each "content" element becomes a
 * CTVMusicSongAsset; the list is null when missing.
 */
package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicSongAsset;

import java.util.ArrayList;

/**
 * The songs of a catalogue playlist.
 */
public class CTVVolumeSongsPlaylistResponse {

    @SerializedName("content")
    private ArrayList<CTVMusicSongAsset> mContent;

    public ArrayList<CTVMusicSongAsset> getContent() {
        return mContent;
    }
}
