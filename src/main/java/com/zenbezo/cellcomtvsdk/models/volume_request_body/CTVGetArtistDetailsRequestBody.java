package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the artist details request.
 */
public class CTVGetArtistDetailsRequestBody extends HashMap<String, Object> {
    public CTVGetArtistDetailsRequestBody(String artistID) {
        super();
        put("id", artistID);
    }
}
