/*
 * Walks the login screen opened from the drawer through four steps in order: the forgot-password
 * link, a submit with the terms box unticked, a submit with the password in upper case, and a
 * correct submit. Each failing step leaves the session logged out, and only the last one reaches a
 * MainActivity whose drawer shows the logout item.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;

import org.junit.Test;

/** The drawer's login path; the unticked terms box and a wrong password show their messages, the right password logs in; forgot-password opens its page in WebViewActivity. */
public class LoginTest extends AppTestBase {

    @Test
    public void termsAndWrongPasswordShowTheirMessagesThenTheRightPasswordLogsIn() {
        MainActivity main = startApp();
        assertFalse(drawerItems(main).contains(main.getString(R.string.nav_exit)));
        LoginActivity login = openLogin(main);
        TextView error = login.findViewById(R.id.tv_login_error);

        login.findViewById(R.id.btn_login_forgot_password).performClick();
        WebViewActivity page = follow(login, WebViewActivity.class);
        assertEquals("https://portal.example/support/recover_code/#default", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The last argument is the terms box; unticked, the message is asserted at once with no
        // wait, unlike the wrong-password message, which needs the backend's answer.
        submitLogin(login, USER, PASSWORD, false);
        assertEquals(login.getString(R.string.please_accept_terms), error.getText().toString());

        submitLogin(login, USER, PASSWORD.toUpperCase(), true); // passwords are sent as typed
        // The rejection arrives asynchronously, so the error text is polled rather than read once.
        waitFor("the wrong-credentials message", () -> login.getString(R.string.login_wrong_credentials).equals(error.getText().toString()));
        assertFalse(CTVSessionManager.getInstance().isLoggedIn());

        submitLogin(login, USER, PASSWORD, true);
        // Success shows as LoginActivity starting another activity, which is then brought up as a
        // MainActivity and waited on until Home is shown.
        waitFor("LoginActivity to open MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity loggedIn = waitForHome(follow(login, MainActivity.class));
        assertTrue(CTVSessionManager.getInstance().isLoggedIn());
        assertTrue(drawerItems(loggedIn).contains(loggedIn.getString(R.string.nav_exit)));
    }
}
