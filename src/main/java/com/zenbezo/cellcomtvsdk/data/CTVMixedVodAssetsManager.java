/*
 * Builds one list of VOD assets from the promotions stored under a single id or key, then hands it
 * to one callback. The promotions are fetched with a blocking call and split by ref type. Each
 * kind goes to a converter that appends assets to one of two shared lists and sets its own
 * completion flag. Every converter calls notifyFetcherComplete, which does nothing until all five
 * flags are set. With the synchronous converters here, the callback fires once, before
 * getMixedVodAssetsAssets returns. Each instance holds state for one lookup.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;

import java.util.ArrayList;
import java.util.List;

public class CTVMixedVodAssetsManager {
    private static final String TAG = "CTVMixedVodAssetsManager";

    /**
     * Entity, playout and live-programme assets are stored in this list, while series and season
     * assets go into mENHAssets.
     */
    private List<CTVAbsAsset> mVodEntitiesAssets = new ArrayList<>();
    private List<CTVAbsAsset> mENHAssets = new ArrayList<>();
    private CTVMixedVodAssetsCallback mListener;
    private List<CTVPromotion> mPromotionsById;
    private boolean mSortAssetsByPromotions;

    /**
     * One flag per converter; the callback is held back until all five are true.
     */
    private boolean mVODEntitiesTaskCompleted = false;
    private boolean mVODSeriesTaskCompleted = false;
    private boolean mVODSeasonTaskCompleted = false;
    private boolean mVODPlayoutTaskCompleted = false;
    private boolean mLiveProgrammeTaskCompleted = false;

    public interface CTVMixedVodAssetsCallback {
        void onMixedVodAssetsTaskCompleted(List<CTVAbsAsset> assets, List<CTVPromotion> promotions);
    }

    public CTVMixedVodAssetsManager(CTVMixedVodAssetsCallback listener) {
        mListener = listener;
    }

    /**
     * When sortResultByPromotions is set, the result follows promotion order; firstTile selects
     * how the promotion text marks a large tile in fetchVODEntityList.
     */
    public void getMixedVodAssetsAssets(String mixedVodAssetIdOrKey, final boolean sortResultByPromotions, boolean firstTile) {
        mSortAssetsByPromotions = sortResultByPromotions;
        CTVPromotionsController promotionFetcher = new CTVPromotionsController(mixedVodAssetIdOrKey);
        mPromotionsById = promotionFetcher.startSync();
        List<CTVPromotion> vodEntityPromotions = new ArrayList<>();
        List<CTVPromotion> vodSeriesPromotions = new ArrayList<>();
        List<CTVPromotion> vodSeasonPromotions = new ArrayList<>();
        List<CTVPromotion> vodPlayoutPromotions = new ArrayList<>();
        List<CTVPromotion> vodLiveProgrammePromotions = new ArrayList<>();
        List<CTVPromotion> vodNetflixPromotions = new ArrayList<>();
        // With no promotions, the callback gets an empty asset list and null promotions.
        if (mPromotionsById == null || mPromotionsById.size() == 0) {
            if (mListener != null)
                mListener.onMixedVodAssetsTaskCompleted(new ArrayList<CTVAbsAsset>(), null);
            return;
        }

        // Promotions whose ref type matches none of these are ignored. NETFLIX promotions are
        // collected but never turned into assets.
        for (CTVPromotion promotion : mPromotionsById) {
            if (promotion.getRefType().equals("VODENTITY")) {
                vodEntityPromotions.add(promotion);
            } else if (promotion.getRefType().equals("VODSERIES")) {
                vodSeriesPromotions.add(promotion);
            } else if (promotion.getRefType().equals("VODSEASON")) {
                vodSeasonPromotions.add(promotion);
            } else if (promotion.getRefType().equals("LIVEPROGRAMME")) {
                vodLiveProgrammePromotions.add(promotion);
            } else if (promotion.getRefType().equals("VODPLAYOUT")) {
                vodPlayoutPromotions.add(promotion);
            } else if (promotion.getRefType().equals("NETFLIX")) {
                vodNetflixPromotions.add(promotion);
            }
        }

        // If no promotion has a convertible type, for example only NETFLIX ones, the callback gets
        // an empty list together with the full promotion list.
        if (vodEntityPromotions.isEmpty() && vodSeriesPromotions.isEmpty() && vodSeasonPromotions.isEmpty() && vodPlayoutPromotions.isEmpty() && vodLiveProgrammePromotions.isEmpty()) {
            if (mListener != null)
                mListener.onMixedVodAssetsTaskCompleted(new ArrayList<CTVAbsAsset>(), mPromotionsById);
            return;
        }

        // Each converter is synchronous and sets its flag even when its list is empty. Live
        // programmes run last, so that call sets the final flag and triggers the callback.
        fetchVODEntityList(vodEntityPromotions, firstTile);
        fetchENHAssetsForPromotion(vodSeriesPromotions, CTVAssetType.SERIES);
        fetchENHAssetsForPromotion(vodSeasonPromotions, CTVAssetType.SEASON);
        fetchVODPlayoutList(vodPlayoutPromotions);
        fetchLiveProgrammeList(vodLiveProgrammePromotions);
    }

    /**
     * Fills the shared entity list and sets the entities flag; an empty list only sets the flag.
     */
    private void fetchVODEntityList(final List<CTVPromotion> promotions, final boolean checkBigValue) {
        if (promotions.size() == 0) {
            mVODEntitiesTaskCompleted = true;
            notifyFetcherComplete();
            return;
        }

        for (CTVPromotion promotion : promotions) {
            CTVVodAsset asset = new CTVVodAsset();
            asset.setAssetType(CTVAssetType.MOVIE);
            asset.setRefId(promotion.getRefId());
            asset.setPosterUrl(promotion.getPosterUrl());
            asset.setVodTreeId(promotion.getRefId());
            asset.setId(promotion.getRefId());
            asset.setTitle(promotion.getTitle());
            // When checkBigValue is true, only text exactly equal to "big" marks a large tile;
            // otherwise any non-empty text marks it and replaces the poster url.
            if (checkBigValue) {
                if (TextUtils.equals(promotion.getText(), "big")) {
                    asset.setJumboBig(true);
                }
            } else {
                //a non-empty text is used as the big poster url
                if (!TextUtils.isEmpty(promotion.getText())) {
                    asset.setJumboBig(true);
                    asset.setPosterUrl(promotion.getText());
                }
            }

            mVodEntitiesAssets.add(asset);
        }
        mVODEntitiesTaskCompleted = true;
        notifyFetcherComplete();
    }

    private void fetchVODPlayoutList(final List<CTVPromotion> promotions) {
        if (promotions.size() == 0) {
            mVODPlayoutTaskCompleted = true;
            notifyFetcherComplete();
            return;
        }

        for (CTVPromotion promotion : promotions) {
            CTVVodAsset asset = new CTVVodAsset();
            asset.setAssetType(CTVAssetType.PLAYOUT);
            asset.setRefId(promotion.getRefId());
            asset.setPosterUrl(promotion.getPosterUrl());
            asset.setVodTreeId(promotion.getRefId());
            asset.setId(promotion.getRefId());
            asset.setTitle(promotion.getTitle());
            if (TextUtils.equals(promotion.getText(), "big")) {
                asset.setJumboBig(true);
            }

            mVodEntitiesAssets.add(asset);
        }
        mVODPlayoutTaskCompleted = true;
        notifyFetcherComplete();
    }

    private void fetchLiveProgrammeList(final List<CTVPromotion> promotions) {
        if (promotions.size() == 0) {
            mLiveProgrammeTaskCompleted = true;
            notifyFetcherComplete();
            return;
        }

        for (CTVPromotion promotion : promotions) {
            CTVVodAsset asset = new CTVVodAsset();
            asset.setAssetType(CTVAssetType.LIVE_PROGRAMME);
            // Live-programme assets get a ref id and vod tree id but no id; sorting matches on the
            // vod tree id.
            asset.setPosterUrl(promotion.getPosterUrl());
            asset.setRefId(promotion.getRefId());
            asset.setVodTreeId(promotion.getRefId());
            asset.setTitle(promotion.getTitle());
            if (TextUtils.equals(promotion.getText(), "big")) {
                asset.setJumboBig(true);
            }

            mVodEntitiesAssets.add(asset);
        }
        mLiveProgrammeTaskCompleted = true;
        notifyFetcherComplete();
    }

    /**
     * Series and season promotions share this converter, and notifyENHFetchCompleted sets the flag
     * for the given type.
     */
    private void fetchENHAssetsForPromotion(List<CTVPromotion> promotions, CTVAssetType type) {
        if (promotions.size() == 0) {
            notifyENHFetchCompleted(type);
            return;
        }
        convertPromotionsToAssets(promotions, type);
    }

    private void convertPromotionsToAssets(List<CTVPromotion> promotions, CTVAssetType assetType) {
        List<CTVAbsAsset> convertedAssets = new ArrayList<>();
        for (CTVPromotion promotion : promotions) {
            CTVVodAsset asset = new CTVVodAsset();
            asset.setAssetType(assetType);
            asset.setRefId(promotion.getRefId());
            asset.setVodTreeId(promotion.getRefId());
            asset.setPosterUrl(promotion.getPosterUrl());
            asset.setTitle(promotion.getTitle());
            if (TextUtils.equals(promotion.getText(), "big")) {
                asset.setJumboBig(true);
            }
            convertedAssets.add(asset);
        }
        mENHAssets.addAll(convertedAssets);
        notifyENHFetchCompleted(assetType);
    }

    /**
     * Both branches set the flag for SERIES or SEASON and then call notifyFetcherComplete, so the
     * size check does not change the outcome.
     */
    private void notifyENHFetchCompleted(CTVAssetType assetType) {
        if (mENHAssets.size() == 0) {
            switch (assetType) {
                case SERIES:
                    mVODSeriesTaskCompleted = true;
                    break;
                case SEASON:
                    mVODSeasonTaskCompleted = true;
                    break;
                default:
                    break;
            }
            notifyFetcherComplete();
        } else {
            switch (assetType) {
                case SERIES:
                    mVODSeriesTaskCompleted = true;
                    break;
                case SEASON:
                    mVODSeasonTaskCompleted = true;
                    break;
                default:
                    break;
            }
            notifyFetcherComplete();
        }
    }

    /**
     * The unsorted order is entities, playouts, live programmes, series, then seasons, which
     * follows the call order in getMixedVodAssetsAssets.
     */
    private void notifyFetcherComplete() {
        if (mVODEntitiesTaskCompleted && mVODSeriesTaskCompleted && mVODSeasonTaskCompleted && mVODPlayoutTaskCompleted && mLiveProgrammeTaskCompleted && mListener != null) {
            List<CTVAbsAsset> result = new ArrayList<>();
            result.addAll(mVodEntitiesAssets);
            result.addAll(mENHAssets);
            if (mSortAssetsByPromotions) {
                result = sortAssetsByPromotions(result);
                mListener.onMixedVodAssetsTaskCompleted(result, mPromotionsById);
            } else {
                mListener.onMixedVodAssetsTaskCompleted(result, mPromotionsById);
            }

        }
    }

    /**
     * Walks the promotions in order and takes the first asset whose vod tree id equals each ref
     * id. Assets that match no promotion are dropped. If two promotions share a ref id, the same
     * first asset is added twice and the other asset is lost.
     */
    private List<CTVAbsAsset> sortAssetsByPromotions(List<CTVAbsAsset> assets) {
        List<CTVAbsAsset> sortedAssets = new ArrayList<>();
        for (CTVPromotion promotion : mPromotionsById) {
            for (CTVAbsAsset asset : assets) {
                if (asset instanceof CTVVodAsset) {
                    if (TextUtils.equals(((CTVVodAsset) asset).getVodTreeId(), promotion.getRefId())) {
                        sortedAssets.add(asset);
                        break;
                    }
                } else if (asset instanceof CTVEPGProgram) {
                    if (TextUtils.equals(asset.getRefId(), promotion.getRefId())) {
                        sortedAssets.add(asset);
                        break;
                    }
                }
            }
        }
        return sortedAssets;
    }
}
