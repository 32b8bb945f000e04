/*
 * Gson-mapped serve-by-device response exposing the params configuration tree and a KToken; the
 * generic argument is the AbsKalturaResult base type itself, not a concrete subclass.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResult;

public class ServeByDeviceResponse extends AbsKalturaResponse<AbsKalturaResult> {
    @SerializedName("params")
    private KParams mParams;

    @SerializedName("token")
    private KToken mToken;


    public KToken getToken() {
        return mToken;
    }

    public KParams getParams() {
        return mParams;
    }
}
