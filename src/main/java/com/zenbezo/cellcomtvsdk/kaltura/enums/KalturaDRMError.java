package com.zenbezo.cellcomtvsdk.kaltura.enums;

/**
 * Failures of the Kaltura VOD playback URL flow.
 */
public enum KalturaDRMError {
    NONE, NOT_LOGED_IN, VOD_NOT_FOUND, GET_ACTION_LIST_ERROR
}
