/*
 * The discount part of a Hodor eligibility reply, nested in CTVHodorEligibleResponse. The discount
 * type and both prices stay raw strings exactly as received, under capitalised JSON keys, so any
 * numeric use must parse them.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

public class CTVDiscountResponse {
    @SerializedName("Type")
    String Type;
    @SerializedName("DiscountPrice")
    String DiscountPrice;
    @SerializedName("DiscountPriceWithTax")
    String DiscountPriceWithTax;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getDiscountPriceWithTax() {
        return DiscountPriceWithTax;
    }

    public void setDiscountPriceWithTax(String discountPriceWithTax) {
        DiscountPriceWithTax = discountPriceWithTax;
    }
}
