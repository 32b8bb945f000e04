/*
 * Base for result payloads; holds the error object, package-visible so AbsKalturaResponse reads it
 * directly.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs;

public class AbsKalturaResult {
    AbsKalturaError error;

    public AbsKalturaError getError() {
        return error;
    }
}
