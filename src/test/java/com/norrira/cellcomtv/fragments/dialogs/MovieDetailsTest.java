/*
 * Opens a movie's details dialog from Home, checks the texts loaded from the backend, then presses
 * Watch and Trailer and inspects each player intent. openFromHome, text and play are
 * package-visible statics that SeriesDetailsTest reuses. play consumes the next started activity,
 * so Watch and Trailer each read their own launch from the same open dialog.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.PlayerActivity;
import com.norrira.cellcomtv.utils.Utils;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A movie's details from Home show the backend's details; Watch and Trailer reach the player with the movie. */
public class MovieDetailsTest extends AppTestBase {

    /** Logged in (on an Israeli mobile network), taps Home's VOD row {@code row} at {@code item}; the details dialog it opens. */
    static VodDetailsDialog openFromHome(int row, int item) {
        // Set before logIn so the app sees this operator from its start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502");
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        RecyclerView home = main.findViewById(R.id.home_vertical_recycler_view);
        // row selects one of Home's vertical rows, and item selects a position in that row's
        // horizontal list.
        itemAt(itemAt(home, row).findViewById(R.id.horizontal_row_recycler_view), item).performClick();
        Fragment homeFragment = main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The dialog is added asynchronously as a child of whatever fragment fills
        // main_fragment_container; get(0) assumes it is that fragment's only child.
        waitFor("the details dialog", () -> !homeFragment.getChildFragmentManager().getFragments().isEmpty());
        return (VodDetailsDialog) homeFragment.getChildFragmentManager().getFragments().get(0);
    }

    static String text(View root, int id) {
        // trim removes only surrounding whitespace, so the double space inside the title checked
        // below survives.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Taps the dialog's view and returns the player intent MainActivity started. */
    static Intent play(VodDetailsDialog dialog, View button) {
        button.performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive calls never see the
        // same launch twice.
        Intent intent = shadowOf(dialog.getActivity()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void movieDetailsShowTheBackendsTextsAndWatchAndTrailerPlayIt() {
        VodDetailsDialog dialog = openFromHome(2, 0);
        View root = dialog.getView();
        // The dialog can be shown before the backend's details arrive, so the test waits for a
        // non-empty title.
        waitFor("the movie's details", () -> !text(root, R.id.vod_details_dialog_fragment_title_text_view).isEmpty());
        // the eye: the movie is among the user's last watched on the backend
        assertEquals("Orbit  " + Utils.convertUnicodeToIcon("eye"), text(root, R.id.vod_details_dialog_fragment_title_text_view));
        String description = text(root, R.id.vod_details_dialog_fragment_description);
        // Only the ending is compared, and the description is the failure message so a mismatch
        // prints it. The duration part is assembled from the bracket and minutes string resources
        // around "118 ".
        assertTrue(description, description.endsWith("Science fiction, United States, 2024. Two engineers race to bring a drifting station home. "
                + RuntimeEnvironment.getApplication().getString(R.string.open_brackets) + "118 " + RuntimeEnvironment.getApplication().getString(R.string.minutes)
                + RuntimeEnvironment.getApplication().getString(R.string.close_brackets)));
        assertEquals("Director: Sara Halevi", text(root, R.id.vod_details_dialog_fragment_director));
        assertEquals("Cast: Noa Ben Ami", text(root, R.id.vod_details_dialog_fragment_actors));
        assertTrue(text(root, R.id.vod_details_dialog_fragment_awards).endsWith("Best effects"));

        Intent watch = play(dialog, root.findViewById(R.id.vod_details_dialog_fragment_watch_button));
        assertEquals("mv-orbit", ((CTVVodAsset) watch.getParcelableExtra("extra_vod_asset")).getId());
        // Watch leaves the trailer extra out entirely, while Trailer sets it to true.
        assertEquals(false, watch.hasExtra("extra_is_trailer"));
        Intent trailer = play(dialog, root.findViewById(R.id.vod_details_dialog_fragment_trailer_button));
        assertEquals("mv-orbit", ((CTVVodAsset) trailer.getParcelableExtra("extra_vod_asset")).getId());
        assertTrue(trailer.getBooleanExtra("extra_is_trailer", false));
    }
}
