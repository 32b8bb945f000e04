package com.zenbezo.cellcomtvsdk.exceptions;

/**
 * The server refused the digest authorization again after the challenge was answered.
 */
public class DigistUnSuccessfulException extends Exception {

    public DigistUnSuccessfulException() {
        super("Digest authentication was not successful");
    }
}
