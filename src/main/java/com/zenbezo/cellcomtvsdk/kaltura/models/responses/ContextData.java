/*
 * Nested context parameters of a playback-context request: the context value and a single asset
 * file id.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

public class ContextData {
    private String context;
    private String assetFileIds;

    public ContextData(String context, String fileId) {
        this.context = context;
        this.assetFileIds = fileId;
    }
}
