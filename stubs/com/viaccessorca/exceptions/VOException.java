/*
 * Stand-in for com.viaccessorca.exceptions.VOException of the player SDK (not served by any
 * registry): the error the player device reports.
 */
package com.viaccessorca.exceptions;

public class VOException extends Exception {

    public VOException(String message) {
        super(message);
    }
}
