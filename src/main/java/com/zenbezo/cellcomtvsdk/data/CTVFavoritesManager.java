/*
 * Keeps a cached list of favorite VOD assets and passes favorites work on to
 * CTVPreferencesManager, registering itself for the matching callbacks before each request.
 * getFavoritesListAsync either loads preferences first, after which onGetPreferencesComplete asks
 * for the favorites, or asks for them directly. onGetFavoriteComplete stores the list and passes
 * it to every registered IFavoritesCallback, and a failed preferences load notifies them instead.
 * Adding or removing a favorite sets a data-changed flag that callers read through
 * isDataHasChanged and reset through setDataHasChanged.
 */
package com.zenbezo.cellcomtvsdk.data;

import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CTVFavoritesManager implements CTVPreferencesManager.onPreferencesComplete, CTVPreferencesManager.OnFavoriteAddedOrRemoved, CTVPreferencesManager.OnSetPreferencesComplete {

    private static class LazyHolder {
        private static CTVFavoritesManager INSTANCE = new CTVFavoritesManager();
    }

    public static CTVFavoritesManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public interface IFavoritesCallback {

        void onFavoritesComplete(List<CTVVodAsset> favoriteAssets);

        void onFavoritesPreferencesFailed();
    }

    private static final String TAG = CTVFavoritesManager.class.getSimpleName();
    private List<CTVVodAsset> mFavoriteAssets;
    private boolean mDataHasChanged = false;
    /**
     * A copy-on-write list lets the notify loops iterate while listeners add or remove themselves
     * during a callback. The synchronized add and remove methods keep the contains-then-add check
     * from admitting the same listener twice.
     */
    private final CopyOnWriteArrayList<IFavoritesCallback> mCallBacks = new CopyOnWriteArrayList<CTVFavoritesManager.IFavoritesCallback>();

    private CTVFavoritesManager() {
        // prevent instantiation
    }

    /**
     * Registers before starting the request so that the result is not missed. The registration is
     * removed in onGetFavoriteComplete or onGetPreferencesFailed.
     */
    public void getFavoritesListAsync(boolean loadPreference) {
        CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
        if (loadPreference) {
            CTVPreferencesManager.getInstance().loadPreferences();
        } else {
            CTVPreferencesManager.getInstance().getFavorites();
        }
    }

    public synchronized void addCallBack(IFavoritesCallback callBack) {
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public synchronized void removeCallBack(IFavoritesCallback callBack) {
        mCallBacks.remove(callBack);
    }

    public void addAssetToFavorite(CTVVodAsset vodAsset) {
        // The added-or-removed registration is removed again in onFavoriteAdded or
        // onFavoriteRemoved once the result arrives.
        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().addFavoriteAddedOrRemovedCallback(this);
        CTVPreferencesManager.getInstance().addAssetToFavorite(vodAsset);

    }

    public void removeAssestFromFavorite(CTVVodAsset vodAsset) {
        CTVPreferencesManager.getInstance().addOnSetPreferencesCompleteCallback(this);
        CTVPreferencesManager.getInstance().addFavoriteAddedOrRemovedCallback(this);
        CTVPreferencesManager.getInstance().removeAssestFromFavorite(vodAsset);
    }

    public void setDataHasChanged(boolean dataHasChanged) {
        this.mDataHasChanged = dataHasChanged;
    }

    public boolean isDataHasChanged() {
        return mDataHasChanged;
    }

    public boolean hasAssets() {
        return mFavoriteAssets != null && !mFavoriteAssets.isEmpty();
    }

    public void clearAssets() {
        if (mFavoriteAssets != null) {
            mFavoriteAssets.clear();
        }
    }

    public List<CTVVodAsset> getFavoriteAssets() {
        // Returns the cached list itself, which is null before the first successful load;
        // clearAssets and onFavoriteRemoved empty this same list in place.
        return mFavoriteAssets;
    }

    private void notifyFavorietsComplete(List<CTVVodAsset> favoriteAssets) {
        if (mCallBacks != null) {
            for (IFavoritesCallback callback : mCallBacks) {
                if (callback != null) {
                    callback.onFavoritesComplete(favoriteAssets);
                }
            }
        }
    }

    private void notifyPreferencesFailed() {
        if (mCallBacks != null) {
            for (IFavoritesCallback callback : mCallBacks) {
                if (callback != null) {
                    callback.onFavoritesPreferencesFailed();
                }
            }
        }
    }

    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> favoriteAssets) {
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        // Keeps the list it was given as the cache, without copying it.
        mFavoriteAssets = favoriteAssets;
        notifyFavorietsComplete(favoriteAssets);
    }

    @Override
    public void onGetPreferencesComplete() {
        // The preferences callbacks stay registered through this second request, so its result
        // arrives in onGetFavoriteComplete.
        CTVPreferencesManager.getInstance().getFavorites();
    }

    @Override
    public void onGetPreferencesFailed(Throwable t) {
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        notifyPreferencesFailed();
    }

    @Override
    public void onFavoriteAdded(CTVVodAsset asset) {
        // set the flag to true
        setDataHasChanged(true);
        CTVPreferencesManager.getInstance().removeFavoriteAddedOrRemovedCallback(this);
    }

    @Override
    public void onFavoriteRemoved(CTVVodAsset asset) {
        setDataHasChanged(true);
        // The cache is updated only when it holds exactly one asset. Removing that last favorite
        // empties the list so that hasAssets returns false, while longer lists keep the removed
        // asset until the next load.
        if (mFavoriteAssets != null && mFavoriteAssets.size() == 1) {
            mFavoriteAssets.clear();
        }
        CTVPreferencesManager.getInstance().removeFavoriteAddedOrRemovedCallback(this);
    }

    @Override
    public void onSetPreferencesCompleteSuccessfully() {

    }

    @Override
    public void onSetPreferencesCompleteFailed(Throwable t) {

    }

    @Override
    public void onGetLastWatched(List<CTVVodAsset> lastWatched) {

    }
}
