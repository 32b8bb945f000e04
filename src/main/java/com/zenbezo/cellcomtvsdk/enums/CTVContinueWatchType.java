package com.zenbezo.cellcomtvsdk.enums;

/**
 * The kind of a continue-watching entry (see CTVContinueWatch.getType).
 */
public enum CTVContinueWatchType {
    NONE, TVOD, PROGRAM, FINISH, SERIES, MOVIE, RADIO
}
