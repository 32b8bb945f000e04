/*
 * Removes one asset from the continue-watch list kept by CTVPreferencesManager, on its own thread.
 * run sorts the input: a VOD asset is copied into a fresh CTVVodAsset and routed by asset type to
 * the movie, episode, radio or program removal, while an EPG program goes straight to program
 * removal. Each removal builds a CTVContinueWatch key, registers this object for the manager's
 * save-complete events, then asks the manager to remove the item. The completion handlers
 * unregister this object and report to the callback. setCallback must be called before start, or
 * no outcome, not even an input error, is reported.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import com.zenbezo.cellcomtvsdk.data.CTVCinemaManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.models.CTVContinueWatch;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.MissingFormatArgumentException;

public class RemoveAssetFromContinueWatchThread extends Thread implements CTVPreferencesManager.OnSetPreferencesComplete {


    private static final String TAG = "RemoveAssetFromContinue";


    public interface IRemoveAssetFromContinueWatchThread {
        void onRemoveAssetComplete(Object asset, Throwable error);
    }

    /**
     * Only CTVVodAsset and CTVEPGProgram are handled; for any other object run does nothing and
     * the callback never fires.
     */
    private Object mAsset;
    private IRemoveAssetFromContinueWatchThread mCallback;

    public RemoveAssetFromContinueWatchThread(Object asset) {
        mAsset = asset;
    }

    public void setCallback(IRemoveAssetFromContinueWatchThread callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        if (mAsset instanceof CTVVodAsset) {

            CTVVodAsset originalVodAsset = (CTVVodAsset) mAsset;

            // Only the fields the removal paths read are copied, so the original asset is never
            // passed to the manager.
            CTVVodAsset vodAsset = new CTVVodAsset();
            vodAsset.setAssetType(originalVodAsset.getAssetType());
            vodAsset.setPosterUrl(originalVodAsset.getPosterUrl());
            // The vod tree id starts as the ref id and is replaced if the original has its own,
            // e.g. ref "R" with no tree id gives "R", while tree id "T" gives "T".
            vodAsset.setVodTreeId(originalVodAsset.getRefId());
            vodAsset.setId(originalVodAsset.getId());
            vodAsset.setTitle(originalVodAsset.getTitle());
            if (originalVodAsset.getVodTreeId() != null) {
                vodAsset.setVodTreeId(originalVodAsset.getVodTreeId());
            }

            // Asset types not listed here fall through without any removal or callback.
            switch (vodAsset.getAssetType()) {
                case MOVIE:
                case CINEMA:
                    removeMovieAsset(vodAsset);
                    break;
                case EPISODE:
                case SEASON:
                    removeEpisodeAsset(vodAsset);
                    break;
                case RADIO:
                    // A radio station is built with only its id, taken from the VOD asset's id.
                    CTVRadioStation radio = new CTVRadioStation();
                    radio.setArsenalstationid(originalVodAsset.getId());
                    removeRadio(radio);
                    break;
                case LIVE_PROGRAMME:
                    // The program uses the asset's ref id as its program id and is flagged as
                    // fake.
                    CTVEPGProgram program = new CTVEPGProgram();
                    program.setTitle(originalVodAsset.getTitle());
                    program.setProgramId(originalVodAsset.getRefId());
                    program.setFakeProgram(true);
                    removeProgram(program);
                    break;
            }

        } else if (mAsset instanceof CTVEPGProgram) {
            removeProgram((CTVEPGProgram) mAsset);
        }
    }

    /**
     * Input errors carry the original asset plus a MissingFormatArgumentException that holds only
     * the message; nothing happens without a callback.
     */
    private void notifyError(String message) {
        if (mCallback != null) {
            mCallback.onRemoveAssetComplete(mAsset, new MissingFormatArgumentException(message));
        }
    }

    public void removeProgram(CTVEPGProgram program) {
        if (program == null) {
            notifyError("program is null");
            return;
        }

        String id = program.getProgramId();
        // Programs are keyed by program id with type PROGRAM.
        CTVContinueWatch continueWatch = new CTVContinueWatch.Builder(id).build();
        continueWatch.setType(CTVContinueWatchType.PROGRAM);

        CTVLogUtils.d(TAG, "removeProgram: " + id + ", title: " + program.getTitle(""));

        // Registering before the remove call ensures the completion event cannot be missed.
        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().removeContinueWatchItem(continueWatch);
    }

    public void removeRadio(CTVRadioStation radio) {
        if (radio == null) {
            notifyError("radio is null");
            return;
        }

        String id = radio.getArsenalstationid();
        CTVContinueWatch continueWatch = new CTVContinueWatch.Builder(id).build();
        continueWatch.setType(CTVContinueWatchType.RADIO);

        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().removeContinueWatchItem(continueWatch);
    }

    public void removeMovieAsset(CTVVodAsset movieAsset) {
        if (movieAsset == null) {
            notifyError("movieAsset is missing");
            return;
        }

        String id = movieAsset.getId();
        if (id == null) {
            notifyError("id is missing");
            return;
        }

        CTVContinueWatch watchItem = new CTVContinueWatch.Builder(id).build();
        // The rented copy decides the type: a TVOD rental is keyed as TVOD with its expiry time,
        // anything else as MOVIE.
        CTVVodAsset rentedAsset = CTVCinemaManager.getRentedAsset(movieAsset);

        CTVLogUtils.d("CTVContinueWatchManager", "removeMovieAsset: " + id + ", title: " + (movieAsset.getTitle() != null ? movieAsset.getTitle() : "") + " type - " + movieAsset.getAssetType());

        if (CTVDataUtils.isAssetTvod(rentedAsset)) {
            watchItem.setType(CTVContinueWatchType.TVOD);
            watchItem.setExpires(CTVCinemaManager.getAssetExpiredTime(movieAsset));
        } else {
            watchItem.setType(CTVContinueWatchType.MOVIE);
        }

        CTVLogUtils.d(TAG, "removeMovieAsset: " + id + ", title: " + (movieAsset.getTitle() != null ? movieAsset.getTitle() : ""));

        // The old-format removal runs first, and the completion listener is registered only
        // afterwards, just before the main removal.
        ArrayList<CTVContinueWatch> oldContinueWatchItems = new ArrayList<>();
        oldContinueWatchItems.add(watchItem);
        CTVPreferencesManager.getInstance().removeOldContinueWatchItem(oldContinueWatchItems);

        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().removeContinueWatchItem(watchItem);
    }

    public void removeEpisodeAsset(CTVVodAsset episodeAsset) {
        // Episodes are keyed by vod tree id with the episode id attached, so a missing tree id is
        // rejected.
        if (episodeAsset == null || episodeAsset.getVodTreeId() == null) {
            notifyError("vod tree id is missing");
            return;
        }

        String vodTreeId = episodeAsset.getVodTreeId();
        String id = episodeAsset.getId();

        CTVContinueWatch watchItem = new CTVContinueWatch.Builder(vodTreeId)
                .setEpisodeId(id)
                .build();

        CTVLogUtils.d(TAG, "removeEpisodeAsset: episodeId: " + id + ", vod tree id: " + vodTreeId + ", title: " + (episodeAsset.getTitle() != null ? episodeAsset.getTitle() : ""));

        ArrayList<CTVContinueWatch> oldContinueWatchItems = new ArrayList<>();
        oldContinueWatchItems.add(watchItem);
        CTVPreferencesManager.getInstance().removeOldContinueWatchItem(oldContinueWatchItems);

        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().removeContinueWatchItem(watchItem);
    }

    @Override
    public void onSetPreferencesCompleteSuccessfully() {
        // Unregistering in both outcomes stops later preference saves from calling this object
        // again.
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);

        if (mCallback != null) {
            mCallback.onRemoveAssetComplete(mAsset, null);
        }
    }

    @Override
    public void onSetPreferencesCompleteFailed(Throwable throwable) {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);

        if (mCallback != null) {
            // On failure the asset argument is null, unlike input errors, which pass mAsset.
            mCallback.onRemoveAssetComplete(null, throwable);
        }
    }
}
