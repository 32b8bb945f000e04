package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * One account of the subscription (listAccounts.ajax).
 */
public class CTVAccount {

    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
