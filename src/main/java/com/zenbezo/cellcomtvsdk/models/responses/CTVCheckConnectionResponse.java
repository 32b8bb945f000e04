/*
 * Holds one connection flag; with no annotation, Gson matches it by the field name isConnected,
 * and it stays false when the key is missing.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

public class CTVCheckConnectionResponse {
    private boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }
}
