package com.zenbezo.cellcomtvsdk.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TVOD price list valid between two dates (start and stop, year-month-day). Prices are looked up
 * by index.
 */
public class CTVPriceValueResponse {

    @SerializedName("start")
    private String mStart;
    @SerializedName("stop")
    private String mStop;
    @SerializedName("prices")
    private List<String> mPrices;

    public String getStart() {
        return mStart;
    }

    public String getStop() {
        return mStop;
    }

    /**
     * Null when the index is outside the list or there are no prices.
     */
    public String getPriceByIndex(int index) {
        if (mPrices == null || index < 0 || index >= mPrices.size()) {
            return null;
        }
        return mPrices.get(index);
    }
}
