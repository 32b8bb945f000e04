/*
 * Plays a VOD asset that already has a saved position on the local backend and picks resume in the
 * bookmark dialog. It lets the asset play a minute, closes the player and checks the backend's new
 * position, then opens the asset again and backs out of the dialog. details() fetches assets by id
 * through the SDK, and other tests share it.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.fragments.dialogs.BookmarkDialogFragment;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/** A VOD asset with a saved position asks where to start, resumes there, and leaving saves the new position. */
public class BookmarkTest extends AppTestBase {

    @Test
    public void savedPositionAsksThenPlaysFromItAndLeavingStoresTheNewOne() {
        MainActivity main = PlayerActivityTest.loggedInApp();
        CTVVodAsset orbit = details("mv-orbit").get(0);

        main.startPlay(orbit, false);
        // Under Robolectric, startPlay only records the intent for a result. The test builds
        // PlayerActivity from that intent itself and keeps its controller so it can end it later.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        PlayerActivity player = controller.get();
        waitFor("the bookmark dialog", () -> player.getFragmentManager().findFragmentByTag(BookmarkDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) player.getFragmentManager().findFragmentByTag(BookmarkDialogFragment.TAG);
        dialog.getView().findViewById(R.id.btn_from_last_position).performClick();
        waitFor("the player to play", player.mPlayer::isPlaying);
        assertEquals(LocalBackend.BASE + "vod/mv-orbit/index.m3u8", player.mPlayer.getDataSource());
        assertEquals("Orbit", ((TextView) player.findViewById(R.id.info_bar_asset_name)).getText().toString());
        // The backend's saved position is 1260 seconds, so the resumed player stands at 1,260,000
        // ms. The window up to 1,262,000 ms allows for playback already under way.
        assertTrue(player.mPlayer.getCurrentPosition() >= 1260_000 && player.mPlayer.getCurrentPosition() < 1262_000);

        // Sixty seconds of main-looper time move the player about 60 seconds on, from 1260 toward
        // 1320.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        player.onCloseClick();
        controller.pause().stop().destroy();
        waitFor("the new bookmark on the backend", () -> LocalBackend.vodBookmark(USER, "mv-orbit") != 1260);
        // Worked through: 1260 + 60 = 1320, and the bound of 1325 covers the seconds played
        // outside the idled minute.
        assertTrue(LocalBackend.vodBookmark(USER, "mv-orbit") >= 1320 && LocalBackend.vodBookmark(USER, "mv-orbit") < 1325);

        main.startPlay(orbit, false);
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the bookmark dialog", () -> again.getFragmentManager().findFragmentByTag(BookmarkDialogFragment.TAG) != null);
        ((DialogFragment) again.getFragmentManager().findFragmentByTag(BookmarkDialogFragment.TAG)).getView().findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
        // A null data source shows that backing out of the dialog ended the activity before
        // playback began.
        assertNull(again.mPlayer.getDataSource());
    }

    /** The assets with their details, as the SDK fetches them. */
    static List<CTVVodAsset> details(String... ids) {
        List<CTVVodAsset> assets = new ArrayList<>(), found = new ArrayList<>();
        for (String id : ids) {
            CTVVodAsset asset = new CTVVodAsset();
            asset.setId(id);
            assets.add(asset);
        }
        // Each asset carries only its id. waitFor polls until one result per id has come back, and
        // it fails at its 20-second limit if fewer arrive.
        new CTVAssetsManager().fetchDetailsForAssets(assets, (result, extra) -> found.addAll(result), true);
        waitFor("the assets' details", () -> found.size() == ids.length);
        return found;
    }
}
