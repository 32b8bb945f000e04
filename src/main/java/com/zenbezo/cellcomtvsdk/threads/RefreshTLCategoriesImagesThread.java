/*
 * Runs on its own thread. For each TL child of the stored VOD tree it makes one blocking asset
 * request sorted by EXPIRATION_DATE descending, and writes the chosen poster URL onto the category
 * object itself, so the shared tree changes too. The TL categories are then handed to the
 * callback. Set the callback and the UI-thread flag before start(), since run() reads them only at
 * the end.
 */
package com.zenbezo.cellcomtvsdk.threads;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each top-level (TL) category of the stored VOD tree the poster of its newest asset that has
 * one, then reports the TL categories once, on the main handler when asked to, else on this thread.
 * A category whose assets can't be fetched keeps its poster.
 */
public class RefreshTLCategoriesImagesThread extends Thread {

    private boolean mReturnToUIThread = false;
    private UpdateTLCategoriesImagesCallback mCallback;

    public interface UpdateTLCategoriesImagesCallback {
        void onTLCategoriesImagesUpdated(List<CTVCategoryItem> tlCategories);
    }

    public void setReturnToUIThread(boolean returnToUIThread) {
        mReturnToUIThread = returnToUIThread;
    }

    public void setCallback(UpdateTLCategoriesImagesCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        final List<CTVCategoryItem> tlCategories = new ArrayList<>();
        CTVCategoryItem tree = CTVDataManager.getInstance().getVodCategoryTree();
        // A missing or childless tree still reaches the callback, with an empty list.
        if (tree != null && tree.hasChildren()) {
            for (CTVCategoryItem category : tree.getCategories()) {
                if (category == null || category.getCTVCategoryType() != CTVCategoryType.TL) {
                    continue;
                }
                // Added before the fetch, so a category is reported even when its assets can't be
                // fetched.
                tlCategories.add(category);
                // Requests run one after another on this thread, so the total time grows with the
                // number of TL categories.
                List<CTVVodAsset> assets = new CTVFetchAssetsController(category.getId(), "EXPIRATION_DATE", "DESCENDING").startSync();
                if (assets != null) {
                    for (CTVVodAsset asset : assets) {
                        // The first asset with a poster wins. For assets [no poster, p1, p2], the
                        // category gets p1.
                        if (asset != null && asset.getPosterUrl() != null) {
                            category.setPosterUrl(asset.getPosterUrl());
                            break;
                        }
                    }
                }
            }
        }

        if (mReturnToUIThread) {
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(tlCategories);
                }
            });
        } else {
            dispatchResult(tlCategories);
        }
    }

    private void dispatchResult(List<CTVCategoryItem> tlCategories) {
        if (mCallback != null) {
            mCallback.onTLCategoriesImagesUpdated(tlCategories);
            mCallback = null;
        }
    }
}
