package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One criterion of the CDS poll: its correlation id, the last known version, and the data
 * references (account ids) it watches.
 */
public class CTVCDSCriteria {

    @SerializedName("correlationId")
    private String mCorrelationId;
    @SerializedName("version")
    private Long mVersion;
    @SerializedName("dataRef")
    private List<String> mDataRef;

    public CTVCDSCriteria(String correlationId, List<String> dataRef) {
        mCorrelationId = correlationId;
        mDataRef = dataRef;
    }

    public void setVersion(Long version) {
        this.mVersion = version;
    }

    public List<String> getDataRef() {
        return mDataRef;
    }

    public void setDataRef(List<String> dataRef) {
        this.mDataRef = dataRef;
    }
}
