/*
 * One test walks a login that hits the device limit: LoginActivity starts RemoveDevicesActivity,
 * the first listed device is deleted, the result is handed back and the login finishes in
 * MainActivity. The same session then has a movie refused with an error dialog and plays a channel
 * while still logged in. Last, it finds the full recording quota on the Recordings screen.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.enums.ErrorType;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A subscriber at the device limit removes one registered device, and the login goes on; a play the backend refuses leaves the subscriber logged in; with no recordings the whole quota is left. */
public class DeviceLimitTest extends AppTestBase {

    @Test
    public void atTheDeviceLimitRemovingADeviceLetsTheLoginGoOn() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502");
        MainActivity main = startApp();
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        // LoginActivity is built here rather than through open(), so the test owns its controller.
        // It can then stop the login while RemoveDevicesActivity covers it and resume it
        // afterwards.
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = loginController.get();
        submitLogin(login, "family@example.com", "family#2026", true);
        waitFor("RemoveDevicesActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RemoveDevicesActivity.class.getName(), started.getComponent().getClassName());
        loginController.pause().stop();

        RemoveDevicesActivity remove = Robolectric.buildActivity(RemoveDevicesActivity.class, started).setup().get();
        assertEquals(main.getString(R.string.remove_devices_message), ((TextView) remove.findViewById(R.id.remove_devices_message)).getText().toString());
        RecyclerView list = remove.findViewById(R.id.remove_devices_recycler_view);
        // Both conditions are needed, because the adapter may report five devices before the list
        // has laid out a view holder for the first row.
        waitFor("the five devices", () -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Two taps in the same row: the main button first, then the delete button, after which the
        // activity is expected to finish with RESULT_OK.
        first.itemView.findViewById(R.id.delete_device_main_button).performClick();
        first.itemView.findViewById(R.id.delete_device_btn_delete).performClick();
        waitFor("the removal", remove::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());

        // The two activities were built apart, so the test delivers the result by hand, with the
        // intent LoginActivity started. Only then is the stopped login restarted and resumed.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, null);
        loginController.restart().resume();
        waitFor("LoginActivity to open MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity loggedIn = waitForHome(follow(login, MainActivity.class));
        // The exit item is taken as the mark of the logged-in drawer.
        assertTrue(drawerItems(loggedIn).contains(loggedIn.getString(R.string.nav_exit)));
        assertEquals(CTVCredential.getInstance().getClientID(), CTVCredential.getInstance().getDevice().getClientId());
        // The device removed from the first row is checked by the name the test expects it to
        // have, and it must be gone from the session's device list.
        for (CTVDevice device : CTVSessionManager.getInstance().getDevices())
            assertFalse("Lounge box".equals(device.getName()));

        // a movie outside the subscriber's packages is refused (403 on the backend); the next play, of a channel, plays logged in
        loggedIn.startPlay(BookmarkTest.details("mv-heist").get(0), false);
        assertEquals(ErrorType.PREMIUM_CONTENT, PlayerActivityTest.endsInDialog(loggedIn).getErrorType());
        loggedIn.startPlay(CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList().get(0), false, false);
        PlayerActivityTest.playing(loggedIn);
        assertTrue(CTVSessionManager.getInstance().isLoggedIn());

        // no recordings yet: the whole quota, 600 minutes, is left
        clickDrawerItem(loggedIn, loggedIn.getString(R.string.nav_recordings));
        // The null check is needed because remaining_time is absent until the recordings screen is
        // shown. 600 minutes / 60 = 10 hours gives the expected text.
        waitFor("the quota", () -> loggedIn.findViewById(R.id.remaining_time) != null
                && "Left: 10 hours".equals(((TextView) loggedIn.findViewById(R.id.remaining_time)).getText().toString()));
    }
}
