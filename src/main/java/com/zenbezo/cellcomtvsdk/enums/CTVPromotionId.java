package com.zenbezo.cellcomtvsdk.enums;

/**
 * Promotion lists; name() is the promotion id the server knows.
 */
public enum CTVPromotionId {
    ScreensLinearChannels, MobileLinearChannels, AppleHomeSliders, MobileHomeSliders, ScreensJamboPool, VodMobile
}
