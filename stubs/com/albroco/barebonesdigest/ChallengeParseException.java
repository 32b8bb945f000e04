/*
 * Stand-in for com.albroco.barebonesdigest.ChallengeParseException (the barebones-digest library is
 * served by no registry): thrown when a WWW-Authenticate header holds no Digest challenge this
 * client can answer.
 */
package com.albroco.barebonesdigest;

public class ChallengeParseException extends Exception {

    public ChallengeParseException(String message) {
        super(message);
    }
}
