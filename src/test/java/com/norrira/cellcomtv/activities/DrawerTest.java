/*
 * Two tests drive MainActivity's drawer. One switches to Channels, tries Recordings while logged
 * out and turns the phone; it then checks that back first closes the drawer, next returns Home,
 * then finishes the activity. The other checks that Channels survives a recreate. slide() stands
 * in for the animation frames the drawer never gets here.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.fragments.ChannelsFragment;

import org.junit.Test;

import java.time.Duration;

/** A drawer item opens its fragment, which stays when the phone is turned or Main is recreated; logged out, Recordings asks for the login; back closes the drawer, then goes Home, then leaves. */
public class DrawerTest extends AppTestBase {

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsHomeThenLeaves() {
        MainActivity main = startApp();
        clickDrawerItem(main, main.getString(R.string.nav_channels));
        waitFor("Channels", () -> main.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);

        clickDrawerItem(main, main.getString(R.string.nav_recordings));
        // Logged out, Recordings only starts LoginActivity, and the container keeps Channels.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);
        assertTrue(turn(main).getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);

        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        main.onTopBarRightButtonClicked();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the open drawer; the fragment stays, as the next assertions
        // check.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);

        main.onBackPressed();
        waitForHome(main);
        assertFalse(main.isFinishing());
        // From Home, back finishes MainActivity instead of switching fragments.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedMainKeepsItsScreen() {
        MainActivity main = startApp();
        clickDrawerItem(main, main.getString(R.string.nav_channels));
        waitFor("Channels", () -> main.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);
        // recreate() builds a new activity, so Channels must come back from its saved state.
        assertTrue(recreate(main).getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ChannelsFragment);
    }

    /** Runs the drawer's slide frame by frame (no frames are drawn here, and the slide moves in computeScroll). */
    private static void slide(DrawerLayout drawer) {
        // 60 steps of 16 ms give 960 ms of looper time, and each step is followed by computeScroll
        // to move the drawer on.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
