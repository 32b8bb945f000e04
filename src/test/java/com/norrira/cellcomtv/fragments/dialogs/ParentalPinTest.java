/*
 * Logs in and goes Movies, then section 2, then item 0 to open that asset's details, and presses
 * Watch. The PIN prompt is a GeneralAlertDialog on the activity. type taps the keypad keys by
 * their text and then advances the main looper so the code input can check the entry. After the
 * wrong PIN, no activity has been started. After the right PIN, the player is launched with the
 * asset.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The subscriber's level is 14 (preferences), Night Shift is rated 18: Watch asks the PIN; a wrong one is cleared and the dialog stays, the stored one plays. */
public class ParentalPinTest extends AppTestBase {

    @Test
    public void aRatedAssetAsksThePinAndOnlyTheStoredPinPlaysIt() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502"); // in Israel
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, "Movies");
        // The list can exist before its adapter is set, and itemAt needs the adapter, so both are
        // awaited.
        waitFor("Movies' sections", () -> main.findViewById(R.id.category_top_sections_list) != null
                && ((RecyclerView) main.findViewById(R.id.category_top_sections_list)).getAdapter() != null);
        itemAt(main.findViewById(R.id.category_top_sections_list), 2).performClick(); // Action
        itemAt(main.findViewById(R.id.categories_items_list), 0).performClick(); // Night Shift
        Fragment category = main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The view is awaited too, because findViewById on a null view would throw.
        waitFor("Night Shift's details", () -> category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG) != null
                && category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG).getView() != null);
        category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG).getView().findViewById(R.id.vod_details_dialog_fragment_watch_button).performClick();

        waitFor("the PIN dialog", () -> main.getFragmentManager().findFragmentByTag("GeneralAlertDialog") != null);
        GeneralAlertDialog pin = (GeneralAlertDialog) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        // Only the start of the title has to match the resource text.
        assertTrue(((TextView) pin.getView().findViewById(R.id.alert_dialog_fragment_title)).getText().toString().startsWith(main.getString(R.string.parental_control_dialog_title)));
        type(pin, "9999");
        // The first child of code_container is the first digit's box; seeing it empty shows the
        // entry was reset.
        assertEquals("", ((TextView) ((ViewGroup) pin.getView().findViewById(R.id.code_container)).getChildAt(0)).getText().toString()); // cleared
        assertTrue(pin.getDialog().isShowing());
        // peek leaves the queue untouched, so the later getNextStartedActivity still finds the
        // player launch.
        assertNull(shadowOf(main).peekNextStartedActivity());

        type(pin, "1234");
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("mv-night", ((CTVVodAsset) player.getParcelableExtra("extra_vod_asset")).getId());
    }

    /** Taps the PIN on the dialog's keypad and lets the code input check it. */
    private static void type(GeneralAlertDialog dialog, String pin) {
        for (char digit : pin.toCharArray()) {
            ArrayList<View> key = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the digit, and the first
            // match is tapped.
            dialog.getView().findViewById(R.id.parental_control_keyboard_view).findViewsWithText(key, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            key.get(0).performClick();
        }
        // Without this 200 ms advance of the main looper, the check after the last key would not
        // have run yet when the assertions follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
