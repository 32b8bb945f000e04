package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the songs request for a user's playlist (favorites service).
 */
public class CTVGetSongsForPlaylistUserRequestBody extends HashMap<String, Object> {
    public CTVGetSongsForPlaylistUserRequestBody(String playlistId, int pageLimit) {
        super();
        put("id", playlistId);
        put("pageLimit", pageLimit);
    }
}
