/*
 * Keeps the VOD rentals list in one shared instance and relays rental results to registered
 * listeners. getRentalsList starts CTVRentalsController with this manager as its listener; a
 * RENTALS success stores the list and notifies the rentals callbacks, and an error notifies them
 * of the failure. rentAsset goes through CTVRentVodAssetRepository, whose completion clears the
 * wasCharged flag and notifies the rent callbacks. The isRefresh flag, set by rentAsset or
 * isRentalsNeedUpdate, routes the next rentals delivery to onRentalsRefreshComplete. Static
 * helpers look up rented copies and expiry times in the stored list.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODConfirmResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRentalsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CTVCinemaManager implements ICTVResponse<ArrayList<CTVVodAsset>>, CTVRentVodAssetRepository.IRentVodRepoCallback {

    public static interface IRentalsCallback {
        void onRentalsComplete(ArrayList<CTVVodAsset> assets);

        void onRentalsRefreshComplete(ArrayList<CTVVodAsset> assets);

        void onRentalsError(Throwable t);
    }

    public static interface IRentVodCallback {
        void onRentVodComplete(String assetId);

        void onRentVodError(Throwable t);
    }

    private final static String TAG = "CTVCinemaManager";

    /**
     * Last list from a RENTALS success; null until the first one arrives.
     */
    private ArrayList<CTVVodAsset> mRentalsResponse;
    /**
     * When true, the next rentals delivery goes to onRentalsRefreshComplete instead of
     * onRentalsComplete, and that delivery clears it.
     */
    private boolean isRefresh = false;
    /**
     * Starts true; a completed rental sets it to false, and only setWasCharged callers change it
     * otherwise.
     */
    private boolean wasCharged = true;
    private boolean mNeedToShowCinemaServiceBlocked = false;
    private boolean mNeedToShowCinemaServiceTrailerBlocked = false;

    /**
     * Copy-on-write lists let the notify loops iterate a snapshot without locking, while add and
     * remove are synchronized and add skips a listener already present.
     */
    private CopyOnWriteArrayList<IRentalsCallback> mCallBacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<IRentVodCallback> mRentCallBacks = new CopyOnWriteArrayList<>();


    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * exactly once by class initialization.
     */
    public static CTVCinemaManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static CTVCinemaManager INSTANCE = new CTVCinemaManager();
    }

    private CTVCinemaManager() {
    }

    public synchronized void addRentalsCallBack(IRentalsCallback aCallback) {
        if (!mCallBacks.contains(aCallback)) {
            mCallBacks.add(aCallback);
        }
    }

    public synchronized void removeRentalsCallBack(IRentalsCallback aCallback) {
        mCallBacks.remove(aCallback);
    }

    public synchronized void addRentVodAssetCallBack(IRentVodCallback aCallback) {
        if (!mRentCallBacks.contains(aCallback)) {
            mRentCallBacks.add(aCallback);
        }
    }

    public synchronized void removeRentVodAssetCallBack(IRentVodCallback aCallback) {
        mRentCallBacks.remove(aCallback);
    }

    public void getRentalsList() {
        CTVRentalsController controller = new CTVRentalsController();
        controller.setListener(this);
        controller.start();
    }

    /**
     * Marks the next rentals delivery as a refresh, turns the price index into a price string
     * through CTVDataUtils and passes this manager to the repository as its callback; it does not
     * fetch rentals itself.
     */
    public void rentAsset(String aAssetId, int aPriceIndex) {
        isRefresh = true;
        String aPriceString = CTVDataUtils.getRealPriceStringByPriceIndex(aPriceIndex);
        CTVRentVodAssetRepository aRentVodAssetRepository = new CTVRentVodAssetRepository();
        aRentVodAssetRepository.rentVodAsset(aAssetId, aPriceString, this);
    }

    /**********************************************************************************************
     * Notify callbacks
     **********************************************************************************************/
    private void notifyRentalsComplete(ArrayList<CTVVodAsset> aAssets) {
        if (mCallBacks != null && !mCallBacks.isEmpty()) {
            // The flag is read once so every callback in this round gets the same variant; it is
            // cleared inside the loop, so it stays set if no non-null callback is registered.
            boolean aIsRefresh = isRefresh;
            for (IRentalsCallback aCallback : mCallBacks) {
                if (aCallback != null) {
                    if (aIsRefresh) {
                        aCallback.onRentalsRefreshComplete(aAssets);
                        isRefresh = false;
                    } else {
                        aCallback.onRentalsComplete(aAssets);
                    }
                }
            }
        }
    }

    private void notifyRentalsError(Throwable aThrowable) {
        if (mCallBacks != null && !mCallBacks.isEmpty()) {
            for (IRentalsCallback aCallback : mCallBacks) {
                if (aCallback != null) {
                    aCallback.onRentalsError(aThrowable);
                }
            }
        }
    }

    private void notifyRentVodComplete(String aAssetId) {
        // Cleared before listeners run, so they read false from getWasCharged.
        setWasCharged(false);
        if (mRentCallBacks != null && !mRentCallBacks.isEmpty()) {
            for (IRentVodCallback aCallback : mRentCallBacks) {
                if (aCallback != null) {
                    aCallback.onRentVodComplete(aAssetId);
                }
            }
        }
    }

    private void notifyRentVodError(Throwable aThrowable) {
        if (mRentCallBacks != null && !mRentCallBacks.isEmpty()) {
            for (IRentVodCallback aCallback : mRentCallBacks) {
                if (aCallback != null) {
                    aCallback.onRentVodError(aThrowable);
                }
            }
        }
    }

    public static CTVVodAsset getRentedAsset(CTVVodAsset aAsset) {
        return getRentedAsset(aAsset, CTVCinemaManager.getInstance().getRentals());
    }

    /**
     * Compares the asset's getId with each rental's getVodId and returns the first match, or null
     * for a null or empty list.
     */
    public static CTVVodAsset getRentedAsset(CTVVodAsset aAsset, ArrayList<CTVVodAsset> aRentals) {
        CTVVodAsset aResult = null;
        if (aRentals != null && !aRentals.isEmpty()) {
            String aId = aAsset.getId();
            for (CTVVodAsset aFromRentals : aRentals) {
                if (TextUtils.equals(aId, aFromRentals.getVodId())) {
                    aResult = aFromRentals;
                    break;
                }
            }
        }
        return aResult;
    }

    public static boolean isVodAssetRented(CTVVodAsset aAsset) {
        boolean aRes = false;
        if (CTVCinemaManager.getInstance().hasAssets()) {
            aRes = getRentedAsset(aAsset, CTVCinemaManager.getInstance().getRentals()) != null;
        }
        return aRes;
    }

    /**
     * Compares getId on both sides and skips rentals without an expiry; returns 0 when nothing
     * matches or no rentals are stored.
     */
    public static long getAssetExpiredTime(CTVVodAsset aAsset) {
        long aRes = 0;
        if (CTVCinemaManager.getInstance().hasAssets()) {

            ArrayList<CTVVodAsset> aRentals = CTVCinemaManager.getInstance().getRentals();

            for (CTVVodAsset aRentalAsset : aRentals) {
                if (aAsset.getId().equals(aRentalAsset.getId())
                        && aRentalAsset.getExpires() != null) {
                    aRes = aRentalAsset.getExpires();
                    break;
                }
            }
        }
        return aRes;
    }


    public ArrayList<CTVVodAsset> getRentals() {
        return mRentalsResponse;
    }

    public boolean hasAssets() {
        return mRentalsResponse != null && !mRentalsResponse.isEmpty();
    }

    /**
     * Sets isRefresh when CTVTimeUtils.getDiffFromNow returns null for any rental's expiry; the
     * result can also be true from an earlier rentAsset and stays true until the next rentals
     * delivery.
     */
    public boolean isRentalsNeedUpdate() {

        if (mRentalsResponse != null) {
            for (CTVVodAsset asset : mRentalsResponse) {
                if (CTVTimeUtils.getDiffFromNow(asset.getExpires()) == null) {
                    isRefresh = true;
                    break;
                }
            }
        }
        return isRefresh;
    }


    /**
     * Cleared when a rental completes.
     **/
    public void setWasCharged(boolean aIsRented) {
        CTVLogUtils.d(TAG, "setWasCharged wasCharged: " + aIsRented);
        wasCharged = aIsRented;
    }

    public boolean getWasCharged() {
        CTVLogUtils.d(TAG, "getWasCharged: wasCharged: " + wasCharged);
        return wasCharged;
    }

    public boolean isNeedToShowCinemaServiceBlocked() {
        return mNeedToShowCinemaServiceBlocked;
    }

    public void setNeedToShowCinemaServiceBlocked(boolean aSetState) {
        mNeedToShowCinemaServiceBlocked = aSetState;
    }

    public void setNeedToShowCinemaTrailerServiceBlocked(boolean aSetState) {
        mNeedToShowCinemaServiceTrailerBlocked = aSetState;
    }

    public boolean isNeedToShowCinemaTrailerServiceBlocked() {
        return mNeedToShowCinemaServiceTrailerBlocked;
    }

    /**********************************************************************************************
     * ICTVResponse
     **********************************************************************************************/
    @Override
    public void onSuccess(CTVResponse<ArrayList<CTVVodAsset>> aResponse) {
        // Only RENTALS responses are handled and other types are ignored; the stored list is
        // replaced even when the new response is null.
        switch (aResponse.getResponseType()) {
            case RENTALS:
                mRentalsResponse = aResponse.getResponse();
                CTVLogUtils.d(TAG, "update rentals list complete");
                notifyRentalsComplete(mRentalsResponse);
                break;
        }
    }

    @Override
    public void onError(CTVResponseType aType, Throwable aThrowable) {
        switch (aType) {
            case RENTALS:
                notifyRentalsError(aThrowable);
                break;
        }
    }

    /**********************************************************************************************
     * RentVodAssetRepository
     **********************************************************************************************/

    @Override
    public void onRentComplete(String aVodId, CTVRentVODConfirmResponse aResponse) {
        // The confirm response is not used; only the VOD id reaches the listeners.
        notifyRentVodComplete(aVodId);
    }

    @Override
    public void onRentError(Throwable aThrowable) {
        notifyRentVodError(aThrowable);
    }

}
