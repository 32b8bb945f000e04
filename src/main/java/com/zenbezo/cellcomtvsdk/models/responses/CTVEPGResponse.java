package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;

import java.util.List;

/**
 * Programme list of one channel for one day.
 */
public class CTVEPGResponse {

    @SerializedName("programs")
    private List<CTVEPGProgram> mPrograms;

    public List<CTVEPGProgram> getPrograms() {
        return mPrograms;
    }
}
