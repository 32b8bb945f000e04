/*
 * Three independent checks of SDK helpers. The first runs the retry policy against Robolectric's
 * paused main looper to measure exact delays. The second parses KLoginSession expiries given in
 * epoch seconds. The third checks the player's time strings.
 */
package com.zenbezo.cellcomtvsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KLoginSession;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules of the SDK that the jobs rest on: retries of failed calls, the Kaltura session's expiry, the player's times. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void retryPolicyRunsEachDelayOnTheMainThreadThenStops() {
        final List<Object> runs = new ArrayList<>();
        // Two retries with a 2000 ms delay; the callback records each object passed to retry.
        CTVRetryPolicy policy = CTVRetryPolicy.create(2, 2000).setRetryPolicyCallback(runs::add);

        assertTrue(policy.retry("a"));
        assertEquals(2000, policy.getDelayTime());
        // At 1999 ms nothing has run, and one more millisecond triggers the first retry, so the
        // delay is exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(runs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("a"), runs);

        assertTrue(policy.retry("b"));
        // The third call is refused once both retries are used. release then drops the pending
        // "b", so nothing more runs even after 5 s.
        assertFalse(policy.retry("c"));
        policy.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("a"), runs);
        // A policy created with zero retries refuses its very first retry.
        assertFalse(CTVRetryPolicy.create(0, 2000).retry());
    }

    @Test
    public void kalturaSessionIsValidOnlyBeforeItsExpiryInSeconds() {
        // The expiry is in seconds: 60 s ahead is valid, 1 s in the past is not.
        long nowSec = System.currentTimeMillis() / 1000L;
        Gson gson = new Gson();
        assertTrue(gson.fromJson("{\"ks\":\"k\",\"expiry\":" + (nowSec + 60) + "}", KLoginSession.class).isKsValid());
        assertFalse(gson.fromJson("{\"ks\":\"k\",\"expiry\":" + (nowSec - 1) + "}", KLoginSession.class).isKsValid());
    }

    @Test
    public void playerTimesShowHoursOnlyWhenTheDurationHasThem() {
        // A duration of 3725 s is 1 h 2 min 5 s, so both strings get hours. 125 s is under an
        // hour, so only minutes and seconds are shown, and 125 − 65 = 60 gives "01:00-".
        assertArrayEquals(new String[]{"01:02:05", "00:01:05"},
                CTVTimeUtils.getProgressAndDurationStringFromSeconds(65, 3725));
        assertArrayEquals(new String[]{"02:05", "01:05"},
                CTVTimeUtils.getProgressAndDurationStringFromSeconds(65, 125));
        assertEquals("01:00-", CTVTimeUtils.getDurationMinusProgressString(65, 125));
    }
}
