package com.zenbezo.cellcomtvsdk.enums;

/**
 * What a channel plays. CTVChannelItem parcels it by ordinal, so keep this order.
 */
public enum CTVChannelContentType {
    UNKNOWN, LIVE, PLAYLIST
}
