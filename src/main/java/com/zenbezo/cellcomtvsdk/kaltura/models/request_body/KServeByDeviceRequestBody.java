package com.zenbezo.cellcomtvsdk.kaltura.models.request_body;

/**
 * Body of the serveByDevice configuration request, serialized by field name.
 */
public class KServeByDeviceRequestBody {
    String applicationName;
    String clientVersion;
    String platform;
    String udid; //device id
    String partnerId;

    public KServeByDeviceRequestBody(String applicationName, String clientVersion, String platform, String udid, String partnerId) {
        this.applicationName = applicationName;
        this.clientVersion = clientVersion;
        this.platform = platform;
        this.udid = udid;
        this.partnerId = partnerId;
    }
}
