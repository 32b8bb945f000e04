/*
 * Builds the continue-watching row on a worker thread. It merges the stored entries, drops expired
 * ones, looks up next episodes for finished series and hands the result to a listener. run starts
 * a chain in which each stage ends by starting the next, some of them through callbacks from other
 * threads: merge and classify, remove expired items from preferences, start one next-episode
 * lookup per finished series, merge again and refresh, fetch assets, then notify. filterSeries
 * fills mItemsToCheckForNextEpisode, which the lookup stage and its completion count read later.
 * mAllAssets is replaced and extended along the way before it reaches the listener.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.assets.CTVFetchDetailsForAssetsThread;
import com.zenbezo.cellcomtvsdk.data.assets.CTVRefreshContinueWatchThread;
import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.models.CTVContinueWatch;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFilterOfferingController;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForContinueWatchThread;
import com.zenbezo.cellcomtvsdk.threads.GetNextSeasonEpisodeThread;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchContinueWatchThread extends Thread implements CTVRefreshContinueWatchThread.RefreshLastWatchedThreadCallback
                                                                ,CTVPreferencesManager.OnSetPreferencesComplete
                                                                ,FetchAssetsForContinueWatchThread.FetchAssetForContinueWatchCallback
                                                                ,GetNextSeasonEpisodeThread.Callback {

    private final static String TAG = "FetchContinueWatchThrea";

    /**
     * Episodes handed to the listener. It stays empty when there is nothing to check, and is
     * replaced by a copy once assets are fetched.
     */
    private List<CTVVodAsset> mEpisodeToPresent = new ArrayList<>();
    /**
     * Finished series still inside the expiry window. filterSeries fills it and the next-episode
     * stage reads it, so it must be filled before that stage starts.
     */
    private List<CTVContinueWatch> mItemsToCheckForNextEpisode = new ArrayList<>();
    /**
     * Several lookup threads add to this list at once, hence the synchronized wrapper.
     */
    private List<CTVVodAsset> mNextEpisodeAssetsList = Collections.synchronizedList(new ArrayList<CTVVodAsset>());
    /**
     * Counts completed next-episode lookups. It is reset to zero at the start of each check so the
     * final callback can compare it with the number of lookups started.
     */
    private AtomicInteger mCounter;
    /**
     * Asset map keyed by id. It is replaced by the refresh stage's map and then extended with
     * fetched homepage assets.
     */
    private Map<String, CTVVodAsset> mAllAssets;
    private IFetchContinueWatchThread mListener;
    /**
     * When true, results are posted to the main handler instead of being delivered on the thread
     * that finishes the chain.
     */
    private boolean mReturnToUIThread;

    public FetchContinueWatchThread(Map<String, CTVVodAsset> assets) {
        mAllAssets = assets;
    }

    @Override
    public void run() {
        startCheckAllItems();
    }

    @WorkerThread
    private ArrayList<CTVContinueWatch> filterMovies(List<CTVContinueWatch> continueWatchList) {
        if(continueWatchList.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<CTVContinueWatch> expiredList = new ArrayList<>();
        ArrayList<String> ids = CTVContinueWatch.getIdsArray(continueWatchList);
        CTVFilterOfferingController controller = new CTVFilterOfferingController("he",ids);
        ArrayList<String> assets = controller.startSync();

        if(assets == null) { // filter request failed
            return null;
        }

        for (CTVContinueWatch item : continueWatchList) {
            if(!assets.contains(item.getId())) { // item is no longer offered
                expiredList.add(item);
                continue;
            }

            //Check dates
            long diff = CTVTimeUtils.getCurrentLocalTime() - item.getUpdated();
            // Days are whole and truncated: 30.9 days gives 30, so with a limit of 30 the item is
            // kept and only 31 full days expire it.
            int days = (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            int limit = CTVCustomConfigsManager.getInstance().getContinueWatchCheckDays();
            if(days > limit) {
                expiredList.add(item);
            }
        }

        return expiredList;
    }

    @WorkerThread
    private List<CTVContinueWatch> filterPrograms(List<CTVContinueWatch> continueWatchList) {

        ArrayList<CTVContinueWatch> expiredList = new ArrayList<>();

        for (CTVContinueWatch item : continueWatchList) {
            //Check dates
            long diff = CTVTimeUtils.getCurrentLocalTime() - item.getStartTime();
            int days = (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            int limit = 7;
            if(days >= limit) {
                expiredList.add(item);
            }
        }

        return expiredList;
    }

    @WorkerThread
    private List<CTVContinueWatch> filterSeries(List<CTVContinueWatch> continueWatchList) {
        if(continueWatchList.isEmpty()) {
            return new ArrayList<>();
        }

        List<CTVContinueWatch> expiredList = new ArrayList<>();
        mItemsToCheckForNextEpisode.clear();

        int expirationLimit = CTVCustomConfigsManager.getInstance().getContinueWatchCheckDays();
        Date today = new Date();
        Date timestamp = new Date();

        for(CTVContinueWatch item : continueWatchList) {
            if (item.getType() == CTVContinueWatchType.FINISH) { //do something with only Finished shows
                timestamp.setTime(item.getTimestamp());
                long diffInMilliseconds = today.getTime() - timestamp.getTime();
                int days = (int) TimeUnit.DAYS.convert(diffInMilliseconds, TimeUnit.MILLISECONDS);
                CTVLogUtils.e(TAG, "timestamp date: " + timestamp.toString());
                CTVLogUtils.e(TAG, "diff: " + days);

                if(days > expirationLimit) {
                    expiredList.add(item);
                } else {
                    mItemsToCheckForNextEpisode.add(item);
                }
            }
        }

        return expiredList;
    }

    /**
     * Moves legacy list entries into the VOD map and returns the values of the VOD and other maps
     * together, sorted by CTVContinueWatch's own ordering. A movie is keyed by its id, and a
     * series or finished entry by the part of its id before "/SN_", so "abc/SN_2" keys to "abc".
     * Entries whose key is already present, or whose type gives an empty key, are skipped.
     */
    private ArrayList<CTVContinueWatch> mergeContinueWatch(){

        ArrayList<CTVContinueWatch> continueWatchList = CTVPreferencesManager.getInstance().getContinueWatchList();
        HashMap<String, CTVContinueWatch> continueWatchVodList = CTVPreferencesManager.getInstance().getContinueWatchVodList();
        HashMap<String, CTVContinueWatch> continueWatchOtherList = CTVPreferencesManager.getInstance().getContinueWatchOtherList();
        String key;
        // Starts at 1, so count > 1 below means at least one entry was added to the VOD map and
        // the map must be saved.
        int count =1;
        List<CTVContinueWatch> badItems = new ArrayList<>();

        for(CTVContinueWatch ifWatch : continueWatchList){
            key = "";
            if(ifWatch.getType() == CTVContinueWatchType.MOVIE){
                key = ifWatch.getId();
            }

            if(ifWatch.getType() == CTVContinueWatchType.SERIES || ifWatch.getType() == CTVContinueWatchType.FINISH){
                int index = ifWatch.getId().indexOf("/SN_");
                key = ifWatch.getId().substring(0,index);
            }

            if(!continueWatchVodList.containsKey(key) && !key.isEmpty()){

                CTVLogUtils.d("CTVPreferencesManager", "onRemoveAssetComplete: continueWatchVOD assets hashmap - " + continueWatchVodList.keySet().toString());
                ifWatch.setType(ifWatch.getType());
                // Migrated entries get an updated time of 0, and a position of 2 for finished
                // series or 1 otherwise.
                ifWatch.setUpdated(0);
                if(ifWatch.getType() == CTVContinueWatchType.FINISH) {
                    ifWatch.setPosition(2);
                } else {
                    ifWatch.setPosition(1);
                }

                CTVVODDetails tmpDetails = getVodDetailsForContinueWatch(ifWatch);

                if(tmpDetails!=null){
                    ifWatch.setPosterUrl(tmpDetails.getPosterUrl());
                    ifWatch.setTitle(tmpDetails.getTitle());
                } else {
                    // Entries whose details cannot be fetched are not migrated and are deleted
                    // from the legacy store below.
                    badItems.add(ifWatch);
                    continue;
                }
                continueWatchVodList.put(key, ifWatch);
                CTVLogUtils.d("CTVPreferencesManager", "mergeContinueWatch: continueWatchList size - " + continueWatchList.size());
                CTVLogUtils.d("CTVPreferencesManager", "mergeContinueWatch: asset key - " + key);

                count++;
            }
        }

        if(count>1){
            CTVPreferencesManager.getInstance().updateContinueWatch("norrira.continueWatchVod",continueWatchVodList);
        }

        if(badItems.size() > 0) {
            CTVPreferencesManager.getInstance().removeOldContinueWatchItem(badItems); //remove old structure item
        }

        ArrayList<CTVContinueWatch> combinedList = new ArrayList<>();
        combinedList.addAll(continueWatchVodList.values());
        combinedList.addAll(continueWatchOtherList.values());

        Collections.sort(combinedList);

        return combinedList;
    }

    /**
     * A movie is looked up by its own id, and any other type by its episode id.
     */
    private CTVVODDetails getVodDetailsForContinueWatch(CTVContinueWatch ifWatch) {
        CTVVodAsset vodItem = new CTVVodAsset();
        if(ifWatch.getType()==CTVContinueWatchType.MOVIE) {
            vodItem.setId(ifWatch.getId());
        } else {
            vodItem.setId(ifWatch.getEpisodeId());
        }

        return CTVFetchDetailsForAssetsThread.getAssetVodDetails(vodItem);
    }

    @WorkerThread
    private void startCheckAllItems() {

        ArrayList<CTVContinueWatch> assetArray = mergeContinueWatch();

        CTVLogUtils.d(TAG, "assetArray size: -----------" + assetArray.size());
        for(CTVContinueWatch ifWatch : assetArray){
            CTVLogUtils.d(TAG, "persistContinueWatchItem: update: " + ifWatch.getUpdated());
            CTVLogUtils.d(TAG, "persistContinueWatchItem: title: " + ifWatch.getTitle());
            CTVLogUtils.d(TAG, "persistContinueWatchItem: time: " + new Date(ifWatch.getUpdated()).toString());
        }

        mCounter = new AtomicInteger(0);

        // With no stored items the listener gets empty lists at once and no later stage runs.
        if(assetArray.isEmpty()) {
            notifyResult(new ArrayList<>(), mEpisodeToPresent);
            return;
        }
        List<CTVContinueWatch> expiredItems = new ArrayList<>();
        List<CTVContinueWatch> seriesToCheck = new ArrayList<>();
        List<CTVContinueWatch> moviesToCheck = new ArrayList<>();
        List<CTVContinueWatch> programsToCheck = new ArrayList<>();
        List<CTVContinueWatch> expiredTVODList = new ArrayList<>();

        Log.d("CTVContinueWatchManager", "continueWatchList list assets ------------------------ ");
        for (CTVContinueWatch item : assetArray) {
            Log.d("CTVContinueWatchManager", "continueWatchList asset - id - " + item.getId() + " title - " + item.getTitle());
        }

        for (CTVContinueWatch item : assetArray) {

            CTVLogUtils.d(TAG, item.toString());

            if (item.getType() == CTVContinueWatchType.MOVIE) {
                moviesToCheck.add(item);
            }
            if (item.getType() == CTVContinueWatchType.SERIES || item.getType() == CTVContinueWatchType.FINISH) {
                seriesToCheck.add(item);
            }
            if (item.getType() == CTVContinueWatchType.PROGRAM) { //do something with only Programs shows
                programsToCheck.add(item);
            }
            if (item.getType() == CTVContinueWatchType.TVOD) { //do something with only TVOD shows
                // TVOD items expire once their expiry time is before the current local time;
                // unexpired TVOD items are not filtered further.
                if (item.getExpires() < CTVTimeUtils.getCurrentLocalTime()) {
                    expiredTVODList.add(item);
                }
            }
        }

        ArrayList<CTVContinueWatch> expiredMoviesList = filterMovies(moviesToCheck);
        // filterSeries must run here, before the next-episode stage, because it fills
        // mItemsToCheckForNextEpisode.
        List<CTVContinueWatch> expiredSeries = filterSeries(seriesToCheck);
        List<CTVContinueWatch> expiredProgramsList = filterPrograms(programsToCheck);

        // A null movie result means the offering check failed, so no movies are expired this
        // round.
        if (expiredMoviesList != null) {
            expiredItems.addAll(expiredMoviesList);
        }
        expiredItems.addAll(expiredSeries);
        expiredItems.addAll(expiredProgramsList);
        expiredItems.addAll(expiredTVODList);

        Log.d("CTVContinueWatchManager", "expiredItems list assets ------------------------ ");
        for (CTVContinueWatch item : expiredItems) {
            Log.d("CTVContinueWatchManager", "expiredItems asset - id - " + item.getId() + " title - " + item.getTitle());
        }

        if(!expiredItems.isEmpty()) {
            // The callback is registered before the removal so its completion is not missed; the
            // chain then resumes in onPreferencesComplete.
            CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
            CTVPreferencesManager.getInstance().removeContinueWatchItems(expiredItems);
        } else {
            checkItemsForNextEpisodes();
        }
    }

    @Override
    public void onSetPreferencesCompleteSuccessfully() {
        onPreferencesComplete();
    }

    @Override
    public void onSetPreferencesCompleteFailed(Throwable error) {
        onPreferencesComplete();
    }

    /**
     * Success and failure both continue the chain, so a failed removal still leads to a result.
     * The callback is removed so later preference writes do not restart the chain.
     */
    private void onPreferencesComplete() {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);
        checkItemsForNextEpisodes();
    }

    @WorkerThread
    private void checkItemsForNextEpisodes() {
        if(!mItemsToCheckForNextEpisode.isEmpty()){
            GetNextSeasonEpisodeThread getNextEpisodeThread;

            for(CTVContinueWatch item : mItemsToCheckForNextEpisode) {

                getNextEpisodeThread = new GetNextSeasonEpisodeThread(item.getId(),item.getEpisodeId());
                getNextEpisodeThread.setCallback(this);
                getNextEpisodeThread.setUpdatedTimeStamp(item.getUpdated());
                getNextEpisodeThread.setIsLastEpisode(true);
                getNextEpisodeThread.setShouldSendLastEpisode(true);
                getNextEpisodeThread.start();
            }
        } else {
            startRefreshList();
        }
    }

    @Override
    public void onGetNextSeasonEpisode(@Nullable CTVVodAsset nextAsset,@Nullable CTVVodAsset lastAsset,long updated) {
        if(nextAsset!=null) {
            mNextEpisodeAssetsList.add(nextAsset);
            CTVLogUtils.i(TAG, "find next episode: " + nextAsset.getTitle().trim());
        }else if(lastAsset!=null){
            mNextEpisodeAssetsList.add(lastAsset);
        }

        int counter = mCounter.incrementAndGet();
        if(counter == mItemsToCheckForNextEpisode.size()) {
            startRefreshList();
        }
    }


    /**
     * Merges the stored lists again rather than reusing the first merge. It then hands them, the
     * next-episode assets and the asset map to the refresh thread, which calls back
     * onRefreshLastWatchedThreadComplete.
     */
    private void startRefreshList(){

        ArrayList<CTVContinueWatch> assets = mergeContinueWatch();

        CTVRefreshContinueWatchThread thread = new CTVRefreshContinueWatchThread(assets, mNextEpisodeAssetsList, mAllAssets, this);
        thread.start();
    }

    @Override
    public void onRefreshLastWatchedThreadComplete(List<CTVVodAsset> newAssetsList, Map<String, CTVVodAsset> allAssets) {
        // The refresh stage's map replaces the one given to the constructor.
        mAllAssets = allAssets;
        FetchAssetsForContinueWatchThread thread = new FetchAssetsForContinueWatchThread(newAssetsList);
        thread.setListener(this);
        // run is called directly rather than start, so the asset fetch executes on this callback's
        // thread.
        thread.run();
    }

    @Override
    public void onFetchAssetsComplete(List<CTVVodAsset> homepageAssets, List<CTVVodAsset> episodeToPresent) {

        // Fetched assets are added by id, replacing any existing entry with the same id.
        for (CTVVodAsset asset : homepageAssets) {
            mAllAssets.put(asset.getId(), asset);
        }

        // Both lists are copied, so the listener gets lists separate from the ones the fetch
        // thread passed in.
        final List<CTVVodAsset> finalHomepageAssets = new ArrayList<>(homepageAssets);
        mEpisodeToPresent = new ArrayList<>(episodeToPresent);
        notifyResult(finalHomepageAssets,mEpisodeToPresent);
    }

    // region - thread callback notification functions
    private void notifyResult(final List<CTVVodAsset> assets, final List<CTVVodAsset> episodeToPresent) {

        // The posted runnable reads mAllAssets when it runs on the main thread, not when it is
        // posted.
        if(mReturnToUIThread) {
            final FetchContinueWatchThread self = this;
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    self.dispatchResult(assets, episodeToPresent, mAllAssets);
                }
            });
        } else {
            dispatchResult(assets, episodeToPresent, mAllAssets);
        }
    }

    /**
     * The listener is cleared after one call, so at most one result or error reaches it.
     */
    private void dispatchResult(List<CTVVodAsset> assets, List<CTVVodAsset> episodeToPresent, Map<String, CTVVodAsset> allAssets) {
        if(mListener != null) {
            mListener.onFetchContinueWatchComplete(assets, episodeToPresent, allAssets);
            mListener = null;
        }
    }


    private void dispatchError(Throwable error) {
        if(mListener != null) {
            mListener.onFetchContinueWatchError(error);
            mListener = null;
        }
    }

    // endregion

    // region - setters
    public void setListener(IFetchContinueWatchThread listener) {
        this.mListener = listener;
    }

    /**
     * Must be set before start, since notifyResult reads it at the end of the chain.
     */
    public void setReturnToUIThread(boolean value) {
        mReturnToUIThread = value;
    }

    // endregion

    // region - fetch assets callback
    public interface IFetchContinueWatchThread {
        void onFetchContinueWatchComplete(List<CTVVodAsset> assetsList, List<CTVVodAsset> episodeToPresent, Map<String, CTVVodAsset> allAssets);
        void onFetchContinueWatchError(Throwable error);
    }

    // endregion

}
