package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the album songs request: one page of the album's songs.
 */
public class CTVGetSongsForAlbumRequestBody extends HashMap<String, Object> {
    public CTVGetSongsForAlbumRequestBody(String albumId, int page, int pageLimit) {
        super();
        put("id", albumId);
        put("page", page);
        put("pageLimit", pageLimit);
    }
}
