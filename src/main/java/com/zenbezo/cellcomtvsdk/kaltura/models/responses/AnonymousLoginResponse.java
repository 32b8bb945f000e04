package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResponse;

/**
 * Reply of the Kaltura anonymous login; the result is the new Kaltura session (KS).
 */
public class AnonymousLoginResponse extends AbsKalturaResponse<KLoginSession> {
}
