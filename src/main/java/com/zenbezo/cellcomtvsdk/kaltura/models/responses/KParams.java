/*
 * Maps the params object of the serve-by-device response, grouping the API version with the
 * Gateways, FilesFormat and MediaTypes sections as nested objects.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;

public class KParams {

    @SerializedName("apiVersion")
    private String mApiVersion;

    /**
     * Named without the m prefix of its siblings; Gson matches the SerializedName key, not the
     * field name.
     */
    @SerializedName("Gateways")
    private KGateways Gateways;

    @SerializedName("FilesFormat")
    private KFilesFormat mFileFormat;

    @SerializedName("MediaTypes")
    private KMediaTypes mMediaTypes;


    public KFilesFormat getFileFormat() {
        return mFileFormat;
    }

    public KGateways getGateways() {
        return Gateways;
    }

    public KMediaTypes getMediaTypes() {
        return mMediaTypes;
    }

    public String getApiVersion() {
        return mApiVersion;
    }
}
