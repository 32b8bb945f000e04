package com.zenbezo.cellcomtvsdk.event_bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide event bus: one EventObservable per EventType. Registering an observer twice for the
 * same type, or unregistering one that isn't registered, changes nothing. Delivery is synchronous
 * on the notifying thread (see EventObservable).
 */
public class EventsBus {

    private static final EventsBus sInstance = new EventsBus();

    private final Map<EventType, EventObservable> mObservables = new ConcurrentHashMap<>();

    private EventsBus() {
    }

    public static EventsBus getInstance() {
        return sInstance;
    }

    public void registerEvent(EventType eventType, EventObserver observer) {
        EventObservable observable = mObservables.computeIfAbsent(eventType, type -> new EventObservable());
        try {
            observable.registerObserver(observer);
        } catch (IllegalStateException alreadyRegistered) {
            // already registered for this type
        }
    }

    public void unregisterEvent(EventType eventType, EventObserver observer) {
        EventObservable observable = mObservables.get(eventType);
        if (observable == null) {
            return;
        }
        try {
            observable.unregisterObserver(observer);
        } catch (IllegalStateException notRegistered) {
            // not registered for this type
        }
    }

    public boolean hasListeners(EventType eventType) {
        EventObservable observable = mObservables.get(eventType);
        return observable != null && observable.hasObservers();
    }

    public void notifyEvent(EventType eventType) {
        notifyEvent(eventType, null);
    }

    public void notifyEvent(EventType eventType, Object data) {
        EventObservable observable = mObservables.get(eventType);
        if (observable != null) {
            observable.notifyEvent(eventType, data);
        }
    }
}
