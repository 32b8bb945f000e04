package com.norrira.cellcomtv.data;

import com.norrira.cellcomtv.models.SeasonAssetWithEpisodesAssets;
import com.norrira.cellcomtv.threads.FetchCategoryListThread;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds references to various data collected from the backend.
 */
public class DataManager implements FetchCategoryListThread.FetchCategoryListCallback {
    /**
     * Cache of fetched lists keyed by category ID; filled on fetch completion and emptied only by
     * clearData.
     */
    private Map<String, List<CTVCategoryItemWithAssets>> mCategoryListMap = new HashMap<>();
    private List<CategoryListDataCallback> mCategoryListListeners = new ArrayList<>();
    /**
     * IDs with a fetch thread running; stops a second thread from starting for the same ID.
     */
    private Set<String> mCategoryListRequestsInProgress = new HashSet<>();

    private SeasonAssetWithEpisodesAssets mSeasonAssetWithEpisodesAssets;

    private ArrayList<CTVVodAsset> mLastWatchedList = new ArrayList<>();

    /**
     * A private Constructor prevents any other
     * class from instantiating.
     */
    private DataManager() {

    }

    /**
     * The holder defers creation to the first getInstance call; class initialization makes that
     * creation thread-safe.
     */
    private static class LazyHolder {
        private static DataManager INSTANCE = new DataManager();
    }

    public static DataManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public synchronized void addCategoryListListener(CategoryListDataCallback listener) {
        mCategoryListListeners.add(listener);
    }

    public synchronized void removeCategoryListListener(CategoryListDataCallback listener) {
        mCategoryListListeners.remove(listener);
    }

    /**
     * Fetch the category-list of given category.<br>
     * Note the data is not guaranteed to start loading immediately - {@link CategoryListDataCallback}
     * is used for that.<br>
     * However, if identical request to the same category is pending - extra request will not be
     * made.
     */
    public synchronized void fetchCategoryListForTL(CTVCategoryItem categoryItem) {
        // Cached and in-flight requests both answer only through registered listeners, so add a
        // listener before fetching.
        String categoryId = categoryItem.getId();
        if (mCategoryListRequestsInProgress.contains(categoryId)) {
            // Category list call already in progress
            return;
        }

        if (mCategoryListMap.containsKey(categoryId)) {
            // No need to fetch, we already have the information we need
            notifyCategoryListData(categoryId);
            return;
        }

        // Marked before the thread starts, so a repeated call for this ID returns early.
        mCategoryListRequestsInProgress.add(categoryId);
        FetchCategoryListThread thread = new FetchCategoryListThread(categoryItem, this);
        thread.start(); // on complete will call onCategoryListComplete()
    }

    @Override
    public void onCategoryListComplete(String categoryId, List<CTVCategoryItemWithAssets> list) {
        // The ID is cleared and the list cached before notifying, so a listener that fetches again
        // is served from the cache.
        mCategoryListRequestsInProgress.remove(categoryId);
        mCategoryListMap.put(categoryId, list);
        notifyCategoryListData(categoryId);
    }

    private synchronized void notifyCategoryListData(String categoryId) {
        // Every listener gets every category's result, so listeners must filter by categoryId;
        // null entries are skipped.
        for (CategoryListDataCallback listener : mCategoryListListeners) {
            if (listener != null) {
                listener.onCategoryListDataReady(categoryId, mCategoryListMap.get(categoryId));
            }
        }
    }

    public void clearData() {
        // Replaces the map rather than clearing it; a fetch still running stores its result in the
        // new map.
        mCategoryListMap = new HashMap<>();
    }

    public SeasonAssetWithEpisodesAssets getSeasonAssetWithEpisodesAssets() {
        return mSeasonAssetWithEpisodesAssets;
    }

    /**
     * With reverse set, the stored object holds a reversed copy of the episodes, e.g. [e1, e2, e3]
     * becomes [e3, e2, e1]; the passed list keeps its order.
     */
    public void setSeasonAssetWithEpisodesAssets(SeasonAssetWithEpisodesAssets mSetSeasonAssetWithEpisodesAssets, boolean reverse) {
        if (reverse) {
            SeasonAssetWithEpisodesAssets seasonAssetReversed = new SeasonAssetWithEpisodesAssets(mSetSeasonAssetWithEpisodesAssets);
            ArrayList<CTVVodAsset> assets = new ArrayList<>(mSetSeasonAssetWithEpisodesAssets.getEpisodes());
            Collections.reverse(assets);
            seasonAssetReversed.setEpisodes(assets);

            this.mSeasonAssetWithEpisodesAssets = seasonAssetReversed;
        } else {
            this.mSeasonAssetWithEpisodesAssets = mSetSeasonAssetWithEpisodesAssets;
        }
    }

    /**
     * Callback for the operation of {@link #fetchCategoryListForTL(CTVCategoryItem)}.
     */
    public interface CategoryListDataCallback {
        void onCategoryListDataReady(String categoryId, List<CTVCategoryItemWithAssets> list);
    }


    /**
     * Returns the live list, which setLastWatchedList refills in place.
     */
    public ArrayList<CTVVodAsset> getLastWatchedList() {
        return mLastWatchedList;
    }

    public void setLastWatchedList(List<CTVVodAsset> lastWatchedList) {
        if(mLastWatchedList == null) {
            mLastWatchedList = new ArrayList<>();
        }
        // the same list instance is kept, so holders of its reference see the new content
        mLastWatchedList.clear();
        mLastWatchedList.addAll(lastWatchedList);
    }


}
