package com.zenbezo.cellcomtvsdk.enums;

/**
 * EPA report kinds; the constant name is sent as the reportType value.
 */
public enum CTVEPAReportType {
    error, HLSPlaylist, nfxEvent, amzEvent
}
