package com.zenbezo.cellcomtvsdk.models.responses;

/**
 * Result of the rent confirm; no member is read, it is handed to the rent listeners.
 */
public class CTVRentVODConfirmResponse {
}
