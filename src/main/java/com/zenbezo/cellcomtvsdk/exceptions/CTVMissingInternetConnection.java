package com.zenbezo.cellcomtvsdk.exceptions;

/**
 * A request failed and the connectivity check that followed failed too: there is no internet.
 */
public class CTVMissingInternetConnection extends Exception {

    public CTVMissingInternetConnection() {
        super("Missing internet connection");
    }
}
