package com.zenbezo.cellcomtvsdk.kaltura.params;

/**
 * Kaltura parameters of the phone and tablet clients.
 */
public class KalturaMobileParams extends KalturaGeneralParams {

    public KalturaMobileParams() {
        super("com.norrira.cellcomtv", "Android");
    }
}
