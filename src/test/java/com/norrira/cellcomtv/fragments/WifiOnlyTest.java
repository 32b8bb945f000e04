/*
 * Sets the Israeli network operator on mobile data, logs in and turns on the Wi-Fi-only switch in
 * Settings, checking the dialog's first message and the stored flag. A tap on a subscribed channel
 * then starts nothing and shows the no-Wi-Fi dialog. After Wi-Fi is made the connected, active
 * network in the shadow ConnectivityManager, the same tap starts PlayerActivity. closeDialog reads
 * the open GeneralAlertDialog's first message and removes the dialog, so each dialog check starts
 * with none shown.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.norrira.cellcomtv.cache.ConnectionDataManager;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Wi-Fi-only switch is kept and announced; then a channel tap off Wi-Fi shows NO_WIFI_ON_PLAYBACK instead of playing; on Wi-Fi it plays. */
public class WifiOnlyTest extends AppTestBase {

    @Test
    public void theWifiOnlySwitchBlocksAPlayOffWifi() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502"); // in Israel, on mobile data
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        main.findViewById(R.id.settings_wifi_only_switch).performClick();
        assertEquals(main.getString(R.string.wifi_only_enabled_message1), closeDialog(main));
        // The flag is checked in ConnectionDataManager as well as through the dialog text.
        assertTrue(ConnectionDataManager.getInstance().isWifiOnly());

        clickDrawerItem(main, main.getString(R.string.nav_channels));
        waitFor("the channels grid", () -> main.findViewById(R.id.channels_list) != null);
        RecyclerView grid = main.findViewById(R.id.channels_list);
        itemAt(grid, 1).performClick(); // Kids Club, subscribed
        // Peeking leaves the queue unchanged; null means the tap started no activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(main.getString(R.string.no_wifi_on_playback_message1), closeDialog(main));

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, availability and
        // state; here they describe an available, connected Wi-Fi network with subtype 0.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Both the per-type entry and the active network are set, so the app sees Wi-Fi whichever
        // of the two it asks for.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The grid found earlier is reused, and its item 1 is still the subscribed channel.
        itemAt(grid, 1).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first message of the dialog shown; closes it. */
    private static String closeDialog(MainActivity main) {
        waitFor("a dialog", () -> main.getFragmentManager().findFragmentByTag("GeneralAlertDialog") != null);
        GeneralAlertDialog dialog = (GeneralAlertDialog) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        String text = ((TextView) dialog.getView().findViewById(R.id.alert_dialog_fragment_message1)).getText().toString();
        dialog.dismiss();
        // dismiss commits its transaction for later, so idling the looper removes the dialog
        // before the next wait could find it again under the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}
