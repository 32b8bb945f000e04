package com.zenbezo.cellcomtvsdk.enums;

/**
 * The kind of client the SDK runs on.
 */
public enum CTVClientType {
    TV, MOBILE, TABLET
}
