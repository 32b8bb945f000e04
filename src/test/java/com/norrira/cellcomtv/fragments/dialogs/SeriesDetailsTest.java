/*
 * Opens the series in Home's fourth row, using MovieDetailsTest's helpers, and waits for the first
 * season's episodes to load. It then switches to the second season, expands an episode's
 * description, and plays that episode and then the whole season. texts collects one text per
 * adapter position through itemAt. The season-wide play is checked through the episode list held
 * by the DataManager singleton rather than through the intent's extras.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.data.DataManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A series from Home shows its seasons, the chosen season's episodes with their details, plays one episode or the season. */
public class SeriesDetailsTest extends AppTestBase {

    /** The text of each item of the list, in order. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // The loop bound is the adapter's item count, not the number of child views.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(MovieDetailsTest.text(itemAt(list, i), textId));
        return out;
    }

    @Test
    public void seriesShowsItsSeasonsTheSecondSeasonsEpisodesAndPlaysThem() {
        VodDetailsDialog dialog = MovieDetailsTest.openFromHome(3, 0);
        View root = dialog.getView();
        RecyclerView seasons = root.findViewById(R.id.vod_details_dialog_fragment_season_tab_recycler_view);
        // The episodes list may not exist until the season's data arrives, so the view is
        // null-checked before its adapter is read.
        waitFor("season 1's episodes", () -> root.findViewById(R.id.episodes_expandable_listview) != null
                && ((RecyclerView) root.findViewById(R.id.episodes_expandable_listview)).getAdapter().getItemCount() == 2);
        assertEquals("Harbor Lights", MovieDetailsTest.text(root, R.id.vod_details_dialog_fragment_title_text_view));
        assertEquals(Arrays.asList("Season 1", "Season 2"), texts(seasons, R.id.category_section_header_title));

        itemAt(seasons, 1).performClick();
        // The same RecyclerView is looked up again after the season click and holds the second
        // season's episodes.
        RecyclerView episodes = root.findViewById(R.id.episodes_expandable_listview);
        waitFor("season 2's episodes", () -> episodes.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Episode 1: New Nets", "Episode 2: Lighthouse"), texts(episodes, R.id.episode_title));
        View second = itemAt(episodes, 1);
        // The description is checked after the expand button is clicked.
        second.findViewById(R.id.episode_expand_button).performClick();
        assertTrue(MovieDetailsTest.text(second, R.id.episode_description).contains("The lighthouse keeper finally tells his story."));

        // Tapping an episode's main layout plays that episode alone.
        Intent episode = MovieDetailsTest.play(dialog, second.findViewById(R.id.episode_main_layout));
        assertEquals("ep-harbor-2-2", ((CTVVodAsset) episode.getParcelableExtra("extra_vod_asset")).getId());
        Intent season = MovieDetailsTest.play(dialog, root.findViewById(R.id.vod_details_dialog_fragment_watch_button));
        assertTrue(season.getBooleanExtra("extra_season_play_all_episodes", false));
        List<String> played = new ArrayList<>();
        // The episodes of the played season are read from DataManager in their stored order.
        for (CTVVodAsset e : DataManager.getInstance().getSeasonAssetWithEpisodesAssets().getEpisodes()) played.add(e.getId());
        assertEquals(Arrays.asList("ep-harbor-2-1", "ep-harbor-2-2"), played);
    }
}
