/*
 * Holds an image base URL and four path parts, and builds each full URL by plain concatenation of
 * the base with a part. No separator is added, so base "img/" and part "a.png" give "img/a.png". A
 * null base or part turns into the text "null" in the result, as Java string concatenation does.
 */
package com.zenbezo.cellcomtvsdk.models;

public class CTVHodorImageResponse {

    private String primaryUrl;
    private String androidCurrentHodor;
    private String androidCurrentRegular;
    private String androidRegularOptional;
    private String androidHodorOptional;

    public String getAndroidCurrentHodorUrl() {
        return primaryUrl + androidCurrentHodor;
    }

    public String getAndroidCurrentRegularUrl() {
        return primaryUrl + androidCurrentRegular;
    }

    public String getAndroidRegularOptionalUrl() {
        return primaryUrl + androidRegularOptional;
    }

    public String getAndroidHodorOptionalUrl() {
        return primaryUrl + androidHodorOptional;
    }

    @Override
    public String toString() {
        return
                getAndroidCurrentHodorUrl() + "\n" +
                getAndroidCurrentRegularUrl() + "\n" +
                getAndroidRegularOptionalUrl() + "\n" +
                getAndroidHodorOptionalUrl() + "\n";
    }
}
