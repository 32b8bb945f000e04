/*
 * Builds the home page list of categories with their assets, in promotion order.
 * fetchHomePageCategories blocks while it fetches the promotions for the client type, splits them
 * into regular and virtual category promotions, optionally builds a Netflix slider on an STB, and
 * then starts two threads. One thread matches regular promotions against the category tree and
 * starts a FetchAssetsForCategoryThread for each match, counting their completions; the other asks
 * CTVFetchVirtualCategoriesForTLRequest for the virtual categories. Each branch sets its own
 * completion flag, and once both are set the collected items are ordered and handed to the
 * listener. Shared state is touched inside synchronized methods, and the counter and flags are
 * never reset.
 */
package com.zenbezo.cellcomtvsdk.data.homepage;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVFetchVirtualCategoriesForTLRequest;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVNetflixSlider;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@WorkerThread
public class CTVHomePageManager implements CTVFetchVirtualCategoriesForTLRequest.CTVFetchVirtualCategoriesForTLCallback,
        FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback {

    private static final String TAG = CTVHomePageManager.class.getSimpleName();

    public static final String NETFLIX_SLIDER = "NetflixSlider";

    /**
     * May be null; every delivery checks it first.
     */
    private CTVHomePageCategoriesCallback mListener;
    /**
     * Filled by both branches in whatever order they finish; it is handed over unsorted, and
     * empty, when the promotions cannot be fetched.
     */
    private List<CTVCategoryItemWithAssets> mCategoryItemsWithAssets;

    private List<CTVPromotion> mPromotions;

    /**
     * Counts finished per-category fetches; the regular branch is done when it equals
     * mCategoriesTaskTotalSize.
     */
    private AtomicInteger mCategoriesTaskCounter;
    private int mCategoriesTaskTotalSize;
    /**
     * The two flags gate notifySubTaskCompleted, so the listener is only called after both
     * branches report.
     */
    private boolean mCategoriesWithAssetsTaskCompleted = false;
    private boolean mVirtualCategoriesWithAssetsTaskCompleted = false;

    /**
     * Set only on an STB when the Netflix slider promotions convert to a non-empty asset list.
     */
    private CTVCategoryItemWithAssets mNetflixCategoryItemWithAssets;

    public CTVHomePageManager(CTVHomePageCategoriesCallback listener) {
        mListener = listener;
        mCategoryItemsWithAssets = new ArrayList<>();
        mCategoriesTaskCounter = new AtomicInteger();
    }

    public void fetchHomePageCategories(final CTVCategoryItem vodCategoryTree) {
        // Client types not covered by the switch keep the AppleHomeSliders id.
        String promotionsId = CTVPromotionId.AppleHomeSliders.name();
        switch (NorriraTvSDK.getClientType()) {
            case TV:
                promotionsId = CTVPromotionId.AppleHomeSliders.name();
                break;
            case MOBILE:
            case TABLET:
                promotionsId = CTVPromotionId.MobileHomeSliders.name();
                break;
        }

        CTVPromotionsController ctvPromotionsController = new CTVPromotionsController(promotionsId);
        mPromotions = ctvPromotionsController.startSync();
        // A failed fetch ends the work at once, and the listener receives the still-empty list.
        if (mPromotions == null) {
            CTVLogUtils.e(TAG, "Failed to get promotions");
            if (mListener != null) {
                mListener.onHomePageCategoriesCompleted(mCategoryItemsWithAssets);
            }
            return;
        }

        // An empty result on a test STB with staging enabled is fetched again with regular
        // promotions forced; a null result from that retry also ends the work.
        boolean shouldForceRegularPromotion = (mPromotions.isEmpty() && CTVPreferencesManager.getInstance().isTestSTB() && CTVPreferencesManager.getInstance().isStagingEnabled());
        if (shouldForceRegularPromotion) {
            ctvPromotionsController = new CTVPromotionsController(promotionsId).setForceFetchRegularPromotion(true);
            mPromotions = ctvPromotionsController.startSync();
            if (mPromotions == null) {
                CTVLogUtils.e(TAG, "Failed to get promotions");
                if (mListener != null) {
                    mListener.onHomePageCategoriesCompleted(mCategoryItemsWithAssets);
                }
                return;
            }
        }

        final List<CTVPromotion> categoriesPromotions = new ArrayList<>();
        final List<CTVPromotion> virtualCategoriesPromotions = new ArrayList<>();
        // refType is compared in upper case: "CATEGORY" must match exactly, while virtual types
        // only need to contain "VODCATEGORYV" (so "VodCategoryV2" becomes VODCATEGORYV2 and counts
        // as virtual); promotions of any other type are dropped here.
        for (CTVPromotion promotion : mPromotions) {
            String refTypeUpperCase = (promotion.getRefType() == null) ? "" : promotion.getRefType().toUpperCase();
            if (refTypeUpperCase.equals("CATEGORY")) {
                categoriesPromotions.add(promotion);
            } else if (refTypeUpperCase.contains("VodCategoryV".toUpperCase())) {
                virtualCategoriesPromotions.add(promotion);
            }
        }

        if (NorriraTvSDK.isStb()) {
            CTVPromotionsController netflixPromotionsController = new CTVPromotionsController(NETFLIX_SLIDER);
            List<CTVPromotion> NetflixPromotions = netflixPromotionsController.startSync();

            List<CTVVodAsset> netflixAssets = CTVAssetsManager.convertPromotionsToAssets(NetflixPromotions, CTVAssetType.NETFLIX);

            if (netflixAssets != null && !netflixAssets.isEmpty()) {
                CTVNetflixSlider netflixSlider = CTVCustomConfigsManager.getInstance().getNetflixSlider();
                String title = netflixSlider.getNetflixTitle();
                int sortOrder = netflixSlider.getSortOrder();

                // The Netflix item gets a null category id, with its title and sort order taken
                // from the custom config slider.
                CTVCategoryItem netflixCategoryItem = new CTVCategoryItem(null, title, sortOrder, CTVCategoryType.UNKNOWN, true);
                mNetflixCategoryItemWithAssets = new CTVCategoryItemWithAssets(NETFLIX_SLIDER, netflixCategoryItem, netflixAssets);
            }
        }

        // The two branches run in parallel, and this method returns without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createCategoriesWithAssetsFromPromotion(vodCategoryTree, categoriesPromotions);
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                createVirtualCategoriesWithAssetsFromPromotion(virtualCategoriesPromotions);
            }
        }).start();
    }

    /**
     * The total is set while this method holds the instance lock, and the completion callback
     * needs the same lock, so no fetch can compare the counter before the total is known; with
     * zero matches the branch completes immediately.
     */
    private synchronized void createCategoriesWithAssetsFromPromotion(CTVCategoryItem vodCategoryTree, List<CTVPromotion> promotions) {
        List<CTVCategoryItem> categories = getCategoriesByPromotions(vodCategoryTree, promotions);
        int size = categories.size();
        if (size == 0) {
            mCategoriesWithAssetsTaskCompleted = true;
            notifySubTaskCompleted();
        } else {
            mCategoriesTaskTotalSize = size;
            for (CTVCategoryItem category : categories) {
                new FetchAssetsForCategoryThread(category, "TITLE", "ASCENDING", CTVHomePageManager.this).start();
            }
        }
    }

    /**
     * This is passed as the callback, and onVirtualCategoriesForTLComplete sets the virtual flag
     * whether or not any categories came back.
     */
    private synchronized void createVirtualCategoriesWithAssetsFromPromotion(List<CTVPromotion> promotions) {
        CTVFetchVirtualCategoriesForTLRequest fetchVirtualCategoriesForTLRequest = new CTVFetchVirtualCategoriesForTLRequest(this);
        fetchVirtualCategoriesForTLRequest.getCategoriesWithAssets(promotions, null);
    }

    /**
     * Looks only two levels deep, at the children of each top-level category; the break leaves
     * just the inner loop, so an id found under several top-level categories is added once for
     * each. Promotions with a null refId are skipped.
     */
    private synchronized List<CTVCategoryItem> getCategoriesByPromotions(CTVCategoryItem cache, List<CTVPromotion> promotions) {
        List<CTVCategoryItem> categories = new ArrayList<>();
        for (CTVPromotion promotion : promotions) {
            String id = promotion.getRefId();
            if (id == null) {
                continue;
            }

            for (CTVCategoryItem categoryItem : cache.getCategories()) {
                for (CTVCategoryItem ctvCategoryItem : categoryItem.getCategories()) {
                    if (id.equals(ctvCategoryItem.getId())) {
                        categories.add(ctvCategoryItem);
                        break;
                    }
                }
            }
        }
        return categories;
    }

    @Override
    public synchronized void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets) {
        // Results with no assets are left out but still counted, so the branch can still reach its
        // total.
        if (null != categoryItemWithAssets && null != categoryItemWithAssets.getAssets() && categoryItemWithAssets.getAssets().size() > 0) {
            mCategoryItemsWithAssets.add(categoryItemWithAssets);
        }

        int curCount = mCategoriesTaskCounter.incrementAndGet();
        if (curCount == mCategoriesTaskTotalSize) {
            mCategoriesWithAssetsTaskCompleted = true;
            notifySubTaskCompleted();
        }
    }

    @Override
    public synchronized void onVirtualCategoriesForTLComplete(List<CTVCategoryItemWithAssets> virtualCategories) {
        if (virtualCategories != null && virtualCategories.size() > 0) {
            mCategoryItemsWithAssets.addAll(virtualCategories);
        }

        mVirtualCategoriesWithAssetsTaskCompleted = true;
        notifySubTaskCompleted();
    }

    private synchronized void notifySubTaskCompleted() {
        if (mCategoriesWithAssetsTaskCompleted && mVirtualCategoriesWithAssetsTaskCompleted) {
            if (mListener != null) {
                List<CTVCategoryItemWithAssets> sortedList = sortHomepageCategories();
                mListener.onHomePageCategoriesCompleted(sortedList);
            }
        }
    }

    /**
     * Sorts mPromotions in place by CTVPromotion's natural order, then picks one item for each
     * promotion; items that match no promotion are left out of the result.
     */
    private List<CTVCategoryItemWithAssets> sortHomepageCategories() {
        //ascending order
        Collections.sort(mPromotions);
        final List<CTVCategoryItemWithAssets> sortedList = new ArrayList<>();

        for (CTVPromotion promotion : mPromotions) {
            // Here refType is checked case-sensitively: virtual items match on id equal to refId
            // plus refType (for example refId "12" with refType "VodCategoryV" gives
            // "12VodCategoryV"), and regular items need refType exactly "CATEGORY" and id equal to
            // refId.
            if (promotion.getRefType() != null && promotion.getRefType().contains("VodCategory")) {
                for (CTVCategoryItemWithAssets item : mCategoryItemsWithAssets) {
                    String id = item.getCategoryItem() == null ? "" : item.getCategoryItem().getId();
                    if (TextUtils.equals(id, (promotion.getRefId() + promotion.getRefType()))) {
                        sortedList.add(item);
                        break;
                    }
                }
            } else if (TextUtils.equals(promotion.getRefType(), "CATEGORY")) {
                for (CTVCategoryItemWithAssets item : mCategoryItemsWithAssets) {
                    String id = item.getCategoryItem() == null ? "" : item.getCategoryItem().getId();
                    if (TextUtils.equals(id, promotion.getRefId())) {
                        sortedList.add(item);
                        break;
                    }
                }
            }
        }

        if (mNetflixCategoryItemWithAssets != null) {
            // The index comes from the category item built for the Netflix slider in
            // fetchHomePageCategories.
            int sortIndex = mNetflixCategoryItemWithAssets.getCategoryItem().getSortIndex();
            CTVLogUtils.d(TAG, "sortHomepageCategories: sortIndex: " + sortIndex);

            // keep the insert position inside the list bounds
            sortIndex = Math.max(0, Math.min(sortIndex, sortedList.size()));
            // For example, with 4 sorted items, an index of 7 is clamped to 4 and appends the
            // slider, while -2 becomes 0 and puts it first.
            sortedList.add(sortIndex, mNetflixCategoryItemWithAssets);
        }

        return sortedList;
    }

    /**
     * Receives the final list, either sorted or, when the promotions fail, the empty list;
     * delivery happens on whichever thread finishes last.
     */
    public interface CTVHomePageCategoriesCallback {
        void onHomePageCategoriesCompleted(List<CTVCategoryItemWithAssets> categoryItemsWithAssets);
    }
}
