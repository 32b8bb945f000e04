/*
 * Launches SplashActivity with the local backend stopped, so its load fails, and checks the error
 * dialog's type. It then restarts the backend and dismisses the dialog, which makes Splash load
 * again and open a logged-out Home. Logging in, backing out of MainActivity and starting the app
 * again must land logged in, with the logout item in the drawer.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import localbackend.LocalBackend;

/** Start rules: a failed load shows its error dialog, whose dismissal retries; stored credentials log in silently at the next start. */
public class StartRulesTest extends AppTestBase {

    @Test
    public void aFailedLoadRetriesFromItsDialogAndALaterStartLogsInSilently() {
        LocalBackend.stop();
        // Splash stays here with its endless loading animation: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = launch();
        waitFor("the error dialog", () -> splash.getFragmentManager().findFragmentByTag("GeneralAlertDialog") != null);
        GeneralAlertDialog dialog = (GeneralAlertDialog) splash.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        assertEquals(ErrorType.CUSTOM_CONFIGURATION_ERROR, dialog.getErrorType());

        // The backend must be back before the dismissal, because the dismissal itself starts the
        // retry; dismissed first, the retry would meet the stopped backend again.
        LocalBackend.start();
        dialog.dismiss();
        waitFor("SplashActivity to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = waitForHome(open(splash, MainActivity.class));
        assertFalse(CTVSessionManager.getInstance().isLoggedIn());

        MainActivity loggedIn = logIn(main, USER, PASSWORD);
        // Backing out keeps the stored credentials, unlike the drawer's logout, so the next start
        // can log in with them.
        loggedIn.onBackPressed();
        MainActivity again = startApp();
        assertTrue(CTVSessionManager.getInstance().isLoggedIn());
        assertTrue(drawerItems(again).contains(again.getString(R.string.nav_exit)));
    }
}
