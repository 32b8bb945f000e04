/*
 * Broadcasts an EventType, with optional extras, to every registered EventObserver while holding
 * the observer list's lock, so observers cannot be added or removed mid-broadcast.
 */
package com.zenbezo.cellcomtvsdk.event_bus;

import android.database.Observable;

public class EventObservable extends Observable<EventObserver> {

    public boolean hasObservers() {
        synchronized (mObservers) {
            return !mObservers.isEmpty();
        }
    }

    /**
     * Sends null as the extras, so observers must accept a null second argument.
     */
    public void notifyEvent(EventType event) {
        synchronized (mObservers) {
            for (EventObserver observer : mObservers) {
                observer.onEvent(event,null);
            }
        }
    }

    public void notifyEvent(EventType event, Object extras) {
        synchronized (mObservers) {
            for (EventObserver observer : mObservers) {
                observer.onEvent(event,extras);
            }
        }
    }
}
