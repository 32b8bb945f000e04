package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionPackagesController;

import java.util.ArrayList;
import java.util.List;

/**
 * This Thread fetch the categories that should be offered in the first root level of content for Home promotion tab
 */
public class FetchMusicHomeMoodPromotion extends Thread {

    //region Members
    private FetchMusicHomePromotion.FetchMusicHomePromotionCallBack mListener;
    //endregion

    //region Constructors
    public FetchMusicHomeMoodPromotion(FetchMusicHomePromotion.FetchMusicHomePromotionCallBack listener) {
        mListener = listener;
    }
    //endregion

    //region Private Methods - Overrides

    // Finds the mood music root category and fetches its promotion packages
    @Override
    public void run() {
        // If the root menu isn't loaded or has no moodMusic category, the listener is never
        // called.
        if(CTVMusicManager.getInstance().getRootMenuCategories() != null) {
            for (CTVMusicCategory category : CTVMusicManager.getInstance().getRootMenuCategories()) {
                // Only the first moodMusic category found is used.
                if (category.getTlType() == CTVMusicCategory.MusicCategoryTL_Type.moodMusic) {
                    CTVVolumeRootMenu rootMenu =
                            new CTVPromotionPackagesController(category, 20, 1).startSync();
                    if(rootMenu != null) {
                        dispatchResult(rootMenu.getContent());
                        return;
                    } else {
                        dispatchResult(null);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Content is passed through without the type filtering FetchMusicHomePromotion applies. A
     * failed fetch reports null categories.
     */
    private void dispatchResult(List<CTVMusicCategory> categories) {
        if(mListener != null) {
            // Delivered on this worker thread. Clearing the listener keeps it to one report.
            mListener.onFetchMusicHomePromotionComplete((ArrayList<CTVMusicCategory>) categories, CTVMusicCategory.MusicCategoryTL_Type.moodMusic);
            mListener = null;
        }
    }
    //endregion
}
