package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * Recently searched albums, delivered as a CTVRecentlySearchedResponse.
 */
public class CTVRecentlySearchedAlbumsResponse extends CTVRecentlySearchedResponse {
}
