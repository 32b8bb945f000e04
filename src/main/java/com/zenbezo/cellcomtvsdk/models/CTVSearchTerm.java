/*
 * Gson target holding the title of one saved search; the title is null when the JSON has no
 * "title" key.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * One saved search term.
 */
public class CTVSearchTerm {

    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
