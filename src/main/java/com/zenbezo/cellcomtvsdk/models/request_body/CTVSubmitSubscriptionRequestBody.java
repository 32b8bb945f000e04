/*
 * A request body that asks to subscribe to, or unsubscribe from, one service, wrapped in a
 * single-entry services list.
 */
package com.zenbezo.cellcomtvsdk.models.request_body;

import java.util.ArrayList;

public class CTVSubmitSubscriptionRequestBody {

    ArrayList<CTVSubmitSubscriptionService> services;

    /**
     * Always creates a list with exactly one service built from the two arguments.
     */
    public CTVSubmitSubscriptionRequestBody(String serviceId, boolean subscribe) {
        CTVSubmitSubscriptionService service = new CTVSubmitSubscriptionService(serviceId, subscribe);
        services = new ArrayList<>();
        services.add(service);
    }
}
