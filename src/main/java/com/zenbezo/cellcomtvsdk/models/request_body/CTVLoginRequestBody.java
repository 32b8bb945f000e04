package com.zenbezo.cellcomtvsdk.models.request_body;

import com.google.gson.annotations.SerializedName;

/**
 * Body of login.ajax: the account to log in to.
 */
public class CTVLoginRequestBody {

    @SerializedName("accountId")
    private String mAccountId;

    public CTVLoginRequestBody(String accountId) {
        mAccountId = accountId;
    }
}
