package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the playlist details request.
 */
public class CTVGetPlaylistRequestBody extends HashMap<String, Object> {
    public CTVGetPlaylistRequestBody(String playlistID) {
        super();
        put("id", playlistID);
    }
}
