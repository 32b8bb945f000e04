package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * Recently searched artists, delivered as a CTVRecentlySearchedResponse.
 */
public class CTVRecentlySearchedArtistsResponse extends CTVRecentlySearchedResponse {
}
