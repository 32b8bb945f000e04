/*
 * Logs in and reads Home's vertical list: the first item holds the jumbo pager, checked for four
 * pages, and every later item is a titled horizontal row. The rows helper turns each row into one
 * string made from its title and its items' content descriptions. The test polls until those
 * strings match the expected list.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, logged in: the jumbo pager, the subscribed channels in the channels promotion's order, one VOD row per home category. */
public class HomeRowsTest extends AppTestBase {

    @Test
    public void homeShowsTheBackendsRows() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        RecyclerView home = main.findViewById(R.id.home_vertical_recycler_view);
        assertEquals(4, ((ViewPager) itemAt(home, 0).findViewById(R.id.jumbo_view_pager)).getAdapter().getCount());
        List<String> expected = Arrays.asList("Channels: News 24, Kids Club, Cinema One, Sport Arena (locked)",
                "Movies: Drama: Orbit, The Quiet Heist", "Series: Shows: Harbor Lights", "Kids: Cartoons: Kites Over Jaffa, The Secret Garden Gnome");
        // Polling is needed because an item missing its title is fetched when it is bound, so its
        // description fills in later; the cut pattern splits on a period or on a space followed by
        // the playing-now text.
        waitFor("Home's rows " + expected, () -> expected.equals(rows(home, "\\.| " + main.getString(R.string.accessibility_channel_playing_now))));
    }

    /** Each row as "title: item, ...", an item named by the start of its description (an asset missing its title is fetched on bind). */
    private static List<String> rows(RecyclerView home, String cut) {
        List<String> rows = new ArrayList<>();
        // The loop starts at 1 because position 0 is the jumbo pager row, which has no horizontal
        // items list.
        for (int i = 1; i < home.getAdapter().getItemCount(); i++) {
            View row = itemAt(home, i);
            RecyclerView items = row.findViewById(R.id.horizontal_row_recycler_view);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < items.getAdapter().getItemCount(); j++) {
                View item = itemAt(items, j), lock = item.findViewById(R.id.locked_channel_layout);
                // Example: a description "News 24. Morning Edition" split on the cut keeps "News
                // 24"; an item whose lock layout is visible gets " (locked)" appended, and an item
                // with no lock layout never does.
                names.add(item.getContentDescription().toString().split(cut)[0] + (lock != null && lock.getVisibility() == View.VISIBLE ? " (locked)" : ""));
            }
            rows.add(((TextView) row.findViewById(R.id.horizontal_row_title_text_view)).getText() + ": " + String.join(", ", names));
        }
        return rows;
    }
}
