package com.zenbezo.cellcomtvsdk.enums;

/**
 * Represents an enum values of ctv asset types.
 */
public enum CTVAssetType {

    MOVIE,
    SERIES,
    SEASON,
    EPISODE,
    PLAYOUT,
    LIVE_PROGRAMME,
    NETFLIX,
    RADIO,
    CINEMA,
    AMAZON,
    /**
     * The spelling is part of the constant name, so renaming it changes name() and valueOf()
     * results.
     */
    UNKNONW
}
