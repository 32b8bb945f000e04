/*
 * Gson-filled country entry, read-only after parsing; the getter names keep the m prefix of their
 * fields.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Country code and name (getCountries.ajax).
 */
public class CTVCountry {

    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;

    public String getmCode() {
        return mCode;
    }

    public String getmName() {
        return mName;
    }
}
