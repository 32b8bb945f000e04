/*
 * Builds the song URL request body as a map with seven keys, named like the constructor's
 * parameters.
 */
package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the song URL (token) request.
 */
public class CTVGetSongUrlRequestBody extends HashMap<String, Object> {
    public CTVGetSongUrlRequestBody(boolean stream, String songId, String mediaType, boolean download, int startPosition, int profileId, String userId) {
        super();
        // The boolean and int arguments are autoboxed into Boolean and Integer entries. Strings
        // are stored as given, null included.
        put("stream", stream);
        put("songId", songId);
        put("mediaType", mediaType);
        put("download", download);
        put("startPosition", startPosition);
        put("profileId", profileId);
        put("userId", userId);
    }
}
