/*
 * Request body with a single equipment id that Gson writes under "equipmentId"; a null id is left
 * out by default.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of setEquipmentInformationMap.ajax: the equipment to provision.
 */
public class CTVSetEquipmentRequestBody {

    @SerializedName("equipmentId")
    private String mEquipmentId;

    public CTVSetEquipmentRequestBody(String equipmentId) {
        mEquipmentId = equipmentId;
    }
}
