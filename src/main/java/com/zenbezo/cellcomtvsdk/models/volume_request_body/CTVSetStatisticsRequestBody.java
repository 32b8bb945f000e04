/*
 * Builds one usage statistics event body as a map with seven keys, named like the constructor's
 * parameters.
 */
package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

/**
 * Body of a usage statistics event.
 */
public class CTVSetStatisticsRequestBody extends HashMap<String, Object> {
    public CTVSetStatisticsRequestBody(String userId, int eventTypeId, int entityId, String entityType, int productId, String appVersion, boolean offline) {
        super();
        // HashMap accepts null values, so a null userId or entityType still becomes an entry with
        // a null value.
        put("userId", userId);
        put("eventTypeId", eventTypeId);
        put("entityId", entityId);
        put("entityType", entityType);
        put("productId", productId);
        put("appVersion", appVersion);
        put("offline", offline);
    }
}
