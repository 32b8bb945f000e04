/*
 * Seven playback kinds: trailer, VOD movie and episode, live, playlist, recording, UNKNOWN.
 */
package com.norrira.cellcomtv.enums;

public enum PlayerMode {
    TRAILER,
    VOD_MOVIE,
    VOD_EPISODE,
    LIVE,
    PLAYLIST,
    RECORDING,
    UNKNOWN
}
