/*
 * Builds a request map filled only with fixed entries, among them a result range from 1 to 40
 * ordered by name. The constructor takes no arguments, so any differing value needs a later put on
 * the map.
 */
package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import java.util.HashMap;

public class CTVRadioStationRequestBody extends HashMap<String, Object> {
    public CTVRadioStationRequestBody() {
        super();
        put("ApplicationKey", "MusicVolume");
        put("MSISDN", "");
        put("SessionTicket", "YOUR_SESSION_TICKET");
        put("channelid", 37);
        put("clientid", "sdk");
        put("languageid", 1);
        put("orderby", "Name");
        put("requestfrom", 1);
        put("requestto", 40);
        put("sourceip", "127.0.0.1");
        put("usergik", 0);
        put("wstype", "csp");
    }
}
