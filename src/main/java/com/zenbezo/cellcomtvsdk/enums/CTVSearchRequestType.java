package com.zenbezo.cellcomtvsdk.enums;

/**
 * A full search or an auto-complete query.
 */
public enum CTVSearchRequestType {
    SEARCH, AUTO_COMPLETE
}
