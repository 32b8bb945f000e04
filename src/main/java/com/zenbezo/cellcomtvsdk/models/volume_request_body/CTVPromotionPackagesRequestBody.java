/*
 * Builds a string-keyed request map naming a parent by numeric ID and type plus a page number; the
 * page limit key is present only when a non-null limit is given.
 */
package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import android.support.annotation.Nullable;

import java.util.HashMap;

public class CTVPromotionPackagesRequestBody extends HashMap<String, Object>{
    public CTVPromotionPackagesRequestBody(int parentId, String parentType, @Nullable Integer pageLimit, int page) {
        super();
        put("parentId", parentId);
        put("parentType", parentType);
        if (pageLimit != null) {
            put("pageLimit", pageLimit);
        }
        put("page", page);
    }
}
