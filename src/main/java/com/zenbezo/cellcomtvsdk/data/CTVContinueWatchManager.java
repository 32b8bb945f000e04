/*
 * Tracks the user's continue-watching list and keeps it in sync with stored preferences. The add
 * and update methods build a CTVContinueWatch record for a movie or TVOD asset, an EPG program, a
 * series episode or a radio station. Each one marks the data as changed, registers this singleton
 * for the preferences write result and hands the record to CTVPreferencesManager. Loading
 * optionally reloads preferences first, then runs FetchContinueWatchThread and caches the returned
 * lists and asset map for later reads and removals. Removal runs on its own thread, and the
 * completion updates the cached list before notifying the remove callback and the observers.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.event_bus.EventType;
import com.zenbezo.cellcomtvsdk.event_bus.EventsBus;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVContinueWatch;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.threads.GetNextSeasonEpisodeThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.FetchContinueWatchThread;
import com.zenbezo.cellcomtvsdk.threads.homepage.RemoveAssetFromContinueWatchThread;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the listener for preference loads and writes, the fetch thread, the next-episode
 * thread and the removal thread, so every async result comes back through this one instance.
 */
public class CTVContinueWatchManager implements CTVPreferencesManager.onPreferencesComplete,
        FetchContinueWatchThread.IFetchContinueWatchThread,
        GetNextSeasonEpisodeThread.Callback, CTVPreferencesManager.OnSetPreferencesComplete,
        RemoveAssetFromContinueWatchThread.IRemoveAssetFromContinueWatchThread {

    private static final String TAG = "CTVContinueWatchManager";
    /**
     * Receive fetch results, fetch errors and preference load failures; a copy-on-write list lets
     * the notify loops iterate while callers register or unregister.
     */
    private CopyOnWriteArrayList<IContinueWatchedCallback> mCallBacks;
    /**
     * Receive the results of preference writes and of removals, separately from the list-loading
     * callbacks.
     */
    private CopyOnWriteArrayList<IContinueWatchObserver> mObservers;
    /**
     * Only the callback from the latest removeAsset call is kept, so an earlier removal still in
     * flight reports to the newer callback.
     */
    private IRemoveContinueWatchedItemCallback mRemoveCallback;
    /**
     * The list from the last completed fetch; it stays null until the first fetch completes.
     */
    private List<CTVVodAsset> mVodAssets;
    private List<CTVVodAsset> mEpisodeToPresent;
    /**
     * Set to true by every add or update method; only the public setter clears it.
     */
    private boolean mDataHasChanged = false;
    /**
     * The map returned by the fetch thread, passed back into the next fetch.
     */
    private Map<String, CTVVodAsset> mAllAssets;
    /**
     * Set when a program is added and cleared by the next completed fetch, which posts the
     * program-added event once.
     */
    private boolean mProgramAdded = false;


    /**
     * Private, so the only instance is the one from getInstance.
     */
    private CTVContinueWatchManager() {
        mCallBacks = new CopyOnWriteArrayList<>();
        mObservers = new CopyOnWriteArrayList<>();
    }

    /**
     * A null asset, or an asset with a null id, is ignored and nothing is written.
     */
    public void updateMovieAsset(CTVVodAsset asset, int position) {

        if (asset == null) {
            return;
        }

        // The asset's own duration is preferred, and the runtime from the VOD details is the
        // fallback; with neither, it is 0.
        int duration = asset.getDuration() != null ? asset.getDuration()
                : asset.getVodDetails() != null ? asset.getVodDetails().getRuntime() : 0;

        String assetId = asset.getId();

        if (assetId != null) {
            CTVContinueWatch continueWatchItem = new CTVContinueWatch.Builder(assetId).build();

            CTVLogUtils.d(TAG, "updateMovieAsset: " + assetId);

            // A TVOD item also stores the expiry time that CTVCinemaManager computes for the
            // asset.
            if (CTVDataUtils.isAssetTvod(asset)) {
                continueWatchItem.setType(CTVContinueWatchType.TVOD);
                continueWatchItem.setExpires(CTVCinemaManager.getAssetExpiredTime(asset));
            } else {
                continueWatchItem.setType(CTVContinueWatchType.MOVIE);
            }

            String title = asset.getTitle();

            // The title falls back to the title in the VOD details when the asset has none.
            if (title == null && asset.getVodDetails() != null) {
                title = asset.getVodDetails().getTitle();
            }

            if (asset.getVodDetails() != null) {
                continueWatchItem.setPosterUrl(asset.getVodDetails().getPosterUrl());
            }

            continueWatchItem.setDuration(duration);
            continueWatchItem.setTitle(title);
            continueWatchItem.setPosition(position);
            continueWatchItem.setUpdated(CTVTimeUtils.getCurrentLocalTime());

            // The changed flag is set before the write is queued, whether or not the write later
            // succeeds.
            setDataHasChanged(true);

            // Registering before persisting ensures the write result reaches
            // onSetPreferencesCompleteSuccessfully or onSetPreferencesCompleteFailed, and both of
            // those unregister again.
            CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
            CTVPreferencesManager.getInstance().persistContinueWatchItem(continueWatchItem);
        }
    }

    public void addProgramToContinueWatch(CTVEPGProgram program, int position) {
        String programId = program.getProgramId();
        // The program id must contain a '.', because the channel id is the text before the first
        // one; for example, "12.345" gives channel "12". An id with no '.' makes substring throw.
        String channelId = programId.substring(0, programId.indexOf("."));

        CTVContinueWatch continueWatchItem = new CTVContinueWatch.Builder(programId).build();

        // The poster is the icon of the first channel whose id matches; if no channel matches, no
        // poster is set.
        for (CTVChannelItem channel : CTVDataManager.getInstance().getUnfilteredChannels()) {
            if (channelId.equals(channel.getChannelId())) {
                continueWatchItem.setPosterUrl(channel.getChannelIcon());
                break;
            }
        }

        continueWatchItem.setPosition(position);
        continueWatchItem.setType(CTVContinueWatchType.PROGRAM);
        continueWatchItem.setUpdated(CTVTimeUtils.getCurrentLocalTime());
        continueWatchItem.setStartTime(program.getStartTime());
        continueWatchItem.setTitle(program.getTitle(""));
        // The duration is divided by 1000 and cast to int; for example, 5400000 becomes 5400.
        continueWatchItem.setDuration((int) (program.getDuration() / 1000));

        setDataHasChanged(true);
        // Makes the next completed fetch post PROGRAM_HAS_ADDED_TO_CONTINUE_WATCHED.
        mProgramAdded = true;

        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().persistContinueWatchItem(continueWatchItem);
    }

    public void updateCurrentEpisode(CTVVodAsset nextEpisode, int position) {
        // Without a vod tree id there is no key for the series record, so nothing is written.
        if (nextEpisode == null || nextEpisode.getVodTreeId() == null) {
            return;
        }

        String vodTreeId = nextEpisode.getVodTreeId();
        String episodeId = nextEpisode.getId();

        // Holds the same value as episodeId and is used only in the log line.
        String assetId = nextEpisode.getId();

        String title = nextEpisode.getTitle();

        String posterUrl = nextEpisode.getPosterUrl();

        if (nextEpisode.getVodDetails() != null) {
            // The poster from the VOD details is used only when the episode's own poster is empty.
            if (TextUtils.isEmpty(posterUrl)) {
                posterUrl = nextEpisode.getVodDetails().getPosterUrl();
            }

            // Cuts the title at the first '|'. For example, "Show | S1 E2" becomes "Show". After
            // the second split no '|' remains, so the third split changes nothing. The cut only
            // happens when VOD details are present and the title is known.
            String parsedTitle = title != null ? title.split(" \\|")[0].split("\\|")[0].split("\\| ")[0] : null;

            // When the cut leaves nothing, as with "| S1 E2", the full title is kept.
            if (TextUtils.isEmpty(parsedTitle)) {
                parsedTitle = title;
            }

            title = parsedTitle;
        }

        // A series record is keyed by the vod tree id and stores the episode id separately, so
        // there is one entry per series and not one per episode.
        CTVContinueWatch continueWatchItem = new CTVContinueWatch.Builder(vodTreeId)
                .setEpisodeId(episodeId)
                .build();

        continueWatchItem.setType(CTVContinueWatchType.SERIES);
        continueWatchItem.setTitle(title);
        continueWatchItem.setPosition(position);
        continueWatchItem.setPosterUrl(posterUrl);
        continueWatchItem.setUpdated(CTVTimeUtils.getCurrentLocalTime());

        CTVLogUtils.d(TAG,
                "updateCurrentEpisode: episodeId: " + assetId + ", vod tree id: " + vodTreeId + ", title: " + (nextEpisode.getTitle() != null ? nextEpisode.getTitle() : ""));

        setDataHasChanged(true);
        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().persistContinueWatchItem(continueWatchItem);
    }

    public void addRadioStation(CTVRadioStation radioStation) {
        String assetId = radioStation.getArsenalstationid();
        CTVContinueWatch continueWatchItem = new CTVContinueWatch.Builder(assetId).build();

        CTVLogUtils.d(TAG, "addRadioStation: " + assetId);
        continueWatchItem.setType(CTVContinueWatchType.RADIO);
        continueWatchItem.setVolumeId(radioStation.getStationId());
        continueWatchItem.setTitle(radioStation.getChannel().getName());
        continueWatchItem.setPosterUrl(radioStation.getImageUrl());
        continueWatchItem.setUpdated(CTVTimeUtils.getCurrentLocalTime());

        setDataHasChanged(true);

        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().persistContinueWatchItem(continueWatchItem);
    }

    /**
     * Any previous remove callback is replaced, and the thread's result arrives in
     * onRemoveAssetComplete.
     */
    public void removeAsset(Object asset, IRemoveContinueWatchedItemCallback callback) {
        mRemoveCallback = callback;
        RemoveAssetFromContinueWatchThread removeAssetFromContinueWatchThread =
                new RemoveAssetFromContinueWatchThread(asset);
        removeAssetFromContinueWatchThread.setCallback(this);
        removeAssetFromContinueWatchThread.start();
    }

    @Override
    public void onRemoveAssetComplete(Object item, Throwable error) {
        // Matches the removed item by id against the list from the last completed fetch. A VOD
        // asset matches on its asset id and a program matches on its program id. Before the first
        // completed fetch there is no list, and nothing matches.
        CTVVodAsset vodAssetToRemove = null;
        for (CTVVodAsset ctvVodAsset : mVodAssets != null ? mVodAssets : Collections.<CTVVodAsset>emptyList()) {
            if (item instanceof CTVVodAsset &&
                    ctvVodAsset.getId().equals(((CTVVodAsset) item).getId())) {
                vodAssetToRemove = ctvVodAsset;
                // The loop breaks right after each removal, so it never keeps iterating over the
                // changed list.
                mVodAssets.remove(ctvVodAsset);
                break;
            }

            if (item instanceof CTVEPGProgram &&
                    ctvVodAsset.getId().equals(((CTVEPGProgram) item).getProgramId())) {
                vodAssetToRemove = ctvVodAsset;
                mVodAssets.remove(ctvVodAsset);
                // Only a matched program is also dropped from the asset map; a matched VOD asset
                // stays in the map that the next fetch receives.
                mAllAssets.remove(ctvVodAsset.getId());
                break;
            }
        }

        // The remove callback is told only when a cached item matched, and it gets the cached
        // object, not the one that was passed in.
        if (mRemoveCallback != null && vodAssetToRemove != null) {
            mRemoveCallback.onRemoveItemComplete(vodAssetToRemove, error);
        }

        // Observers hear of a successful removal even when no cached item matched.
        if (error == null) {
            notifyRemoveAssetComplete();
        }
    }

    public static CTVContinueWatchManager getInstance() {
        // The holder class is initialised on the first call, and JVM class initialisation makes
        // the single construction thread-safe.
        return LazyHolder.INSTANCE;
    }

    public synchronized void addCallBack(IContinueWatchedCallback callBack) {
        // A callback that is already registered is not added a second time, so each one is
        // notified once per event.
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public synchronized void removeCallBack(IContinueWatchedCallback callBack) {
        mCallBacks.remove(callBack);
    }

    public synchronized void addObserver(IContinueWatchObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void removeObserver(IContinueWatchObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * With true, preferences are reloaded first and the fetch starts from
     * onGetPreferencesComplete; with false, the fetch uses the preferences already loaded.
     */
    public void getContinueWatchListAsync(boolean loadPreferences) {
        if (loadPreferences) {
            CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
            CTVPreferencesManager.getInstance().loadPreferences();
        } else {
            loadContinueList();
        }
    }

    private void loadContinueList() {
        // Passes the asset map from the previous fetch, which is null before the first fetch
        // completes; results come back on the UI thread.
        FetchContinueWatchThread fetchContinueWatchThread = new FetchContinueWatchThread(mAllAssets);
        fetchContinueWatchThread.setReturnToUIThread(true);
        fetchContinueWatchThread.setListener(this);
        fetchContinueWatchThread.start();
    }

    @Override
    public void onGetPreferencesComplete() {
        // Unregisters before fetching so that later preference loads started elsewhere do not
        // trigger another fetch from here.
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        loadContinueList();
    }

    @Override
    public void onGetPreferencesFailed(Throwable error) {
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        notifyPreferencesFailed();
    }

    /**
     * Left empty: only the completion and failure of the preference load matter here.
     */
    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> favoriteList) {

    }

    @Override
    public void onGetLastWatched(List<CTVVodAsset> lastWatchedList) {

    }


    @WorkerThread
    public void getNextSeasonEpisode(CTVVodAsset seriesAsset, CTVVodAsset currentEpisode) {
        // Only the series asset is checked; currentEpisode must be non-null because its id is read
        // right away.
        if (seriesAsset == null || seriesAsset.getVodTreeId() == null) {
            return;
        }

        GetNextSeasonEpisodeThread nextEpisodeThread =
                new GetNextSeasonEpisodeThread(seriesAsset.getVodTreeId(), currentEpisode.getId());

        nextEpisodeThread.setCurrentEpisode(currentEpisode);
        nextEpisodeThread.setReturnToUIThread(true);
        nextEpisodeThread.setCallback(this);
        nextEpisodeThread.start();
    }

    @Override
    public void onFetchContinueWatchComplete(List<CTVVodAsset> vodAssets,
                                             List<CTVVodAsset> episodeToPresent, Map<String, CTVVodAsset> allAssets) {
        mAllAssets = allAssets;
        mVodAssets = vodAssets;
        mEpisodeToPresent = episodeToPresent;
        notifyContinueWatchedComplete(vodAssets);
    }

    @Override
    public void onFetchContinueWatchError(Throwable error) {
        notifyContinueWatchedError(error);
    }

    @Override
    public void onGetNextSeasonEpisode(@Nullable CTVVodAsset nextEpisodeAsset,
                                       @Nullable CTVVodAsset continueWatchEpisodeAsset,
                                       long playerPosition) {
        // The flag stays true when either asset is missing, so a next episode found without a
        // current one is always the one recorded.
        boolean isNextEpisodeFromOtherSeason = true;

        if (continueWatchEpisodeAsset != null && nextEpisodeAsset != null) {
            isNextEpisodeFromOtherSeason =
                    !(nextEpisodeAsset.getVodId().equals(continueWatchEpisodeAsset.getVodId()));

        }

        // When the next episode's vod id differs from the current one's, the next episode is
        // recorded at position 0; otherwise the current episode is recorded at position 1. For
        // example, vod ids "B" and "A" record the next episode, while "A" and "A" record the
        // current one. A null current episode in the else branch makes updateCurrentEpisode return
        // without writing.
        if (nextEpisodeAsset != null && isNextEpisodeFromOtherSeason) {
            updateCurrentEpisode(nextEpisodeAsset, 0);
        } else {
            updateCurrentEpisode(continueWatchEpisodeAsset, 1);
        }
    }

    private void notifyContinueWatchedComplete(List<CTVVodAsset> vodAssets) {
        if (mCallBacks != null) {
            for (IContinueWatchedCallback callback : mCallBacks) {
                if (callback != null) {
                    callback.onContinueWatchedComplete(vodAssets);
                }
            }
        }

        // The event fires once per program added and waits for the next completed fetch, so
        // listeners see the refreshed list; it is posted only if some listener is registered.
        if (mProgramAdded) {
            mProgramAdded = false;

            if (EventsBus.getInstance().hasListeners(EventType.PROGRAM_HAS_ADDED_TO_CONTINUE_WATCHED)) {
                EventsBus.getInstance().notifyEvent(EventType.PROGRAM_HAS_ADDED_TO_CONTINUE_WATCHED);
            }
        }
    }

    private void notifyContinueWatchedError(Throwable error) {
        if (mCallBacks != null) {
            for (IContinueWatchedCallback callback : mCallBacks) {
                if (callback != null) {
                    callback.onContinueWatchedError(error);
                }
            }
        }
    }

    private void notifyPreferencesFailed() {
        if (mCallBacks != null) {
            for (IContinueWatchedCallback callback : mCallBacks) {
                if (callback != null) {
                    callback.onPreferencesFailed();
                }
            }
        }
    }

    private void notifyUpdateAssetComplete() {
        if (mObservers != null) {
            for (IContinueWatchObserver observer : mObservers) {
                if (observer != null) {
                    observer.onUpdateAssetComplete();
                }
            }
        }
    }

    private void notifyRemoveAssetComplete() {
        if (mObservers != null) {
            for (IContinueWatchObserver observer : mObservers) {
                if (observer != null) {
                    observer.onRemoveAssetComplete();
                }
            }
        }
    }

    @Override
    public void onSetPreferencesCompleteSuccessfully() {
        onPreferencesComplete();
        notifyUpdateAssetComplete();
    }

    @Override
    public void onSetPreferencesCompleteFailed(Throwable error) {
        onPreferencesComplete();
    }

    private void onPreferencesComplete() {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);
    }

    public void setDataHasChanged(boolean dataHasChanged) {
        mDataHasChanged = dataHasChanged;
    }

    public boolean isDataHasChanged() {
        return mDataHasChanged;
    }

    public boolean hasAssets() {
        // False both before the first fetch and when the last fetch returned an empty list.
        return mVodAssets != null && !mVodAssets.isEmpty();
    }

    public List<CTVVodAsset> getVodAssetsList() {
        // Returns the cached list itself, so a change made by a caller also changes what the
        // removal matching sees.
        return mVodAssets;
    }

    public List<CTVVodAsset> getEpisodeToPresent() {
        return mEpisodeToPresent;
    }

    public interface IContinueWatchedCallback {
        void onContinueWatchedComplete(List<CTVVodAsset> vodAssets);

        void onContinueWatchedError(Throwable error);

        void onPreferencesFailed();
    }

    public interface IContinueWatchObserver {
        void onUpdateAssetComplete();

        void onRemoveAssetComplete();
    }

    public interface IRemoveContinueWatchedItemCallback {
        void onRemoveItemComplete(Object asset, Throwable error);
    }

    private static class LazyHolder {
        /**
         * Built when LazyHolder is first loaded, which happens inside getInstance.
         */
        private static CTVContinueWatchManager INSTANCE = new CTVContinueWatchManager();
    }
}
