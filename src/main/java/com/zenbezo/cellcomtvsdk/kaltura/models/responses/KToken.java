package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

/**
 * The "token" of the serveByDevice reply (ServeByDeviceResponse.getToken); no caller reads its fields.
 */
public class KToken {
}
