/*
 * Fetches the promotion packages of one music category and passes on only the entries whose type
 * mentions album, artist, playlist or song. A category is chosen either by top-level type, found
 * among CTVMusicManager's root menu categories, or given directly. The controller call is
 * synchronous, so run blocks until the response arrives. Results go to the listener on this
 * thread, at most once, with a null list when the fetch returns nothing.
 */
package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionPackagesController;

import java.util.ArrayList;

/**
 * This Thread fetch the categories that should be offered in the first root level of content for Home promotion tab
 */
public class FetchMusicHomePromotion extends Thread {

    //region Members
    private FetchMusicHomePromotionCallBack mListener;

    /**
     * Each constructor sets exactly one of these two fields; run checks the type first.
     */
    private CTVMusicCategory.MusicCategoryTL_Type mMusicCategoryTL_type;
    private CTVMusicCategory mMusicCategory;
    //endregion

    //region c'tor
    public FetchMusicHomePromotion(FetchMusicHomePromotionCallBack listener, CTVMusicCategory.MusicCategoryTL_Type type) {
        mListener = listener;
        mMusicCategoryTL_type = type;
        mMusicCategory = null;
    }

    public FetchMusicHomePromotion(FetchMusicHomePromotionCallBack listener, CTVMusicCategory category) {
        mListener = listener;
        mMusicCategoryTL_type = null;
        mMusicCategory = category;
    }
    //endregion

    //region Private Methods - Overrides

    //checks which HomePagePromotion category to Fetch? and determines root level to fetch
    @Override
    public void run() {
        ArrayList<CTVMusicCategory> categories = new ArrayList<>();

        // With no root menu, or no category of the requested type, categories stays empty and the
        // listener gets an empty list with the requested type.
        if(mMusicCategoryTL_type != null) {
            if(CTVMusicManager.getInstance().getRootMenuCategories() != null) {
                for (CTVMusicCategory category : CTVMusicManager.getInstance().getRootMenuCategories()) {
                    if (category.getTlType() == mMusicCategoryTL_type) {
                        CTVVolumeRootMenu rootMenu =
                                new CTVPromotionPackagesController(category, null, 1).startSync();
                        // A null response yields a null list, unlike the empty list given when no
                        // category matched.
                        if (rootMenu == null) {
                            mListener.onFetchMusicHomePromotionComplete(null, category.getTlType());
                            mListener = null;
                            return;
                        }
                        populateCategories(rootMenu, categories);
                        // Only the first root category with a matching type is fetched.
                        break;
                    }
                }
            }
        } else if(mMusicCategory != null) {
            CTVVolumeRootMenu rootMenu =
                    new CTVPromotionPackagesController(mMusicCategory, null, 1).startSync();
            if (rootMenu == null) {
                mListener.onFetchMusicHomePromotionComplete(null, mMusicCategory.getTlType());
                mListener = null;
                return;
            }
            populateCategories(rootMenu, categories);
        }

        if(mListener != null) {
            // The reported type is the requested one, or the given category's own type.
            CTVMusicCategory.MusicCategoryTL_Type categoryType = mMusicCategoryTL_type;
            if(categoryType == null)
                categoryType = mMusicCategory.getTlType();
            mListener.onFetchMusicHomePromotionComplete(categories, categoryType);
            mListener = null;
        }
    }
    //endregion

    //region Private Methods
    private void populateCategories(
            CTVVolumeRootMenu rootMenu,
            ArrayList<CTVMusicCategory> categories) {
        if(rootMenu != null && rootMenu.getContent() != null) {
            for(CTVMusicCategory category : rootMenu.getContent()) {
                // Matching is by case-insensitive substring, so a type value containing "Playlist"
                // is kept because its lowercase form contains "playlist"; every other type is
                // dropped.
                String type = category.getType().getValue();
                if(type.toLowerCase().contains("album") ||
                        type.toLowerCase().contains("artist") ||
                        type.toLowerCase().contains("playlist") ||
                        type.toLowerCase().contains("song")) {
                    categories.add(category);
                }
            }
        }
    }
    //endregion

    //region Nested Classes
    public interface FetchMusicHomePromotionCallBack {
        /**
         * Receives null categories when the fetch returned no response, otherwise a possibly empty
         * list.
         */
        void onFetchMusicHomePromotionComplete(
                ArrayList<CTVMusicCategory> categories,
                CTVMusicCategory.MusicCategoryTL_Type type);
    }
    //endregion
}
