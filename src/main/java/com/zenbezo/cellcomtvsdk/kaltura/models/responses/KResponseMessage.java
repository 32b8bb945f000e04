package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaError;

/**
 * One message of a playback context reply (for example why playback is not allowed): the same
 * objectType, code and message as a result's error.
 */
public class KResponseMessage extends AbsKalturaError {
}
