/*
 * A MockWebServer answers the SDK's channel-list request with a single channel and answers every
 * other request with programmes around its date parameter. The before method points the SDK at
 * that server and sets a server configuration; the after method points it back and shuts the
 * server down. The test counts subscribed-channel callbacks, fetches the channels, then forces EPG
 * extensions forward twice and backward once. It checks the programme counts, the two limit flags,
 * and that no request goes out once a limit is reached.
 */
package com.zenbezo.cellcomtvsdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.models.CTVServerConfiguration;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A channel's EPG is extended on demand until the server has no more programmes in that direction;
 * then the limit is kept and not asked again. The mock server's EPG holds hourly programmes from a
 * day before the first asked date to two days after it.
 */
public class CTVDataManagerEpgTest extends SdkTestBase {
    /**
     * Both values are in milliseconds.
     */
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the dispatcher on the server's threads and read by the test thread.
     */
    private volatile long mDay0;

    @Before
    public void serveEpg() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/private/broadcast/allChannels.ajax")) {
                    return new MockResponse().setBody("{\"ch-epg\":{\"channelId\":\"ch-epg\",\"name\":\"EPG\",\"applicationId\":\"LIVE\","
                            + "\"description\":\"{\\\"allowedDevices\\\":\\\"Mobile\\\",\\\"AllowedDevices\\\":\\\"Mobile\\\",\\\"timeGroup\\\":\\\"all\\\"}\","
                            + "\"declaredStreams\":{\"main\":[{\"uri\":\"http://127.0.0.1/live.m3u8\"}]},\"attributes\":{}}}");
                }
                // Every request other than the channel list must carry a date parameter, or
                // parseLong throws.
                long date = Long.parseLong(request.getRequestUrl().queryParameter("date"));
                // The first requested date becomes day 0, fixing the server's programme range at
                // 72 hourly slots.
                if (mDay0 == 0) mDay0 = date;
                StringBuilder body = new StringBuilder("{\"programs\":[");
                for (long t = mDay0 - DAY; t < mDay0 + 2 * DAY; t += HOUR) {
                    // A programme is included if it overlaps the window from one day before to one
                    // day after the asked date, clipped to the fixed range. The first request
                    // therefore returns 48 programmes, and a request one day later returns 48 of
                    // which 24 are new.
                    if (t + HOUR > date - DAY && t < date + DAY) {
                        // 13 is the length of the opening text, so a comma is written only before
                        // the second and later entries.
                        body.append(body.length() > 13 ? "," : "").append("{\"programId\":\"p").append(t).append("\",\"startTime\":")
                                .append(t).append(",\"stopTime\":").append(t + HOUR).append(",\"duration\":").append(HOUR).append('}');
                    }
                }
                return new MockResponse().setBody(body.append("]}").toString());
            }
        });
        server.start();
        pointSdkAt(server.url("/").toString());
        // This replaces the configuration that SdkTestBase's before method loaded from the local
        // backend, which ran before this method.
        NorriraTvSDK.setServerConfiguration(new Gson().fromJson("{\"portal-coreapps-backend-iap-war\":\"7\"}", CTVServerConfiguration.class));
    }

    @After
    public void pointBack() throws IOException {
        // null restores the app's configured base URL, so later tests are unaffected.
        pointSdkAt(null);
        server.shutdown();
    }

    @Test
    public void forcedUpdatesExtendUntilTheLimitThenStopAsking() {
        CTVDataManager data = CTVDataManager.getInstance();
        AtomicInteger updates = new AtomicInteger();
        CTVDataManager.CTVDataManagerChannelsCallback listener = new CTVDataManager.CTVDataManagerChannelsCallback() {
            public void onSubscribedChannelsCompleted(boolean hasDataReady, boolean isPast) { updates.incrementAndGet(); }
            public void onUnSubscribedChannelsCompleted(boolean hasDataReady) { }
        };
        data.addChannelsListeners(listener);
        try {
            data.fetchSubscribedChannels(true, false);
            // The first callback brings day 0's window: 24 hours before it and 24 after.
            waitFor("the channels", () -> updates.get() == 1);
            CTVSubscribedChannel channel = data.getSubscribeChannelsWithProgramsList().get(0);
            assertEquals(48, channel.getProgramList().size());

            // false extends forward: the next day adds 24 programmes, reaching the end of the
            // range, for a total of 72.
            data.forceUpdateSingleChannelEPG(channel, false);
            waitFor("the next day's programmes", () -> updates.get() == 2);
            assertEquals(72, channel.getProgramList().size());
            assertFalse(channel.isDidReachProgramLimitFuturePrograms());

            // Nothing lies past the range end, so this extension only sets the future limit and
            // causes no update callback.
            data.forceUpdateSingleChannelEPG(channel, false);
            waitFor("the future limit", channel::isDidReachProgramLimitFuturePrograms);
            int asked = server.getRequestCount();
            // With the future limit set, the request count is unchanged straight after the call,
            // so no request was sent.
            data.forceUpdateSingleChannelEPG(channel, false);
            assertEquals(asked, server.getRequestCount());
            assertFalse(channel.isDidReachProgramLimitPastPrograms());

            // The list already starts at the range start, so extending backward finds nothing and
            // only sets the past limit.
            data.forceUpdateSingleChannelEPG(channel, true);
            waitFor("the past limit", channel::isDidReachProgramLimitPastPrograms);
            assertEquals(mDay0 - DAY, channel.getProgramList().get(0).getStartTime());
            assertEquals(72, channel.getProgramList().size());
            assertEquals(2, updates.get());
        } finally {
            // CTVDataManager is a singleton, so the listener is removed even if an assertion
            // fails.
            data.removeChannelsListeners(listener);
        }
    }
}
