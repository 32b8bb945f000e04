package com.norrira.cellcomtv.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVPreference;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The age levels' order: a level lets through content rated up to it, and no level lets through everything. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlUtilsTest {

    /** '+' where content rated 8, 14, 18 may play at the stored level. */
    private static String allowedAt(String level) {
        // The preferences as the get-preferences call delivers them.
        CTVPreference pref = new Gson().fromJson("{\"preferences\":{"
                + "\"com.ericsson.iptv.portal.user.ratingLevel\":\"" + level + "\"}}", CTVPreference.class);
        CTVPreferencesManager.getInstance().onSuccess(new CTVResponse<>(CTVResponseType.PREFERENCES, pref, null));
        StringBuilder out = new StringBuilder();
        for (String rating : new String[]{"8", "14", "18"}) {
            CTVRecording recording = new Gson().fromJson("{\"maxAgeRating\":\"" + rating + "\"}", CTVRecording.class);
            out.append(ParentalControlUtils.checkParentalControlRating(recording) ? '+' : '-');
        }
        return out.toString();
    }

    @Test
    public void eachLevelAllowsRatingsUpToItself() {
        assertEquals("+--", allowedAt("1"));
        assertEquals("++-", allowedAt("2"));
        assertEquals("+++", allowedAt("3"));
        assertEquals("+++", allowedAt("4"));
    }
}
