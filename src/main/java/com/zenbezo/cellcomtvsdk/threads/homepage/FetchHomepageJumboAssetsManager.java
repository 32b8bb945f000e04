/*
 * Inserts the promotions of one asset type into a jumbo list at the positions their sort orders
 * name. fetchAssets requests the promotions synchronously, sorts them, converts them to assets and
 * places each promotion's first matching asset at its sort order, appending when that index is
 * past the end. The input list is changed in place and returned; if the request returns null, the
 * list comes back unchanged.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FetchHomepageJumboAssetsManager {

    private String mPromotionId;
    private CTVAssetType mAssetType;
    /**
     * Ascending by sort order; a null on either side compares equal.
     */
    private Comparator<? super CTVPromotion> mSortComparator = new Comparator<CTVPromotion>() {
        @Override
        public int compare(CTVPromotion lhs, CTVPromotion rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            else { return lhs.getSortOrder() - rhs.getSortOrder(); }
        }
    };

    public FetchHomepageJumboAssetsManager(CTVAssetType assetType, String promotionId){
        this.mAssetType = assetType;
        this.mPromotionId = promotionId;
    }

    public ArrayList<CTVAbsAsset> fetchAssets(ArrayList<CTVAbsAsset> inputArray) {
        /**  Getting promotions and adding them to the jumbo list  **/
        CTVPromotionsController promotionsController = new CTVPromotionsController(mPromotionId);
        List<CTVPromotion> netflixPromotions = promotionsController.startSync();
        if (netflixPromotions != null) {
            Collections.sort(netflixPromotions, mSortComparator);

            List<CTVVodAsset> netflixPromotionsAssets = CTVAssetsManager.convertPromotionsToAssets(netflixPromotions,mAssetType);
            for (CTVPromotion promotion : netflixPromotions) {
                // Sort order is used as a zero-based index as is: in a 5-item list, sort order 3
                // lands at index 3 and sort order 9 is appended.
                int tmpIndex = promotion.getSortOrder();
                for (CTVVodAsset tmpAsset : netflixPromotionsAssets) {
                    if (TextUtils.equals(promotion.getRefId(), tmpAsset.getVodTreeId())) {
                        if (tmpIndex > inputArray.size()) {
                            inputArray.add(tmpAsset);
                        }  else {
                            inputArray.add(tmpIndex, tmpAsset);
                        }
                        // The matched asset is removed so another promotion with the same ref id
                        // gets a different asset. The break right after the removal leaves the
                        // loop before its iterator is used again.
                        netflixPromotionsAssets.remove(tmpAsset);
                        break;
                    }
                }
            }
        }
        return inputArray;
    }

}
