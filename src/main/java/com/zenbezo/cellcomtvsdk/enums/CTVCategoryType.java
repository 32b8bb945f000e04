package com.zenbezo.cellcomtvsdk.enums;

/**
 * VOD category kinds. CTVCategoryItem parcels the type by ordinal, so keep this order.
 */
public enum CTVCategoryType {
    UNKNOWN, TL, SC, SR, SN
}
