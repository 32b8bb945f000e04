/*
 * Three recording kinds: past recordings, future recordings and series recordings.
 */
package com.norrira.cellcomtv.enums;

public enum  NPVRRecordingType {
    PAST_RECORDINGS, FUTURE_RECORDING,SERIES_RECORDING
}
