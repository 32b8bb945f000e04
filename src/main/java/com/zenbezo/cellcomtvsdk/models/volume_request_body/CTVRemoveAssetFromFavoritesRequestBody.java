package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Body of the favorites add and remove requests: the assets (as their JSON maps), the user and
 * the local time of the change.
 */
public class CTVRemoveAssetFromFavoritesRequestBody extends HashMap<String, Object> {
    public CTVRemoveAssetFromFavoritesRequestBody(ArrayList<HashMap<String, Object>> assets, String userId, String time) {
        super();
        put("assets", assets);
        put("userId", userId);
        put("time", time);
    }
}
