/*
 * Carries the parameters of a playback-context request for one asset; the constructor wraps the
 * context and file id into a nested ContextData object, and setKs is the only member that can
 * change the body after construction.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.request_body;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.ContextData;

public class KPlaybackContextRequestBody {
    private String apiVersion;
    private String ks;
    private int assetId;
    private String assetType;
    private ContextData contextDataParams;

    public KPlaybackContextRequestBody(String apiVersion, String ks, int assetId, String assetType, String context, String assetFileId) {
        this.apiVersion = apiVersion;
        this.ks = ks;
        this.assetId = assetId;
        this.assetType = assetType;
        contextDataParams = new ContextData(context, assetFileId);
    }

    public void setKs(String ks) {
        this.ks = ks;
    }
}
