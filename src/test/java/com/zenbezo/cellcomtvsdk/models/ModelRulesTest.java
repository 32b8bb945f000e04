/*
 * Robolectric tests of three model rules. Saved devices from the preference string must sort by
 * timestamp. A CTVRecording must keep all its fields through an Intent parcel round trip. A
 * channel with no current programme must add only one placeholder programme, however often it is
 * asked.
 */
package com.zenbezo.cellcomtvsdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules of models that jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * The timestamps are at least 8,000,000,000 ms apart (a to b), more than Integer.MAX_VALUE
     * (2,147,483,647), so an int difference of them would overflow.
     */
    @Test
    public void savedDevicesSortOldestFirstAsTheThirtyDayRuleReadsThem() {
        // The "norrira.listDevicesPref" string, parsed as CTVSessionManager parses it; the gaps exceed an int.
        String pref = "[{\"clientId\":\"b\",\"timestamp\":1738400000000},{\"clientId\":\"c\",\"timestamp\":1765000000000},"
                + "{\"clientId\":\"a\",\"timestamp\":1730400000000}]";
        // The TypeToken keeps the element type, so Gson builds CTVCustomPreference objects rather
        // than maps.
        List<CTVCustomPreference> list = new Gson().fromJson(pref, new TypeToken<ArrayList<CTVCustomPreference>>() {}.getType());
        Collections.sort(list);
        List<String> order = new ArrayList<>();
        for (CTVCustomPreference p : list) order.add(p.getClientId());
        // Ascending timestamps give a (1730…), b (1738…), c (1765…), unlike the input order b, c,
        // a.
        assertEquals(List.of("a", "b", "c"), order);
    }

    @Test
    public void recordingSurvivesThePlayerIntentsParcel() {
        CTVRecording sent = new Gson().fromJson("{\"showingId\":\"rec-101\",\"channelId\":\"ch-news\",\"maxAgeRating\":\"14\","
                + "\"startTime\":1765000000000,\"showStartTime\":1765000060000,\"pastRecording\":true,\"seriesID\":\"ser-1\","
                + "\"programInfo\":{\"name\":\"Evening News\",\"programDescription\":\"Main stories\"},\"abrDetails\":{\"duration\":\"3600\"}}",
                CTVRecording.class);
        Parcel parcel = Parcel.obtain();
        // The extra is written into a parcel and read back from position 0, as when it crosses to
        // another process, instead of staying in memory.
        new Intent().putExtra("extra_recording", sent).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the unparcelled extras Bundle may not find CTVRecording when
        // the extra is read.
        received.setExtrasClassLoader(CTVRecording.class.getClassLoader());
        CTVRecording got = received.getParcelableExtra("extra_recording");

        // All ten fields are compared as strings in one list, so a single failure shows every lost
        // field at once; numbers and the boolean are turned into text with "" +.
        assertEquals(List.of("rec-101", "ch-news", "14", "1765000000000", "1765000060000", "true", "ser-1", "Evening News", "Main stories", "3600"),
                List.of(got.getShowingId(), got.getChannelId(), got.getMaxAgeRating(), "" + got.getStartTime(), "" + got.getShowStartTime(),
                        "" + got.isPastRecording(), got.getSeriesID(), got.getProgramInfo().getName(),
                        got.getProgramInfo().getProgramDescription(), got.getAbrDetails().getDuration()));
    }

    @Test
    public void channelWithNothingOnAirKeepsOneStandInProgramHoweverOftenItIsAsked() {
        // the grid asks on every bind; the only programme ended long ago
        CTVSubscribedChannel channel = new CTVSubscribedChannel(new CTVChannelItem());
        // The only programme starts at 1000 ms after the epoch and lasts one hour, so it ended
        // long before now.
        channel.setProgrammList(new ArrayList<>(List.of(new Gson().fromJson("{\"programId\":\"p1\",\"startTime\":1000,\"duration\":3600000}", CTVEPGProgram.class))));
        for (int i = 0; i < 3; i++) assertTrue(channel.getCurrentProgram().isFakeProgram());
        // Three calls each return a placeholder, yet the list holds only two programmes: the real
        // one plus a single placeholder added once.
        assertEquals(2, channel.getProgramList().size());
    }
}
