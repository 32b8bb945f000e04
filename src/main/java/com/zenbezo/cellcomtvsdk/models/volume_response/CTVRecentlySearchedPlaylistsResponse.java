package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * Recently searched playlists, delivered as a CTVRecentlySearchedResponse.
 */
public class CTVRecentlySearchedPlaylistsResponse extends CTVRecentlySearchedResponse {
}
