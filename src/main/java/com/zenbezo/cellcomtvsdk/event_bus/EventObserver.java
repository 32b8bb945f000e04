package com.zenbezo.cellcomtvsdk.event_bus;

/**
 * Receives the events it registered for on the EventsBus, with the extras the sender gave (or null).
 */
public interface EventObserver {

    void onEvent(EventType eventType, Object data);
}
