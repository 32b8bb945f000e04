package com.norrira.cellcomtv.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.zenbezo.cellcomtvsdk.data.CTVLastWatchedManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The top bar's left button opens the panel of the user's last-watched assets (kept in the backend's preferences); a tap plays. */
public class LastWatchedLayoutTest extends AppTestBase {

    @Test
    public void panelShowsTheBackendsLastWatchedAndATapPlays() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502"); // in Israel
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened on the way (Main, Login) are not the player
        }
        main.findViewById(R.id.ctv_top_bar_left_button).performClick();
        RecyclerView row = main.findViewById(R.id.last_watched_horizontal_recycler_view);
        // stored oldest first ("mv-garden;ep-harbor-1-1;mv-orbit"), shown newest first
        waitFor("last watched", () -> titles(row).equals(Arrays.asList("Orbit", "Harbor Lights S1 E1: The Storm", "The Secret Garden Gnome")));

        row.getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("mv-orbit", ((CTVVodAsset) play.getParcelableExtra("extra_vod_asset")).getId());

        // Main recreated, as after a change it doesn't handle: the gone panel no longer listens
        recreate(main);
        assertEquals(1, listeningPanels());
    }

    /** The panels among CTVLastWatchedManager's callbacks. */
    private static long listeningPanels() throws ReflectiveOperationException {
        Field callbacks = CTVLastWatchedManager.class.getDeclaredField("mCallBack");
        callbacks.setAccessible(true);
        return ((List<?>) callbacks.get(CTVLastWatchedManager.getInstance())).stream().filter(c -> c instanceof LastWatchedLayout).count();
    }

    private static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++)
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.last_watched_horizontal_row_item_title_text_view)).getText().toString());
        return titles;
    }
}
