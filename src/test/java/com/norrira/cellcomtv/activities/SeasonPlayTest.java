/*
 * Plays a two-episode season built from the backend's episode details. It seeks each episode to
 * one second before its end and lets the main looper's clock run two seconds. The first end must
 * load the second episode's path and write the first episode's bookmark and last-watched entry to
 * the backend; the second end must finish the player.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.models.SeasonAssetWithEpisodesAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import localbackend.LocalBackend;

/** A season played with all its episodes goes on to the next episode when one ends (saving the ended one), and closes after the last. */
public class SeasonPlayTest extends AppTestBase {

    @Test
    public void playAllGoesOnToTheNextEpisodeAtTheEnd() {
        MainActivity main = PlayerActivityTest.loggedInApp();
        List<CTVVodAsset> episodes = BookmarkTest.details("ep-harbor-1-1", "ep-harbor-1-2");
        // The season asset is a new CTVVodAsset with no fields set; the episodes list sets the
        // play order, first episode first.
        main.startPlay(new SeasonAssetWithEpisodesAssets(new CTVVodAsset(), episodes), true, false);
        PlayerActivity player = PlayerActivityTest.playing(main).get();
        assertEquals(LocalBackend.BASE + "vod/ep-harbor-1-1/index.m3u8", player.mPlayer.getDataSource());

        player.seekToPosition(player.mPlayer.getDuration() - 1000);
        // Idling two seconds of looper time lets the remaining second of playback pass on the
        // test's clock, so the end-of-episode handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the second episode", () -> player.mPlayer.isPlaying());
        assertEquals(LocalBackend.BASE + "vod/ep-harbor-1-2/index.m3u8", player.mPlayer.getDataSource());
        waitFor("the first episode's bookmark (watched to the end) and last-watched entry", () -> Long.valueOf(0).equals(LocalBackend.vodBookmark(USER, "ep-harbor-1-1"))
                && LocalBackend.preferences(USER).get("norrira.recentlyWatchedVod").endsWith(";ep-harbor-1-1"));

        // On the last episode the same seek and idle must close the player instead of loading
        // anything.
        player.seekToPosition(player.mPlayer.getDuration() - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isFinishing());
    }
}
