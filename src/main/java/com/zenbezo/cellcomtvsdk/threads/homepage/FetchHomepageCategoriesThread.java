package com.zenbezo.cellcomtvsdk.threads.homepage;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.homepage.CTVHomePageManager;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;

import java.util.List;

/**
 * Builds the home page categories (promotions matched against the VOD tree, through
 * CTVHomePageManager) off the main thread and delivers them once on the main handler.
 */
public class FetchHomepageCategoriesThread extends Thread implements CTVHomePageManager.CTVHomePageCategoriesCallback {

    private final CTVCategoryItem mVodCategoryTree;
    private FetchHomepageCategoriesThreadCallback mListener;
    private boolean mIsInProgress = false;

    public interface FetchHomepageCategoriesThreadCallback {
        void onHomepageCategoriesReady(List<CTVCategoryItemWithAssets> result);
    }

    public FetchHomepageCategoriesThread(CTVCategoryItem vodCategoryTree, FetchHomepageCategoriesThreadCallback listener) {
        mVodCategoryTree = vodCategoryTree;
        mListener = listener;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    @Override
    public void run() {
        // Stays true until the manager reports, which happens on one of its own worker threads.
        mIsInProgress = true;
        new CTVHomePageManager(this).fetchHomePageCategories(mVodCategoryTree);
    }

    @Override
    public void onHomePageCategoriesCompleted(final List<CTVCategoryItemWithAssets> categoryItemsWithAssets) {
        mIsInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHomepageCategoriesReady(categoryItemsWithAssets);
                    mListener = null;
                }
            }
        });
    }
}
