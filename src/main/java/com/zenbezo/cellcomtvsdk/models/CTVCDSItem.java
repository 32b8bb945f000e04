/*
 * Gson serializes this object into the CDS poll request. Callers set the equipment id and time
 * since sync, then edit the criteria through getCriteria, which returns the live list.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the CDS poll. Criterion 0 watches EPG changes; criterion 1 watches channel and EPG
 * changes of the accounts in its data references.
 */
public class CTVCDSItem {

    @SerializedName("equipmentId")
    private String mEquipmentId;
    @SerializedName("timeSinceSync")
    private long mTimeSinceSync;
    /**
     * True from the constructor, so a new item asks for an immediate response unless a caller
     * clears it.
     */
    @SerializedName("immediateResponse")
    private boolean mImmediateResponse;
    @SerializedName("criteria")
    private List<CTVCDSCriteria> mCriteria;

    public CTVCDSItem() {
        mImmediateResponse = true;
        mCriteria = new ArrayList<>();
        // Criterion 0 gets a null data reference list. Criterion 1 gets an empty mutable list that
        // callers fill with account ids.
        mCriteria.add(new CTVCDSCriteria("0", null));
        mCriteria.add(new CTVCDSCriteria("1", new ArrayList<String>()));
    }

    public void setEquipmentId(String equipmentId) {
        this.mEquipmentId = equipmentId;
    }

    public void setTimeSinceSync(long timeSinceSync) {
        this.mTimeSinceSync = timeSinceSync;
    }

    public void setImmediateResponse(boolean immediateResponse) {
        this.mImmediateResponse = immediateResponse;
    }

    public List<CTVCDSCriteria> getCriteria() {
        return mCriteria;
    }
}
