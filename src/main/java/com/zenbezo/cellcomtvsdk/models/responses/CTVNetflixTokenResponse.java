package com.zenbezo.cellcomtvsdk.models.responses;

/**
 * Reply of the Netflix token request; no member is read.
 */
public class CTVNetflixTokenResponse {
}
