/*
 * Gson-filled language entry, read-only after parsing; the getter names keep the m prefix of their
 * fields.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Language code and name (getLanguages.ajax).
 */
public class CTVLanguage {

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
