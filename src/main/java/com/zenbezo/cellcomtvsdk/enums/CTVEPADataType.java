package com.zenbezo.cellcomtvsdk.enums;

/**
 * EPA data kinds of the public EPA controller.
 */
public enum CTVEPADataType {
    error
}
