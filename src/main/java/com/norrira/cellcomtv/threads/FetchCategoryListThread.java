/*
 * Builds the ordered list of subcategories with assets for one parent category by merging its real
 * child categories with virtual categories. run starts one FetchAssetsForCategoryThread per child,
 * then on its own thread fetches promotions synchronously and requests virtual categories built
 * from them. The two halves report back through the callbacks, and a task counter starting at 2
 * tracks them: the real half counts as done once the last child result arrives (or at once if
 * there are no children), the virtual half when its callback fires. The call that brings the
 * counter to zero inserts the virtual categories into the real list and posts the result to the
 * listener on the main handler.
 */
package com.norrira.cellcomtv.threads;

import android.text.TextUtils;

import com.norrira.cellcomtv.utils.Consts;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVFetchVirtualCategoriesForTLRequest;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchCategoryListThread extends Thread implements FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback,
        CTVFetchVirtualCategoriesForTLRequest.CTVFetchVirtualCategoriesForTLCallback{

    private String mCategoryId;
    private CTVCategoryItem mCategoryItem;
    private FetchCategoryListCallback mListener;
    private List<CTVCategoryItemWithAssets> mRealCategories;
    private List<CTVCategoryItemWithAssets> mUnsortedRealCategories;
    private List<CTVCategoryItemWithAssets> mVirtualCategories;
    /**
     * Counts child asset fetches still outstanding; it is created in run only when the parent has
     * children, so it must exist before any child callback can arrive.
     */
    private AtomicInteger mRealCategoriesCounter;
    /**
     * Reaches zero exactly once, when both the real-category half and the virtual-category half
     * have each decremented it.
     */
    private AtomicInteger mTaskCounter;

    public FetchCategoryListThread(CTVCategoryItem categoryItem, FetchCategoryListCallback listener){
        super(categoryItem.getId());
        this.mCategoryId = categoryItem.getId();
        this.mCategoryItem = categoryItem;
        this.mListener = listener;
        // TASK COUNTER IS THE NUMBER OF MUST INITIALIZE TASKS - CURRENTLY TWO - 1) REAL CATEGORIES ASSETS. 2) VIRTUAL CATEGORIES
        this.mTaskCounter = new AtomicInteger(2);
        this.mUnsortedRealCategories = new ArrayList<>();
        this.mRealCategories = new ArrayList<>();
        this.mVirtualCategories = new ArrayList<>();
    }

    @Override
    public void run() {

        // 1) START LOADING REAL CATEGORIES
        String sortIx = TextUtils.isEmpty(mCategoryItem.getSortIx()) ? "TITLE" : mCategoryItem.getSortIx();
        // Empty sort fields fall back to TITLE and ascending, and the same pair is passed to every
        // child fetch.
        String sortDir = TextUtils.isEmpty(mCategoryItem.getSortDir()) ? Consts.ASCENDING : mCategoryItem.getSortDir();

        // FOR EVERY CATEGORY, LOAD THE ASSETS
        int size = mCategoryItem.getCategories().size();

        // With no children no asset callback will ever fire, so the real half is counted as
        // finished here; otherwise the task counter could never reach zero.
        if (size == 0) {
            decrementTaskAndCheck();
        }
        else {
            // Set before any thread starts, because a fast child thread may call back and
            // decrement it immediately.
            mRealCategoriesCounter = new AtomicInteger(size);
            for (CTVCategoryItem categoryItem : mCategoryItem.getCategories()) {

                FetchAssetsForCategoryThread fetchAssetsForCategoryThread = new FetchAssetsForCategoryThread(categoryItem, sortIx, sortDir, this);
                fetchAssetsForCategoryThread.start();
            }
        }

        // 2) GET THE PROMOTIONS
        final String shortcutName = "/VodCategory" + mCategoryId;
        CTVPromotionsController promotionsController = new CTVPromotionsController(shortcutName);
        // startSync blocks this thread until the promotions for this category's shortcut are
        // returned; the virtual request below needs them.
        final List<CTVPromotion> promotions = promotionsController.startSync();

        // 3) GET THE VIRTUAL CATEGORIES
        CTVFetchVirtualCategoriesForTLRequest virtualCategoriesForTLRequest = new CTVFetchVirtualCategoriesForTLRequest(this);
        // The result comes back through onVirtualCategoriesForTLComplete.
        virtualCategoriesForTLRequest.getCategoriesWithAssets(promotions, mCategoryId);
    }

    /**
     * Receives the parent category id and the merged list, called on the main handler and at most
     * once per thread.
     */
    public interface FetchCategoryListCallback {
        void onCategoryListComplete(String categoryId, List<CTVCategoryItemWithAssets> categories);
    }

    /**
     * Results are stored in arrival order; when the last one arrives they are reordered to match
     * the parent's child order, dropping children with null or empty assets. Example: children A,
     * B, C arrive as C, A, B with B empty, giving A, C.
     */
    @Override
    public void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAsstes) {

        // ADD THE ITEM TO THE LIST
        mUnsortedRealCategories.add(categoryItemWithAsstes);

        // AFTER ALL REAL CATEGORIES SET, SORT THEM TO BE IN THE ORDER OF THE REAL CATEGORIES
        // DON'T RETURN REAL CATEGORIES WITH NO ASSETS
        if(mRealCategoriesCounter.decrementAndGet() == 0){

            for(CTVCategoryItem item : mCategoryItem.getCategories()){

                for(CTVCategoryItemWithAssets catWithAssets : mUnsortedRealCategories){
                    // Only the first matching non-empty result per child is taken, so a duplicate
                    // result for the same id is ignored.
                    if(catWithAssets.getAssets() != null && catWithAssets.getAssets().size() != 0 && item.getId().equals(catWithAssets.getCategoryItem().getId())){
                        // IF CATEGORY IS NOT EMPTY, ADD TO TO REAL CATEGORIES, GO ON TO NEXT ITEM
                        mRealCategories.add(catWithAssets);
                        break;
                    }
                }
            }

            decrementTaskAndCheck();
        }
    }

    /**
     * Collections.sort uses the natural ordering of CTVCategoryItemWithAssets, so virtual
     * categories are inserted in that order below.
     */
    @Override
    public void onVirtualCategoriesForTLComplete(List<CTVCategoryItemWithAssets> items) {
        mVirtualCategories.addAll(items);
        Collections.sort(mVirtualCategories);
        decrementTaskAndCheck();
    }

    /**
     * Only the call that takes the counter to zero does the merge and notification; earlier calls
     * do nothing.
     */
    private void decrementTaskAndCheck(){

        if(mTaskCounter.decrementAndGet() == 0){

            // INSERT THE VIRTUAL CATEGORIES INTO THE REAL CATEGORIES
            for(CTVCategoryItemWithAssets toAdd : mVirtualCategories){
                // A virtual category's sort index is its target position in the merged list,
                // adjusted by the two helpers so it does not split an SC_ family and lands after
                // virtuals already placed there.
                int startIx = toAdd.getCategoryItem().getSortIndex();
                startIx = getIndexWithoutBreakingScFamily(mRealCategories, startIx);
                int indexToInsert = getIndexAfterSkippingVirtuals(mRealCategories, mVirtualCategories, startIx);

                // An index at or past the end of the list appends instead.
                if(mRealCategories.size() > indexToInsert){
                    mRealCategories.add(indexToInsert, toAdd);
                }
                else{
                    mRealCategories.add(toAdd);
                }
            }

            // Delivered on the main thread; clearing mListener after the call keeps it from being
            // notified twice.
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                    if(mListener != null){
                        mListener.onCategoryListComplete(mCategoryId, mRealCategories);
                        mListener = null;
                    }
                }
            });
        }
    }
  
   /**
    * Moves the index forward while the item at it and the item before it have ids that split on
    * "SC_" into exactly three parts with the same middle part. Example: "SC_12SC_1" splits to "",
    * "12", "1", so it and "SC_12SC_2" form one family and nothing is inserted between them. Index
    * 0 is returned unchanged.
    */
   private int getIndexWithoutBreakingScFamily(List<CTVCategoryItemWithAssets> realCategories, int startIx) {
        if (startIx == 0) {
            return startIx;
        }

        while (startIx < realCategories.size()) {
            CTVCategoryItem currentItem = realCategories.get(startIx).getCategoryItem();
            CTVCategoryItem prevItem = realCategories.get(startIx - 1).getCategoryItem();
            if (currentItem != null && prevItem != null) {
                String currentID = currentItem.getId();
                String prevID = prevItem.getId();
                String[] currentIDSplit = currentID.split("SC_");
                String[] prevIDSplit = prevID.split("SC_");
                if (currentIDSplit.length == 3 && prevIDSplit.length == 3 && currentIDSplit[1].equals(prevIDSplit[1])) {
                    startIx++;
                } else {
                    break;
                }
            }
        }
        return startIx;
    }

    /**
     * Moves the index past items whose id matches one of the virtual categories. Example: V1 and
     * V2 both target index 2; V1 goes to 2, then V2 starts at 2, skips V1 and goes to 3, keeping
     * their sorted order. It stops at an item whose category id is null.
     */
    private int getIndexAfterSkippingVirtuals(List<CTVCategoryItemWithAssets> originalList, List<CTVCategoryItemWithAssets> virtualCategories, int startIx){

        while (startIx < originalList.size()) {
            CTVCategoryItemWithAssets currentItem = originalList.get(startIx);
            if (currentItem.getCategoryItem().getId() == null) {
                break;
            }

            boolean isVirtual = false;
            for (CTVCategoryItemWithAssets virtualCategoryItemWithAssets : virtualCategories) {
                if (virtualCategoryItemWithAssets.getId().equals(currentItem.getId())) {
                    isVirtual = true;
                    break;
                }
            }

            if(isVirtual){
                startIx++;                                      // skip items that are already virtual categories
            }
            else{
                break;
            }
        }
        return startIx;
    }
}
