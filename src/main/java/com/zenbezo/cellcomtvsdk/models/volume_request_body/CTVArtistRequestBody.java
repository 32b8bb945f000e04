/*
 * Builds a string-keyed request map holding an artist ID and a page number, and adds a page limit
 * entry only when the caller passes a non-null limit.
 */
package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import android.support.annotation.Nullable;

import java.util.HashMap;

public class CTVArtistRequestBody extends HashMap<String, Object> {
    public CTVArtistRequestBody(String artistID, @Nullable Integer pageLimit, int page) {
        super();
        put("id", artistID);
        if (pageLimit != null) {
            put("pageLimit", pageLimit);
        }
        put("page", page);
    }
}
