/*
 * Logs in, opens Settings and waits for the device count, then compares that count and the
 * current-device name with the local backend's device list. A click on the subtitles switch must
 * store YES under the backend's hearing-impairment preference. Manage devices opens
 * RemoveDevicesActivity, where the first listed device is deleted. Once the backend is down to two
 * devices, leaving and reopening Settings must show 2.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.RemoveDevicesActivity;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;

import org.junit.Test;

import localbackend.LocalBackend;

/** Settings shows this device and the backend's device count (fresh after "manage devices" removed one); the subtitles switch is kept on the backend. */
public class SettingsFragmentTest extends AppTestBase {

    @Test
    public void settingsShowTheBackendsDevicesAndKeepTheSubtitlesSwitchThere() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        TextView count = main.findViewById(R.id.settings_registers_devices_amount);
        // Any text in the count view means the backend's answer has been shown.
        waitFor("the device count", () -> count.length() > 0);

        assertEquals(String.valueOf(LocalBackend.devices(USER).size()), count.getText().toString());
        String name = "";
        // The current device is found by matching each backend entry's clientId with the SDK's
        // stored client id; if nothing matches, name stays empty.
        for (JsonObject d : LocalBackend.devices(USER))
            if (d.get("clientId").getAsString().equals(CTVCredential.getInstance().getClientID())) name = d.get("name").getAsString();
        assertEquals(name, ((TextView) main.findViewById(R.id.settings_current_device)).getText().toString());

        assertTrue(main.findViewById(R.id.settings_subtitles_switch).isShown());
        main.findViewById(R.id.settings_subtitles_switch).performClick();
        // The preference is polled because it reaches the backend asynchronously after the click.
        waitFor("the subtitles preference on the backend", () -> "YES".equals(LocalBackend.preferences(USER).get("norrira.Hearingimpairment")));

        main.findViewById(R.id.settings_manage_devices).performClick();
        RemoveDevicesActivity remove = open(main, RemoveDevicesActivity.class);
        assertEquals(main.getString(R.string.remove_devices_manage_message), ((TextView) remove.findViewById(R.id.remove_devices_message)).getText().toString());
        RecyclerView list = remove.findViewById(R.id.remove_devices_recycler_view);
        // The first row's view holder exists only once the list is filled and laid out.
        waitFor("the devices", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The first row gets two clicks, its main button and then its delete button; the removal
        // is then read from the backend, not from the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_device_main_button).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_device_btn_delete).performClick();
        waitFor("the removal", () -> LocalBackend.devices(USER).size() == 2);
        // Settings is left for Home and opened again, so a new Settings view is built and the
        // earlier count view is not reused.
        clickDrawerItem(main, main.getString(R.string.nav_home));
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        TextView fresh = main.findViewById(R.id.settings_registers_devices_amount);
        waitFor("the fresh count", () -> fresh.getText().toString().equals("2"));
    }
}
