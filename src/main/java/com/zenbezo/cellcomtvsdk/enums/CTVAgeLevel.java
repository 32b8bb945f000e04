package com.zenbezo.cellcomtvsdk.enums;

/**
 * The parental level a user chose, from the strictest to none. getRating() is the content rating
 * text that the level stands for ("8", "14", "18"); AGE_NONE stands for no rating.
 */
public enum CTVAgeLevel {
    AGE_NONE(""),
    AGE_8("8"),
    AGE_14("14"),
    AGE_18("18");

    private final String mRating;

    CTVAgeLevel(String rating) {
        mRating = rating;
    }

    public String getRating() {
        return mRating;
    }
}
