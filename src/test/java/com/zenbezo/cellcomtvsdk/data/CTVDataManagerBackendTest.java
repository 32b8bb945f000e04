package com.zenbezo.cellcomtvsdk.data;

import static org.junit.Assert.assertEquals;

import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The VOD data the start loads from the local backend through CTVDataManager and its threads. */
public class CTVDataManagerBackendTest extends SdkTestBase {

    private static final CTVDataManager DATA = CTVDataManager.getInstance();

    private CTVCategoryItem loadTree() {
        boolean[] done = new boolean[2];
        CTVDataManager.CTVDataManagerCallback listener = new CTVDataManager.CTVDataManagerCallback() {
            public void onVodCategoryTreeCompleted() { done[0] = true; }
            public void onHomepageCategoriesCompleted(boolean hasDataReady) { done[1] = hasDataReady; }
            public void onJumboAssetsCompleted(boolean hasDataReady) { }
            public void onCountriesLanguagesTaskCompleted(boolean hasDataReady) { }
            public void onVodCategoryTreeError(String error) { throw new AssertionError(error); }
        };
        DATA.addDataManagerListener(listener);
        try {
            DATA.fetchVodCategoryTree(true);
            waitFor("the VOD tree", () -> done[0]);
            DATA.fetchHomepageCategories(true);
            waitFor("the home categories", () -> done[1]);
        } finally {
            DATA.removeDataManagerListener(listener);
        }
        return DATA.getVodCategoryTree();
    }

    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object o : items) {
            titles.add(o instanceof CTVVodAsset ? ((CTVVodAsset) o).getTitle()
                    : o instanceof CTVCategoryItem ? ((CTVCategoryItem) o).getTitle() : ((CTVCategoryItemWithAssets) o).getCategoryItem().getTitle());
        }
        return titles;
    }

    @Test
    public void treeLeavesOutHiddenAndACategoryListsItsAssetsInItsOwnSortOrder() {
        CTVCategoryItem tree = loadTree();
        assertEquals(List.of("Movies", "Series", "Kids"), titles(tree.getCategories()));

        CTVCategoryItem drama = tree.getCategories().get(0).getCategories().get(0);
        AtomicReference<CTVCategoryItemWithAssets> result = new AtomicReference<>();
        // The caller asks title descending; the category's own SORT_IX/SORT_DIR (title ascending) wins.
        new FetchAssetsForCategoryThread(drama, "TITLE", "DESCENDING", result::set).start();
        waitFor("Drama's assets", () -> result.get() != null);
        assertEquals(List.of("Orbit", "The Quiet Heist"), titles(result.get().getAssets()));
    }

    @Test
    public void homeCategoriesFollowTheHomePromotionsOverTheTree() {
        loadTree();
        List<CTVCategoryItemWithAssets> home = DATA.getHomePageCategories();
        assertEquals(List.of("Drama", "Shows", "Cartoons"), titles(home));
        assertEquals(List.of("Kites Over Jaffa", "The Secret Garden Gnome"), titles(home.get(2).getAssets()));
    }
}
