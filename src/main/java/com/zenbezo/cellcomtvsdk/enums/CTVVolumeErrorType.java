/*
 * Error types for music and radio features, each carrying a code string returned by getString;
 * constants built without an argument keep the default code.
 */
package com.zenbezo.cellcomtvsdk.enums;

import com.zenbezo.cellcomtvsdk.interfaces.CTVError;

/**
 * Represent an enum values of ctv volume error types.
 */
public enum CTVVolumeErrorType implements CTVError {
    noError,
    internetError,
    baseDomainError,
    rootMenuError,
    loginError,
    errorFetchingAlbumSongs,
    /**
     * Two constants share code 931, so the code alone cannot tell them apart.
     */
    errorFetchArtistFailed("931"),
    errorFetchPlaylistFailed("931"),
    errorFetchingMainGenrePlaylist,
    errorFetchingRadioStationList,
    errorFetchingArtistRadio,
    errorFetchingPlaylistSongs,
    errorFetchingRadioStationEpg,
    errorFetchingRadioStationSongs,
    errorFetchingRadioStations,
    songPlayingError,
    radioPlayingError,
    musicFavoritesError,
    musicSearchError,
    failedToFetchUrl("901"),
    failedToPlayUrl("902");

    public static final String DEFAULT_VOLUME_ERROR_NUMBER = "929";
    /**
     * The field initializer runs before the constructor body, so the one-argument constructor
     * overwrites it while the no-argument one keeps the default.
     */
    private String mErrorNumber = CTVVolumeErrorType.DEFAULT_VOLUME_ERROR_NUMBER;

    CTVVolumeErrorType() {
    }

    CTVVolumeErrorType(String errorNumber) {
        this.mErrorNumber = errorNumber;
    }

    @Override
    public String getString() {
        return getErrorNumber();
    }

    public String getErrorNumber() {
        return mErrorNumber;
    }
}
