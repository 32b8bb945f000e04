package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of the history service's requests: the user and how many items to return.
 */
public class CTVRecentlySearchRequestBody extends HashMap<String, Object> {
    public CTVRecentlySearchRequestBody(String userId, int numberOfItems) {
        super();
        put("userId", userId);
        put("numberOfItems", numberOfItems);
    }
}
