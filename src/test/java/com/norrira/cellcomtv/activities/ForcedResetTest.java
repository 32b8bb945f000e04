/*
 * Ends the logged-in user's sessions on the local backend while Settings is open, then flips the
 * subtitles switch so the app makes a backend call under a dead session. The test waits for
 * MainActivity to finish and checks that the stored user name was cleared. It then follows the
 * restart through SplashActivity to a Home whose drawer has no logout item.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;

import org.junit.Test;

import localbackend.LocalBackend;

/** A private call answered 403 "Not logged in" (the backend ended the session) restarts the app from SplashActivity, logged out. */
public class ForcedResetTest extends AppTestBase {

    @Test
    public void notLoggedInRestartsTheAppFromSplashLoggedOut() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        LocalBackend.endSessions(USER);
        // The switch's value is kept on the backend, so this click is what sends the call that
        // meets the ended session.
        main.findViewById(R.id.settings_subtitles_switch).performClick();
        waitFor("the restart", main::isFinishing);

        assertEquals("", CTVCredential.getInstance().getUserName());
        SplashActivity splash = open(main, SplashActivity.class);
        waitFor("SplashActivity to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity restarted = waitForHome(open(splash, MainActivity.class));
        assertFalse(drawerItems(restarted).contains(main.getString(R.string.nav_exit)));
    }
}
