/*
 * The reply to a Hodor eligibility check. Gson maps the capitalised JSON keys onto the fields. The
 * values stay raw strings, except for the nested CTVDiscountResponse. The setters let callers fill
 * or override an instance by hand. isEligible is the only method that interprets a value, turning
 * the IsEligible string into a boolean.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

public class CTVHodorEligibleResponse {
    /**
     * Kept as the raw string from IsEligible; getEligible returns it unchanged, while isEligible
     * interprets it.
     */
    @SerializedName("IsEligible")
    String mEligible;
    @SerializedName("HodorStatus")
    String HodorStatus;
    @SerializedName("AssetExternalId")
    String AssetExternalId;
    @SerializedName("Ban")
    String Ban;
    @SerializedName("SubscriberNo")
    String SubscriberNo;
    @SerializedName("HodorStatusDescription")
    String mHodorStatusDescription;
    @SerializedName("SystemSource")
    String SystemSource;
    @SerializedName("ProductType")
    String ProductType;

    /**
     * Null when the reply has no Discount object.
     */
    @SerializedName("Discount")
    CTVDiscountResponse Discount;

    public String getHodorStatusDescription() {
        return mHodorStatusDescription;
    }

    public void setHodorStatusDescription(String hodorStatusDescription) {
        mHodorStatusDescription = hodorStatusDescription;
    }

    public String getEligible() {
        return mEligible;
    }

    /**
     * True only for the exact string "Y"; "y", "yes", "N", an empty string or null all give false.
     */
    public boolean isEligible(){
        return mEligible != null && mEligible.equals("Y");
    }

    public void setEligible(String eligible) {
        mEligible = eligible;
    }

    public String getHodorStatus() {
        return HodorStatus;
    }

    public void setHodorStatus(String hodorStatus) {
        HodorStatus = hodorStatus;
    }

    public String getAssetExternalId() {
        return AssetExternalId;
    }

    public void setAssetExternalId(String assetExternalId) {
        AssetExternalId = assetExternalId;
    }

    public String getBan() {
        return Ban;
    }

    public void setBan(String ban) {
        Ban = ban;
    }

    public String getSubscriberNo() {
        return SubscriberNo;
    }

    public void setSubscriberNo(String subscriberNo) {
        SubscriberNo = subscriberNo;
    }

    public String getSystemSource() {
        return SystemSource;
    }

    public void setSystemSource(String systemSource) {
        SystemSource = systemSource;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public CTVDiscountResponse getDiscount() {
        return Discount;
    }

    public void setDiscount(CTVDiscountResponse discount) {
        Discount = discount;
    }
}
