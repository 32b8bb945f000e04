/*
 * Bundles the API version, session string and action-list filter for an asset list request; the
 * constructor fixes orderBy to START_DATE_DESC for every instance, and the filter is kept by
 * reference.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.request_body;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KalturaActionListFilter;

public class KAssetActionListRequestBody {
    String apiVersion;
    String ks;
    KalturaActionListFilter filter;

    String orderBy;

    public KAssetActionListRequestBody(String apiVersion, String ks, KalturaActionListFilter filter) {
        this.apiVersion = apiVersion;
        this.ks = ks;
        orderBy = "START_DATE_DESC";
        this.filter = filter;
    }
}
