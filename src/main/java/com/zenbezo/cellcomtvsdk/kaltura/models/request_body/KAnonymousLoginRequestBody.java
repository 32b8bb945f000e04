/*
 * Holds the device id and the partner id that together make up an anonymous login request.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.request_body;

public class KAnonymousLoginRequestBody {
    String udid; //device id
    String partnerId = "YOUR_PARTNER_ID";

    //Constructors
    public KAnonymousLoginRequestBody(String deviceID) {
        this.udid = deviceID;
    }
}
