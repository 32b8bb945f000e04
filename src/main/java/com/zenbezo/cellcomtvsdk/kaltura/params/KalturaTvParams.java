package com.zenbezo.cellcomtvsdk.kaltura.params;

/**
 * Kaltura parameters of the TV client.
 */
public class KalturaTvParams extends KalturaGeneralParams {

    public KalturaTvParams() {
        super("com.norrira.cellcomtv.tv", "AndroidTV");
    }
}
