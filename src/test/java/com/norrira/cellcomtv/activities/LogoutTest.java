/*
 * Logs in, notes this device's client id in the backend's device list, and picks Logout from the
 * drawer. Before confirming, it checks the dialog card's geometry: its left edge is on screen, its
 * right edge is within the screen width, and it is at least as wide as the messages block's
 * minimum. After the exit button it waits for a started activity. It then checks that the device
 * is gone from the backend, the stored user name is empty, and the restart reaches a logged-out
 * Home.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;

import org.junit.Test;

import localbackend.LocalBackend;

/** The drawer's Logout asks (its card on the screen, as wide as its messages block's minimum), removes this device on the backend, clears the stored user and restarts the app logged out. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutRemovesTheDeviceOnTheBackendAndRestartsLoggedOut() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        String clientId = CTVCredential.getInstance().getClientID();
        assertTrue(LocalBackend.devices(USER).toString().contains(clientId));

        clickDrawerItem(main, main.getString(R.string.nav_exit));
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        // The card is taken as the close button's parent view, so a layout change that moves that
        // button to another parent changes what is measured here.
        View card = (View) dialog.getView().findViewById(R.id.alert_dialog_fragment_close_button).getParent();
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        // Example: a card at x 20 and 680 wide passes on a 720 wide screen, since 20 + 680 = 700
        // is at most 720; on failure the message gives the x position and the width.
        assertTrue(at[0] + " " + card.getWidth(), at[0] >= 0 && at[0] + card.getWidth() <= Utils.getScreenWidth()
                && card.getWidth() >= dialog.getView().findViewById(R.id.alert_dialog_fragment_message_layout).getMinimumWidth());
        dialog.getView().findViewById(R.id.btn_dialog_exit).performClick();
        waitFor("the restart", () -> shadowOf(main).peekNextStartedActivity() != null);

        assertFalse(LocalBackend.devices(USER).toString().contains(clientId));
        assertEquals("", CTVCredential.getInstance().getUserName());
        assertTrue(main.isFinishing());
        SplashActivity splash = open(main, SplashActivity.class);
        waitFor("SplashActivity to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity restarted = waitForHome(open(splash, MainActivity.class));
        assertFalse(drawerItems(restarted).contains(main.getString(R.string.nav_exit)));
    }
}
