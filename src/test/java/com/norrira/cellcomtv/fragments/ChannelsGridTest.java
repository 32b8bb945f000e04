/*
 * Logs in, opens the Channels grid and checks its four items, with the locked overlay visible on
 * the fourth and invisible on the second. Taps go through dialogOf, which expects a
 * GeneralAlertDialog and no started activity. Before the network operator is set, the second item
 * gives the country error; after it is set, the fourth gives the premium one. Finally the second
 * item starts PlayerActivity with that channel in its extras.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Channels grid; off Wi-Fi outside Israel a tap shows COUNTRY_ERROR; in Israel the locked channel shows PREMIUM_CONTENT and another plays. */
public class ChannelsGridTest extends AppTestBase {

    @Test
    public void aLockedChannelShowsPremiumContentAndAnotherReachesThePlayer() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, "Channels");
        waitFor("the channels grid", () -> main.findViewById(R.id.channels_list) != null);
        RecyclerView grid = main.findViewById(R.id.channels_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, itemAt(grid, 3).findViewById(R.id.channels_fragment_item_locked_layout).getVisibility()); // Sport Arena
        assertEquals(View.INVISIBLE, itemAt(grid, 1).findViewById(R.id.channels_fragment_item_locked_layout).getVisibility()); // Kids Club

        // The network operator is not set yet, so this tap on a subscribed channel is stopped by
        // the country check.
        assertEquals(main.getString(R.string.general_country_error_title), dialogOf(main, itemAt(grid, 1)));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502"); // in Israel
        // The locked item is tried only after the operator is set, so the premium check, not the
        // country check, decides its dialog.
        assertEquals(main.getString(R.string.premium_content_title), dialogOf(main, itemAt(grid, 3)));

        itemAt(grid, 1).performClick();
        // getNextStartedActivity removes the intent it returns; the dialog taps above started
        // nothing, as dialogOf asserted.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The channel travels as a Parcelable under extra_channel, and its id must be the tapped
        // item's.
        assertEquals("ch-kids", ((CTVAbsChannel) player.getParcelableExtra("extra_channel")).getChannelId());
    }

    /** Taps the item: no player starts; returns the title of the dialog shown instead, and closes it. */
    private static String dialogOf(MainActivity main, View item) {
        item.performClick();
        waitFor("a dialog", () -> main.getFragmentManager().findFragmentByTag("GeneralAlertDialog") != null);
        // Peeking leaves the queue unchanged, so a later getNextStartedActivity still sees only
        // the player's start.
        assertNull(shadowOf(main).peekNextStartedActivity());
        GeneralAlertDialog dialog = (GeneralAlertDialog) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        String title = ((TextView) dialog.getView().findViewById(R.id.alert_dialog_fragment_title)).getText().toString();
        dialog.dismiss();
        // dismiss commits its fragment transaction for later, so the looper is idled to remove the
        // dialog before the next tap looks for a new one under the same tag.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }
}
