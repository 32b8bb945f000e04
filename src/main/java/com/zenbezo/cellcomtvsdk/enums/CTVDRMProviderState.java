package com.zenbezo.cellcomtvsdk.enums;

/**
 * Which DRM provider a live channel URL is fetched for.
 */
public enum CTVDRMProviderState {
    UNKNOWN, PRIMARY, SECONDARY, HEARING_IMPAIRMENT
}
