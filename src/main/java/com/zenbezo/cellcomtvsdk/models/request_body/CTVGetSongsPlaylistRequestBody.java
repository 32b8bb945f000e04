package com.zenbezo.cellcomtvsdk.models.request_body;

import java.util.HashMap;

/**
 * Parameters of a playlist songs request, kept as a plain map like the other music request
 * bodies: the playlist id and how many songs to return.
 */
public class CTVGetSongsPlaylistRequestBody extends HashMap<String, Object> {
    public CTVGetSongsPlaylistRequestBody(String playlistId, int pageLimit) {
        super();
        put("id", playlistId);
        put("pageLimit", pageLimit);
    }
}
