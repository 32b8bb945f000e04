/*
 * Filter object embedded in an action-list request: an object type plus a kSql string, both
 * settable after construction, so changes made after it is passed into a request body show up in
 * that body.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

public class KalturaActionListFilter {
    private String objectType;
    private String kSql;

    public KalturaActionListFilter(String objectType, String kSql) {
        this.objectType = objectType;
        this.kSql = kSql;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getkSql() {
        return kSql;
    }

    public void setkSql(String kSql) {
        this.kSql = kSql;
    }
}
