/*
 * Gson-mapped login session holding the ks string, its refresh token and its expiry in epoch
 * seconds, with isKsValid checking that expiry against the clock.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResult;

public class KLoginSession extends AbsKalturaResult{

    @SerializedName("objectType")
    String objectType;

    @SerializedName("refreshToken")
    String refreshToken;

    @SerializedName("expiry")
    Long expiry;

    @SerializedName("ks")
    String ks;


    public String getObjectType() {
        return objectType;
    }


    public Long getExpiry() {
        return expiry;
    }

    public String getKs() {
        return ks;
    }

    public String getRefreshToken() {
        return refreshToken;
    }



    // expiry is in seconds
    public boolean isKsValid(){
        // Milliseconds are divided down to seconds and compared strictly: at 5,000,999 ms now is
        // 5000 s, so expiry 5001 is valid and 5000 is not; expiry is unboxed here, so it must be
        // non-null.
        return (expiry > System.currentTimeMillis() / 1000L);
    }


}
