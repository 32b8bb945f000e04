/*
 * Builds the home-page jumbo list on a background thread and posts it once to a listener on the
 * main handler. run asks CTVMixedVodAssetsManager for the mixed VOD assets of the promotion id,
 * and its callback shapes them by pool. The TV pool gets verticals, then shuffled horizontals,
 * live channels at their sort positions and optional extra promotions. The mobile pool gets assets
 * followed by live channels, and any other id yields an empty list. mIsInProgress is true from run
 * until the result is built.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVMixedVodAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FetchHomepageJumboAssetsThread extends Thread implements CTVMixedVodAssetsManager.CTVMixedVodAssetsCallback {

    private static final String TAG = "FetchHomepageJumboAssetsThread";
    private static final String NETFLIX = "NetflixDeeplink";
    private static final String AMAZON = "Amazon";

    /**
     * Read only while the TV list is built, so they must be set before run.
     */
    private boolean mAddNetflixPromotions, mAddAmazonPromotions;
    private ArrayList<CTVAbsAsset> mCombinedAssets;
    private CTVPromotionId mPromotionId;
    private FetchHomepageJumboAssetsThreadCallback mListener;
    private boolean mIsInProgress = false;

    public interface FetchHomepageJumboAssetsThreadCallback {
        void onJumboAssetsReady(List<CTVAbsAsset> combinedJumboAssets);
    }

    public FetchHomepageJumboAssetsThread (CTVPromotionId promotionId, FetchHomepageJumboAssetsThreadCallback listener) {
        mPromotionId = promotionId;
        mListener = listener;

    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    @Override
    public void run() {
        mIsInProgress = true;
        CTVMixedVodAssetsManager assetsManager = new CTVMixedVodAssetsManager(this);
        assetsManager.getMixedVodAssetsAssets(mPromotionId.name(), true, true);
    }

    @Override
    public void onMixedVodAssetsTaskCompleted(List<CTVAbsAsset> homepageJumboAssets, List<CTVPromotion> jumboPromotions) {

        if(mPromotionId == CTVPromotionId.ScreensJamboPool)
        {
            getTVJumbo(homepageJumboAssets, jumboPromotions);
        }
        else if (mPromotionId == CTVPromotionId.VodMobile)
        {
            getMobileJumbo(homepageJumboAssets, jumboPromotions);
        }
        else
        {
            mCombinedAssets = new ArrayList<>();
        }
        mIsInProgress = false;
        // The result is posted to the main handler, and the listener is cleared after one
        // delivery.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onJumboAssetsReady(mCombinedAssets);
                    mListener = null;
                }
            }
        };
        NorriraTvSDK.getMainHandler().post(run);
    }

    /**
     * Live channel promotions become channel items appended after all assets in promotion order,
     * with no sort positions or header titles.
     */
    private void getMobileJumbo(List<CTVAbsAsset> homepageJumboAssets, List<CTVPromotion> jumboPromotions) {
        List<CTVChannelItem> jumboLiveChannels = new ArrayList<>();

        if(jumboPromotions != null)
        {
            for (CTVPromotion promotion : jumboPromotions)
            {
                if(promotion.getRefType().equals("LIVECHANNEL")) //Live channels
                {
                    CTVChannelItem channelItem = new CTVChannelItem();
                    channelItem.setName(promotion.getTitle());
                    channelItem.setPosterUrl(promotion.getPosterUrl());
                    channelItem.setChannelId(promotion.getRefId());
                    channelItem.setJumboBig(TextUtils.equals(promotion.getText(), "big"));
                    jumboLiveChannels.add(channelItem);
                }
            }
        }
        mCombinedAssets = new ArrayList<>();
        mCombinedAssets.addAll(homepageJumboAssets);
        mCombinedAssets.addAll(jumboLiveChannels);
    }

    private void getTVJumbo(List<CTVAbsAsset> homepageJumboAssets, List<CTVPromotion> jumboPromotions) {
        // The first six assets are verticals that keep their order and can take the header title;
        // the rest are shuffled on each build. Example: 10 assets give 6 ordered verticals
        // followed by 4 shuffled ones, while 4 assets give 4 verticals and nothing shuffled.
        final int INDEX_OF_VERTICAL_ASSETS_CUTOFF = 6;
        List<CTVChannelItem> jumboLiveChannels = new ArrayList<>();
        List<CTVAbsAsset> ascendingPromotionList = new ArrayList<>();
        List<CTVAbsAsset> orderedPromotionList = new ArrayList<>();
        List<CTVAbsAsset> tmpPromotionLlist = new ArrayList<>();

        if (homepageJumboAssets != null) {


            for (int i = 0; i < INDEX_OF_VERTICAL_ASSETS_CUTOFF; i++)
            {
                if (i < homepageJumboAssets.size())
                {
                    ascendingPromotionList.add(homepageJumboAssets.get(i)); //Verticals
                }
            }
            for (int i = INDEX_OF_VERTICAL_ASSETS_CUTOFF; i < homepageJumboAssets.size(); i++)
            {
                orderedPromotionList.add(homepageJumboAssets.get(i)); //Horizontals and MoviePosters
            }
            Collections.shuffle(orderedPromotionList); //Shuffling horizontals/MoviePosters list
        }

        if(jumboPromotions != null)
        {
            for (CTVPromotion promotion : jumboPromotions)
            {
                if(promotion.getRefType().equals("LIVECHANNEL")) //Live channels
                {
                    CTVChannelItem channelItem = new CTVChannelItem();
                    channelItem.setName(promotion.getTitle());
                    channelItem.setPosterUrl(promotion.getPosterUrl());
                    channelItem.setChannelId(promotion.getRefId());
                    channelItem.setJumboBig(TextUtils.equals(promotion.getText(), "big"));
                    channelItem.setSortOrder(promotion.getSortOrder());
                    jumboLiveChannels.add(channelItem);
                }
                // A HEADER promotion's title goes to the verticals only; with several HEADER
                // promotions the last one wins.
                if(promotion.getRefType().equals("HEADER")) //API sends us what title we should be having
                {
                    String header = promotion.getTitle();
                    for (CTVAbsAsset tmpAsset : ascendingPromotionList) {
                        tmpAsset.setJumboHeaderTitle(header);
                    }
                }
            }
        }
        tmpPromotionLlist.addAll(ascendingPromotionList);
        tmpPromotionLlist.addAll(orderedPromotionList);
        mCombinedAssets = new ArrayList<>();
        mCombinedAssets.addAll(tmpPromotionLlist);
        // Live channels are placed before the extra promotions, so later promotion insertions can
        // shift channels to later indexes.
        addLiveChannels(jumboLiveChannels);
        if(mAddNetflixPromotions)
        {
            FetchHomepageJumboAssetsManager jumboManager = new FetchHomepageJumboAssetsManager(CTVAssetType.NETFLIX, NETFLIX);
            mCombinedAssets = jumboManager.fetchAssets(mCombinedAssets);
        }

        if(mAddAmazonPromotions)
        {
            FetchHomepageJumboAssetsManager jumboManager = new FetchHomepageJumboAssetsManager(CTVAssetType.AMAZON, AMAZON);
            mCombinedAssets = jumboManager.fetchAssets(mCombinedAssets);
        }

    }

    /**
     * Sorting in ascending order first lets each insertion land at its intended position after the
     * earlier ones. Sort order n goes to index n-1, 0 stays at 0, and an index past the list size
     * appends. Example: sort orders 1 and 3 in a 5-item list go to index 0 and then to index 2 of
     * the 6-item list.
     */
    private void addLiveChannels(List<CTVChannelItem> liveChannelsJumbo) {

        Collections.sort(liveChannelsJumbo, new Comparator<CTVChannelItem>() {
            @Override
            public int compare(CTVChannelItem first, CTVChannelItem second) {
                return Integer.compare(first.getSortOrder(), second.getSortOrder());
            }
        });
        for (CTVChannelItem tmpChannel : liveChannelsJumbo)
        {
            int tmpIndex = tmpChannel.getSortOrder();
            if (tmpIndex > 0) tmpIndex--; //sort order to zero-based index
            if (tmpIndex > mCombinedAssets.size())
            {
                mCombinedAssets.add(tmpChannel);
            }
            else
            {
                mCombinedAssets.add(tmpIndex, tmpChannel);
            }

        }
    }

    public void setAddNetflixPromotions(boolean mAddNetflixPromotions) {
        this.mAddNetflixPromotions = mAddNetflixPromotions;
    }

    public void setAddAmazonPromotions(boolean mAddAmazonPromotions) {
        this.mAddAmazonPromotions = mAddAmazonPromotions;
    }
}
