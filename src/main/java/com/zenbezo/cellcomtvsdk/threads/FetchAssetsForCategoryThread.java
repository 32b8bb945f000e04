/*
 * Builds the asset list for one VOD category on a worker thread and hands it, wrapped in
 * CTVCategoryItemWithAssets, to a one-shot callback. run() first fetches package assets
 * synchronously. It then adds assets by category type: placeholder series for SC, the first asset
 * of each season for SR, and all episodes for SN. When category-derived assets were added, the
 * list is reordered to follow subcategory order, or by promotions when package assets are also
 * present. The result is delivered on this thread or, if setReturnToUIThread(true) was called
 * before start(), posted to the main handler.
 */
package com.zenbezo.cellcomtvsdk.threads;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FetchAssetsForCategoryThread extends Thread {

    private CTVCategoryItem mCategoryItem;
    private String mSortCriteria;
    private String mSortOrder;
    /**
     * Left false, the callback runs on this worker thread; FetchAssetsForContinueWatchThread keeps
     * the default, so its callbacks arrive on worker threads.
     */
    private boolean mReturnToUIThread = false;

    /**
     * Cleared after the first dispatch, so each thread reports at most one result.
     */
    private FetchAssetsForCategoryThreadCallback mListener;

    public FetchAssetsForCategoryThread(CTVCategoryItem categoryItem, String sortCriteria, String sortOrder, FetchAssetsForCategoryThreadCallback listener){
        mCategoryItem = categoryItem;
        mSortCriteria = sortCriteria;
        mSortOrder = sortOrder;

        mListener = listener;
    }

    public void setListener(FetchAssetsForCategoryThreadCallback listener){
        mListener = listener;
    }

    public boolean isReturnToUIThread() {
        return mReturnToUIThread;
    }

    /**
     * Read only inside run(), so it must be set before start() to take effect.
     */
    public void setReturnToUIThread(boolean returnToUIThread) {
        mReturnToUIThread = returnToUIThread;
    }

    @Override
    public void run() {

        List<CTVVodAsset> allAssets = new ArrayList<>();

        // Sort values stored on the category win over the constructor's unless they are empty;
        // e.g. an empty sortIx with mSortCriteria "TITLE" sends "TITLE".
        String sortCriteria = TextUtils.isEmpty(mCategoryItem.getSortIx()) ? mSortCriteria : mCategoryItem.getSortIx();
        String sortOrder = TextUtils.isEmpty(mCategoryItem.getSortDir()) ? mSortOrder : mCategoryItem.getSortDir();


        boolean hasPackageAssets = false;
        // SN categories skip this step because the SN branch below fetches the same category id
        // itself.
        if(mCategoryItem.isHasPackages() && mCategoryItem.getCTVCategoryType() != CTVCategoryType.SN) {
            CTVFetchAssetsController fetchAssetsController = new CTVFetchAssetsController(mCategoryItem.getId(), sortCriteria, sortOrder);
            List<CTVVodAsset> assetsInPackage = fetchAssetsController.startSync();
            // A null list is handled as failure: the callback gets null and nothing else is
            // fetched, while an empty list just means no package assets.
            if(assetsInPackage == null) {
                notifyResults(null);
                return;
            } else if (assetsInPackage.size() > 0) {
                hasPackageAssets = true;
                for (CTVVodAsset asset : assetsInPackage) {
                    asset.setAssetType(CTVAssetType.MOVIE);//all assets in package are treated as movies - including episodes
                    asset.setVodTreeId(asset.getId());//vod tree id = id
                    allAssets.add(asset);
                }
            }
        }

        // getCategories() must be non-null here; size is used only by the SR branch.
        List<CTVCategoryItem> subCategoryItems = mCategoryItem.getCategories();
        int size = subCategoryItems.size();
        boolean hasCategoryAssets;

        switch (mCategoryItem.getCTVCategoryType()){
            case SC:
                hasCategoryAssets = false;
                if(mCategoryItem.hasChildren()){
                    for(CTVCategoryItem subCategory : mCategoryItem.getCategories()){
                        // A subcategory becomes a series placeholder only if it has a child; the
                        // first child's id marks it and is checked for "STG", and the placeholder
                        // carries just type, vod tree id and that flag, with no server request.
                        String assetTvdId = null;
                        if(subCategory.hasChildren()){
                            CTVCategoryItem subSubCategory = subCategory.getCategories().get(0);
                            assetTvdId = subSubCategory.getId();
                        }
                        if(!TextUtils.isEmpty(assetTvdId)){
                            hasCategoryAssets = true;
                            CTVVodAsset asset = new CTVVodAsset();
                            asset.setAssetType(CTVAssetType.SERIES);
                            asset.setVodTreeId(subCategory.getId());
                            if(assetTvdId.contains("STG")){
                                asset.setStg(true);
                            }
                            allAssets.add(asset);
                        }
                    }
                }
                break;
            case SR:
                hasCategoryAssets = false;
                if(size > 1){//ignore the 1st item in the array (related vod)
                    // Starting at index 1 skips the first subcategory; with size 3 only indexes 1
                    // and 2 are fetched, one blocking request each.
                    for(int i = 1; i < size; ++i){
                        CTVCategoryItem subCategory = subCategoryItems.get(i);
                        String assetTvdId = null;
                        if(subCategory != null){
                            if(subCategory.hasChildren()){
                                CTVCategoryItem subSubCategory = subCategory.getCategories().get(0);
                                assetTvdId = subSubCategory.getId();
                            }
                        }
                        if(!TextUtils.isEmpty(assetTvdId)){
                            // The kept asset is tagged with the season subcategory's id rather
                            // than the child's, which is the id sortAssetArrayBackToOriginalOrder
                            // matches on later.
                            CTVFetchAssetsController fetchAssetsController = new CTVFetchAssetsController(assetTvdId, sortCriteria, sortOrder);
                            List<CTVVodAsset> assets = fetchAssetsController.startSync();
                            if (assets != null) {
                                if(assets.size() > 0){
                                    hasCategoryAssets = true;
                                    for(CTVVodAsset asset : assets){

                                        asset.setAssetType(CTVAssetType.SEASON);
                                        asset.setVodTreeId(subCategory.getId());
                                        asset.setMobileLimited(subCategory.isMobileLimited());
                                        allAssets.add(asset);
                                        // only the first asset represents the season
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case SN:
                // hasCategoryAssets stays false for SN, so episodes keep the order the fetch
                // returned them in.
                hasCategoryAssets = false;
                CTVFetchAssetsController fetchAssetsController = new CTVFetchAssetsController(mCategoryItem.getId(), sortCriteria, sortOrder);
                List<CTVVodAsset> assets = fetchAssetsController.startSync();
                if (assets != null) {
                    if(assets.size() > 0){
                        for(CTVVodAsset asset : assets){
                            asset.setAssetType(CTVAssetType.EPISODE);
                            asset.setVodTreeId(mCategoryItem.getId());
                            allAssets.add(asset);
                        }
                    }
                }


                break;
            default:
                hasCategoryAssets = false;
                break;
        }
        // With no listener nothing is built or reported from this point.
        if(mListener != null){
            // Both kinds present: promotion-aware ordering; only category assets: subcategory
            // order; only package assets: the order the fetch returned.
            if(hasPackageAssets && hasCategoryAssets){//it is theoretically possible to have mixed
                List<CTVVodAsset> sortedAssets = sortMixedItems(mCategoryItem, allAssets);
                allAssets = sortedAssets;
            } else if(hasCategoryAssets){
                List<CTVVodAsset> sortedAssets = sortAssetArrayBackToOriginalOrder(allAssets, mCategoryItem.getCategories());
                allAssets = sortedAssets;
            }

            final CTVCategoryItemWithAssets categoryItemWithAssets = new CTVCategoryItemWithAssets(mCategoryItem.getId(), mCategoryItem, allAssets);
            notifyResults(categoryItemWithAssets);
        }
    }

    private void notifyResults(final CTVCategoryItemWithAssets categoryItemWithAssets){
        if(mReturnToUIThread){
            // The listener is checked again when the posted task runs, since it can be replaced or
            // cleared between posting and running.
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mListener != null){
                        dispatchResult(categoryItemWithAssets);
                    }
                }
            });
        } else if(mListener != null) {
            dispatchResult(categoryItemWithAssets);
        }
    }

    private void dispatchResult(CTVCategoryItemWithAssets categoryItemWithAssets){
        mListener.onFetchAssetsForCategoryThreadComplete(categoryItemWithAssets);
        // Clearing makes delivery one-shot; a later notifyResults call finds no listener and does
        // nothing.
        mListener = null;
    }

    /**
     * Sorts all assets by CTVVodAsset's natural ordering, then pulls out those whose vod tree id
     * matches a promotion's ref id and places them as one block at the end or the start, depending
     * on the addUnsortedAtStart preference. The list passed in is modified in place.
     */
    private List<CTVVodAsset> sortMixedItems(CTVCategoryItem categoryItem, List<CTVVodAsset> unsortedArray){
        Collections.sort(unsortedArray);

        String promotionCategoryId = "/MixedCategory" + categoryItem.getId();
        CTVPromotionsController promotionsController = new CTVPromotionsController(promotionCategoryId);
        List<CTVPromotion> promotions = promotionsController.startSync();
        if(promotions != null && promotions.size() > 0){
            List<CTVVodAsset> promotionAssets = new ArrayList<>();
            for(CTVPromotion promotion : promotions){
                // Walking backwards lets remove(i) run without skipping the next element; it also
                // means matches for one promotion come out in reverse sorted order, e.g. sorted
                // [A1, A2] both matching yields [A2, A1].
                for(int i = unsortedArray.size() - 1; i >= 0; --i){
                    CTVVodAsset vodAsset = unsortedArray.get(i);
                    if(TextUtils.equals(vodAsset.getVodTreeId(), promotion.getRefId())){
                        promotionAssets.add(vodAsset);
                        unsortedArray.remove(i);
                    }
                }
            }
            // True puts the remaining sorted assets first and appends the promoted ones; false
            // puts the promoted ones first.
            if(CTVPreferencesManager.getInstance().addUnsortedAtStart()){
                unsortedArray.addAll(promotionAssets);
                return unsortedArray;
            } else {
                promotionAssets.addAll(unsortedArray);
                return promotionAssets;
            }
        }

        // A null or empty promotion list leaves the plain sorted order.
        return unsortedArray;
    }

    /**
     * Regroups assets by the position of the subcategory whose id equals their vod tree id; e.g.
     * subcategories [A, B] and assets [b1, a1, b2] give [a1, b1, b2]. Assets that match no
     * subcategory are dropped, unless none match at all, in which case the input is returned
     * unchanged.
     */
    private List<CTVVodAsset> sortAssetArrayBackToOriginalOrder(List<CTVVodAsset> unsortedArray, List<CTVCategoryItem> originalArray){
        List<CTVVodAsset> sortedArray = new ArrayList<>();
        if(originalArray != null){
            int originalArraySize = originalArray.size();
            if(originalArraySize > 0){
                for(CTVCategoryItem originalCategoryItem : originalArray){
                    for(CTVVodAsset vodAsset : unsortedArray){
                        String subId = vodAsset.getVodTreeId();
                        if(TextUtils.equals(subId, originalCategoryItem.getId())){
                            sortedArray.add(vodAsset);
                        }
                    }
                }
                if(sortedArray.size() > 0){
                    return sortedArray;
                }
            }
        }
        return unsortedArray;
    }



    /**
     * Receives null when the package fetch returned null; otherwise the category together with its
     * assets, which may be an empty list.
     */
    public interface FetchAssetsForCategoryThreadCallback{
        void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets);
    }
}
