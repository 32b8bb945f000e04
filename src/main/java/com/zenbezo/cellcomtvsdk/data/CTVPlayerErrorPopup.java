package com.zenbezo.cellcomtvsdk.data;

/**
 * Texts of a player error popup, read from a "norrira.popup.*" custom config; no member is read
 * yet.
 */
public class CTVPlayerErrorPopup {
}
