package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accounts of the subscription; the login uses the first one.
 */
public class CTVAccountResponse {

    @SerializedName("accounts")
    private List<CTVAccount> mAccounts;

    public List<CTVAccount> getAcounts() {
        return mAccounts;
    }
}
