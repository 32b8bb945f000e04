/*
 * Checks that the end of the Kaltura login flow reaches only the observer still registered on the
 * shared EventsBus. That observer must receive it exactly once, although it was registered twice.
 * The test registers and unregisters observers, starts LoginFlowManager, waits for the first event
 * and compares the whole event log. Afterwards no listener may remain for the event type.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.event_bus.EventObserver;
import com.zenbezo.cellcomtvsdk.event_bus.EventType;
import com.zenbezo.cellcomtvsdk.event_bus.EventsBus;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Kaltura login flow tells its end through the event bus to the observers registered then, as LoginFragment registers while resumed. */
public class LoginFlowManagerEventTest extends SdkTestBase {

    @Test
    public void flowEndReachesOnlyTheObserversRegisteredForIt() {
        CTVCustomConfigsManager.getInstance().loadCustomConfigsSynchronous(); // the start's configs name the Kaltura address
        // Copy-on-write because observers may append from the thread that delivers the event while
        // the test reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        EventObserver resumed = (type, data) -> events.add("resumed:" + type);
        EventObserver paused = (type, data) -> events.add("paused:" + type);
        EventsBus bus = EventsBus.getInstance();

        bus.registerEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, paused);
        bus.registerEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, resumed);
        // Registering the same observer a second time must not double delivery: the expected log
        // holds one entry.
        bus.registerEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, resumed);
        // The paused observer is removed before the flow starts, so any "paused:" entry would show
        // that unregistering failed.
        bus.unregisterEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, paused);
        try {
            LoginFlowManager.getInstance().start();
            waitFor("the flow's end", () -> !events.isEmpty());
            assertTrue(LoginFlowManager.getInstance().isLoggedIn());
            assertEquals(List.of("resumed:KALTURA_LOGIN_FLOW_COMPLETE"), events);
        } finally {
            // This runs in finally, so a failed assert does not leave the observer on the
            // singleton bus. The check below then shows that one unregister removes an observer
            // that was registered twice.
            bus.unregisterEvent(EventType.KALTURA_LOGIN_FLOW_COMPLETE, resumed);
        }
        assertFalse(bus.hasListeners(EventType.KALTURA_LOGIN_FLOW_COMPLETE));
    }
}
