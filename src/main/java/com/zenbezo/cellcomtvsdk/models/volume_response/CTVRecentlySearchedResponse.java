package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * Answer of a recently-searched request (no reader uses its fields yet).
 */
public class CTVRecentlySearchedResponse {
}
