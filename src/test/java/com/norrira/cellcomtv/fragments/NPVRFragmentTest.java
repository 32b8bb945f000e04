/*
 * Sets the Israeli network operator, logs in, empties the started-activity queue and opens
 * Recordings, then waits for three recording names in order. It checks the first item's channel
 * description and the remaining quota, expands the first item, takes its Watch intent and then
 * deletes it. After the delete, the list and the backend's deleted ids must show only rec-101
 * gone, and the quota must rise by one hour.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localbackend.LocalBackend;

/** The recordings screen lists the backend's recordings (the excluded channel's left out); Watch plays one, Delete removes it there. */
public class NPVRFragmentTest extends AppTestBase {

    @Test
    public void recordingsListTheBackendsAndDeleteRemovesOne() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502"); // in Israel
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        // Each call removes the entry it returns, so afterwards the next getNextStartedActivity is
        // the Watch tap's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened on the way (Main, Login) are not the player
        }
        clickDrawerItem(main, "Recordings");
        RecyclerView list = main.findViewById(R.id.npvr_list);
        // last week's newest first, then older ones; the sport channel's recording is excluded by the custom config
        waitFor("recordings", () -> names(list).equals(Arrays.asList("Evening News", "Paper Boats", "Northern Lights")));
        // The channel name is read from the content description of the image's parent view, not
        // from a text view.
        assertEquals("News 24", ((View) list.getChildAt(0).findViewById(R.id.npvr_item_image).getParent()).getContentDescription());
        // 1200 minus 330 leaves 870 minutes, which is 14.5 hours, and the screen shows that as 15.
        assertEquals("Left: 15 hours", quota(main)); // box status: 330 of 1200 minutes taken

        View first = list.getChildAt(0);
        first.performClick();
        // The tap expands the item, which is done before its Watch and Delete buttons are used.
        assertEquals(View.VISIBLE, first.findViewById(R.id.recording_expanded_container).getVisibility());
        first.findViewById(R.id.vpvr_item_btn_watch).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The recording travels as a Parcelable under extra_recording.
        assertEquals("rec-101", ((CTVRecording) play.getParcelableExtra("extra_recording")).getShowingId());

        first.findViewById(R.id.vpvr_item_btn_delete_record).performClick();
        waitFor("the list without the deleted one", () -> names(list).equals(Arrays.asList("Paper Boats", "Northern Lights")));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.recording_expanded_container).getVisibility()); // the next one stays shut
        // Exactly one id, rec-101, is on the backend's deleted list, so Delete sent a removal for
        // that recording alone.
        assertEquals(Arrays.asList("rec-101"), LocalBackend.deletedRecordings(USER));
        assertEquals("Left: 16 hours", quota(main));
    }

    private static String quota(MainActivity main) {
        return ((TextView) main.findViewById(R.id.remaining_time)).getText().toString();
    }

    /**
     * Only attached child views are read, not every adapter position, so a recording outside the
     * laid-out area would be missing from the result.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.npvr_item_name)).getText().toString());
        return names;
    }
}
