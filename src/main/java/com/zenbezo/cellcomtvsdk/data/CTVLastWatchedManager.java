/*
 * Keeps one shared manager that loads the user's last-watched programs and records new ones, and
 * it reports results to listener lists it keeps. Loading either goes straight to the stored id
 * list or first reloads preferences, and then resolves the ids through a filter-offering request.
 * A CTVRefreshLastWatchedThread turns that response into assets. The asset map that the thread
 * returns is kept and handed to the next refresh. Adding a program writes through
 * CTVPreferencesManager and tells a second listener list when the write ends, whether it succeeded
 * or failed.
 */
package com.zenbezo.cellcomtvsdk.data;

import com.zenbezo.cellcomtvsdk.data.assets.CTVRefreshLastWatchedThread;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFilterOfferingController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

public class CTVLastWatchedManager extends Observable implements CTVPreferencesManager.onPreferencesComplete, CTVRefreshLastWatchedThread.RefreshLastWatchedThreadCallback, ICTVResponse, CTVPreferencesManager.OnSetPreferencesComplete {
    /**
     * Copy-on-write lists let the notify loops keep iterating while a callback adds or removes
     * listeners during the call.
     */
    private CopyOnWriteArrayList<ILastWatchedCallback> mCallBack = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnAddLastWatchedCallback> mOnAddLastWatchedCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds the asset map returned by the last refresh and is passed into the next one; it is null
     * before the first refresh completes.
     */
    private Map<String, CTVVodAsset> mAllAssets;

    private CTVLastWatchedManager() {
    }

    public static CTVLastWatchedManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public interface ILastWatchedCallback {
        void onLastWatchedComplete(List<CTVVodAsset> result);

        void onPreferencesFailed();
    }

    public interface OnAddLastWatchedCallback {
        void onAddLastWatchedComplete();
    }

    private static class LazyHolder {
        private static CTVLastWatchedManager INSTANCE = new CTVLastWatchedManager();
    }

    /**
     * Synchronization makes the contains-then-add check atomic, so a listener is registered at
     * most once.
     */
    public synchronized void addCallBack(ILastWatchedCallback callback) {
        if (!mCallBack.contains(callback))
            mCallBack.add(callback);
    }

    public synchronized void removeCallBack(ILastWatchedCallback callback) {
        mCallBack.remove(callback);
    }

    public synchronized void addOnAddLastWatchedCallback(OnAddLastWatchedCallback callback) {
        if (!mOnAddLastWatchedCallbacks.contains(callback))
            mOnAddLastWatchedCallbacks.add(callback);
    }

    public synchronized void removeOnAddLastWatchedCallback(OnAddLastWatchedCallback callback) {
        mOnAddLastWatchedCallbacks.remove(callback);
    }

    /**
     * With a network provider system the preferences are reloaded first, and the list is read in
     * onGetPreferencesComplete; otherwise the preferences already held are used.
     */
    public void getLastWatched(final boolean isNetworkProviderSystem) {
        if (isNetworkProviderSystem) {
            CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
            CTVPreferencesManager.getInstance().loadPreferences();
        } else {
            loadLastWatchedList();
        }
    }

    @Override
    public void onGetLastWatched(List<CTVVodAsset> result) {

    }

    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> result) {

    }

    @Override
    public void onGetPreferencesComplete() {
        // The manager unregisters before loading, so later preference loads do not start another
        // last-watched fetch.
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        loadLastWatchedList();
    }

    /**
     * Listeners get null when there is no id list and an empty list when it has no ids; otherwise
     * the ids are resolved by a filter-offering request, with its first argument fixed.
     */
    private void loadLastWatchedList() {
        ArrayList<String> lastWatchedArray = CTVPreferencesManager.getInstance().getLastWatchedArray();
        if (lastWatchedArray == null) {
            notifyLastWatchedComplete(null);
        } else if (lastWatchedArray.isEmpty()) {
            notifyLastWatchedComplete(new ArrayList<CTVVodAsset>());
        } else {
            CTVFilterOfferingController controller = new CTVFilterOfferingController("he", lastWatchedArray);
            controller.setListener(this);
            controller.start();
        }
    }

    private void notifyLastWatchedComplete(List<CTVVodAsset> result) {
        if (mCallBack != null) {
            for (ILastWatchedCallback call : mCallBack) {
                if (call != null) {
                    call.onLastWatchedComplete(result);
                }
            }
        }
    }

    /**
     * Despite its name, this method calls onPreferencesFailed on every registered listener.
     */
    private void notifyPreferencesComplete() {
        if (mCallBack != null) {
            for (ILastWatchedCallback call : mCallBack) {
                if (call != null) {
                    call.onPreferencesFailed();
                }
            }
        }
    }

    private void notifyAddLastWatchedComplete() {
        if (mOnAddLastWatchedCallbacks != null) {
            for (OnAddLastWatchedCallback call : mOnAddLastWatchedCallbacks) {
                if (call != null) {
                    call.onAddLastWatchedComplete();
                }
            }
        }
    }

    @Override
    public void onGetPreferencesFailed(Throwable error) {
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        notifyPreferencesComplete();
    }

    @Override
    public void onRefreshLastWatchedThreadComplete(List<CTVVodAsset> result, Map<String, CTVVodAsset> mAllAssets) {
        this.mAllAssets = mAllAssets;
        notifyLastWatchedComplete(result);
    }

    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case FILTER_OFFERING:
                parseResult(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        switch (responseType) {
            case FILTER_OFFERING:
                // A failed request is reported as an empty list, the same as having no history;
                // only a missing id list produces null.
                notifyLastWatchedComplete(new ArrayList<CTVVodAsset>());
                break;
            default:
                break;
        }
    }

    private void parseResult(CTVResponse response) {
        // The response body must be an ArrayList; any other body is routed through onError and
        // ends as an empty list.
        final Object jsonArray = ((Response) response.getResponse()).body();
        if (jsonArray instanceof ArrayList) {
            ArrayList result = (ArrayList) jsonArray;
            new CTVRefreshLastWatchedThread(result, mAllAssets, this).start();
        } else {
            onError(response.getResponseType(), new Exception());
        }
    }

    @Override
    public void onSetPreferencesCompleteSuccessfully() {
        onPreferencesComplete();
    }

    @Override
    public void onSetPreferencesCompleteFailed(Throwable t) {
        // A failed write is handled like a success, so add listeners are always notified and the
        // callback is always removed.
        onPreferencesComplete();
    }

    private void onPreferencesComplete() {
        CTVPreferencesManager.getInstance().removeOnSetPreferencesCompleteCallback(this);
        notifyAddLastWatchedComplete();
    }

    /**
     * The callback is registered before the write starts, so its completion cannot be missed.
     */
    public void addLastWatched(String programId) {
        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().addLastWatched(programId);
    }
}
