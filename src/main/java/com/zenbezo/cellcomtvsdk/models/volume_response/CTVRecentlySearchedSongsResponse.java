package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * Recently searched songs, delivered as a CTVRecentlySearchedResponse.
 */
public class CTVRecentlySearchedSongsResponse extends CTVRecentlySearchedResponse {
}
