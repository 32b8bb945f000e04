/*
 * Turns a continue-watching list into the items to display, replacing series episodes with one
 * season entry per season while keeping the original watch order. run() splits the input into
 * SERIES assets and everything else and keeps one episode per distinct vod tree id. For each kept
 * episode it finds the category in the CTVDataManager tree and starts a
 * FetchAssetsForCategoryThread on that category's first child. Those threads call back
 * concurrently, so results go into copy-on-write lists and an atomic counter. When the counter
 * reaches the number of kept episodes, the lists are merged in original order and posted once to
 * the main handler. The static helpers resolve a slash-separated vod tree id to a category item.
 */
package com.zenbezo.cellcomtvsdk.threads;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVVodDetailsController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchAssetsForContinueWatchThread extends Thread implements FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback {

    private static final String TAG = "UnifyEpisodesIntoSeason";
    /**
     * ENH is looked for with its slash and underscore; SR is tested with contains() including the
     * underscore but split on without it.
     */
    public static final String ENH = "/ENH_";
    public static final String SR = "SR_";
    private List<CTVVodAsset> mOriginalist; // hold lists of vods according to watch order
    private CopyOnWriteArrayList<CTVVodAsset> mSeasonsArray = new CopyOnWriteArrayList<>(); // hold the first
    // episodes that will return for each season
    private CopyOnWriteArrayList<CTVVodAsset> mOtherAssetsArray = new CopyOnWriteArrayList<>(); // hold vods that
    // is only movies / series / specials
    private AtomicInteger mCounter; // counter for the responses of the season requests
    // extra array that will hold episode that must be presented as season. easiest way is to gather all the episodes.
    // afterwards extract the "season" base on logic such as below
    private CopyOnWriteArrayList<CTVVodAsset> mEpisodesToPresent = new CopyOnWriteArrayList<>();

    /**
     * Read only when the posted result runs on the main thread, so it can still be set after
     * start().
     */
    private FetchAssetForContinueWatchCallback mListener;

    public FetchAssetsForContinueWatchThread(List<CTVVodAsset> mOriginalist) {
        this.mOriginalist = mOriginalist;
    }

    public void setListener(FetchAssetForContinueWatchCallback listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Created before any category thread is started, since their callbacks increment it.
        mCounter = new AtomicInteger(0);
        unifyEpisodesIntoSeasonArray();
    }

    private void unifyEpisodesIntoSeasonArray() {
        ArrayList<CTVVodAsset> episodesArray = new ArrayList<>(); // hold assets that type of SERIES (expects all the episodes)
        for(CTVVodAsset asset : mOriginalist){
            if(asset.getAssetType() == CTVAssetType.SERIES){
                episodesArray.add(asset);
            } else {
                mOtherAssetsArray.add(asset);
            }
        }
        // Keeps the first episode seen for each vod tree id, in input order; e.g. two episodes
        // with id X and one with Y give [first X, Y]. Episodes whose id cannot be resolved go into
        // neither list and so never reach the result.
        for (CTVVodAsset episode : episodesArray){
            String vodtreeId = getVodTreeId(episode);
            boolean shouldAdd = true;
            if(!TextUtils.isEmpty(vodtreeId)){
                for(CTVVodAsset episodeToPresent : mEpisodesToPresent){
                    String episoID = getVodTreeId(episodeToPresent);
                    if (TextUtils.equals(vodtreeId,episoID)){
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd){
                    mEpisodesToPresent.add(episode);
                }
            }

        }
        // No season lookups are needed, so the result is posted at once; mSeasonsArray is still
        // empty and only non-series assets come back.
        if(mEpisodesToPresent.isEmpty()){
            final List<CTVVodAsset> finalSortedWatched = sortByOriginalList();
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mListener != null){
                        mListener.onFetchAssetsComplete(finalSortedWatched, mEpisodesToPresent);
                    }
                }
            });
        } else {
            // Each episode is counted exactly once, directly here or in getSameAssetFromCategory
            // when no category or child id is found, otherwise through the category thread's
            // callback; the completion check in increaseAndCheck depends on that one-to-one count.
            for (CTVVodAsset episodeToPresent : mEpisodesToPresent){
                String vodTreeId = getVodTreeId(episodeToPresent);
                CTVCategoryItem category = getCategoryFromVodTreeWithId(vodTreeId );
                if(category != null){
                    getSameAssetFromCategory(category);
                } else {
                    increaseAndCheck();
                }

            }

        }

    }

    /**
     * Prefers the asset's own vod tree id and falls back to the first entry of the
     * "SVOD::Category" list in its title metadata; returns null when neither is present.
     */
    @Nullable
    private String getVodTreeId(CTVVodAsset episode) {
        String vodtreeId = null;
        if(!TextUtils.isEmpty(episode.getVodTreeId())){
            vodtreeId = episode.getVodTreeId();
        } else if(episode.getVodDetails() != null){
            if(episode.getVodDetails().getTitleMetadata() != null){
                List<String> categoryId = (List<String>) episode.getVodDetails().getTitleMetadata().get("SVOD::Category");
                if(categoryId != null && categoryId.size() > 0){
                    vodtreeId = categoryId.get(0);
                }
            }
        }
        return vodtreeId;
    }

    /**
     * The season category's own sort values, when non-null, replace TITLE/ASCENDING; the child
     * thread may still override them with the child's own non-empty values.
     */
    private void getSameAssetFromCategory(CTVCategoryItem episodeToPresentCategory) {
        String sortCriteria = "TITLE";
        String sortOrder = "ASCENDING";
        if (episodeToPresentCategory.getSortIx() != null){
            sortCriteria = episodeToPresentCategory.getSortIx();
        }
        if (episodeToPresentCategory.getSortDir() != null){
            sortOrder = episodeToPresentCategory.getSortDir();
        }
        CTVCategoryItem categoryElement = null;
        // Only the first child is fetched; with no children or an empty child id the episode
        // counts as done without a season.
        if (episodeToPresentCategory.getCategories().size() > 0) {
            categoryElement = episodeToPresentCategory.getCategories().get(0);
        }
        String id = categoryElement == null ? "" : categoryElement.getId();
        if(!TextUtils.isEmpty(id)){
            // With this as listener and the default return-to-UI setting,
            // onFetchAssetsForCategoryThreadComplete runs on the new thread, possibly at the same
            // time as other callbacks.
            FetchAssetsForCategoryThread fetchAssetsForCategoryThread = new FetchAssetsForCategoryThread(categoryElement, sortCriteria, sortOrder, this);
            fetchAssetsForCategoryThread.start();
        } else {
            increaseAndCheck();
        }
    }

    /**
     * Takes the first returned asset as the season's representative, relabels it SEASON with the
     * fetched category's id, and fetches its details synchronously when they are missing. An asset
     * with neither details nor a vod id is not added, but the count still advances, as it does for
     * a null result.
     */
    @Override
    public void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets) {
        if(categoryItemWithAssets != null){
            List<CTVVodAsset> assets = categoryItemWithAssets.getAssets();
            if(assets != null && !assets.isEmpty()){
                CTVVodAsset assetForSeason = assets.get(0);
                if(assetForSeason != null){
                    assetForSeason.setAssetType(CTVAssetType.SEASON);
                    assetForSeason.setVodTreeId(categoryItemWithAssets.getCategoryItem().getId());
                    if(assetForSeason.getVodDetails() != null){
                        mSeasonsArray.add(assetForSeason);
                    } else {
                        if(assetForSeason.getVodId() != null){
                            CTVVodDetailsController vodDetailsController = new CTVVodDetailsController(assetForSeason.getVodId());
                            assetForSeason.setVodDetails(vodDetailsController.startSync());
                            mSeasonsArray.add(assetForSeason);
                        }
                    }
                }
            }
        }

        increaseAndCheck();
    }

    /**
     * incrementAndGet gives each caller a distinct value, so exactly one caller sees the final
     * count and posts the result.
     */
    private void increaseAndCheck(){
        int counter = mCounter.incrementAndGet();
        if(counter == mEpisodesToPresent.size()){
            // sort array
            final List<CTVVodAsset> finalSortedWatched = sortByOriginalList();

            // return via listener
            NorriraTvSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(mListener != null){
                        mListener.onFetchAssetsComplete(finalSortedWatched, mEpisodesToPresent);
                    }
                }
            });
        }
    }

    /**
     * For each original asset, picks at most one candidate from the seasons and other assets, so
     * the output is never longer than the input. An exact id match wins; otherwise the choice is
     * the first candidate not yet chosen by vod id whose SR suffix overlaps the original's.
     * Originals with no match are left out.
     */
    private List<CTVVodAsset> sortByOriginalList() {
        List<CTVVodAsset> temp = new ArrayList<>(); // create temp array for all assets
        temp.addAll(mSeasonsArray);
        temp.addAll(mOtherAssetsArray);

        List<CTVVodAsset> finalSortedWatched = new ArrayList<>(); // create array to hold sort list of assets
        for (CTVVodAsset originalASset : mOriginalist){

            // Candidates are tried in order, seasons first; the first one that passes either the
            // id test or the suffix test is taken.
            Loop_Second : for (CTVVodAsset assetToCheck : temp){
                if (assetToCheck != null && originalASset != null
                        && !TextUtils.isEmpty(assetToCheck.getId()) &&
                        TextUtils.equals(originalASset.getId(), assetToCheck.getId())){
                    finalSortedWatched.add(assetToCheck);
                    break Loop_Second;
                }
                boolean addToFinalList = true;

                // The placeholders "original" and "asset" differ and neither contains the other,
                // so two assets that both lack an SR_ suffix never match each other by suffix.
                String originalSeparatedCategory = "original"; // separate value by SR_ key ( tvd id for season item)
                String originalCategoryId = originalASset.getVodTreeId();
                if (!TextUtils.isEmpty(originalCategoryId)){
                    String[] originalPartArray = null;
                    if (originalCategoryId.contains(SR)){
                        // Splits on "SR", not "SR_", and keeps the last piece; e.g.
                        // "/TL_a/SC_b/SR_c" gives "_c".
                        originalPartArray = originalCategoryId.split("SR");
                    }
                    if (originalPartArray != null && originalPartArray.length > 0){
                        originalSeparatedCategory = originalPartArray[originalPartArray.length - 1];
                    }
                } else {
                    // Without a vod tree id, the first "SVOD::Category" entry is split the same
                    // way.
                    if (originalASset.getVodDetails() != null){
                        if(originalASset.getVodDetails().getTitleMetadata() != null){
                            List<String> categoryId = (List<String>) originalASset.getVodDetails().getTitleMetadata().get("SVOD::Category");
                            if(categoryId != null && categoryId.size() > 0){
                                String vodTreeId = categoryId.get(0);
                                if (vodTreeId.contains(SR)){
                                    String[] originalPartArray = vodTreeId.split("SR");
                                    if (originalPartArray.length > 0){
                                        originalSeparatedCategory =  originalPartArray[originalPartArray.length - 1];
                                    }
                                }
                            }
                        }
                    }
                }

                // Skips candidates whose vod id is already in the output so one entry cannot fill
                // two positions; only suffix matches go through this check, since exact id matches
                // are added before it.
                Loop_Thrid : for (CTVVodAsset item : finalSortedWatched){
                    if (TextUtils.equals(item.getVodId(),assetToCheck.getVodId() )){
                        addToFinalList = false;
                        break Loop_Thrid;
                    }
                }
                if (addToFinalList){
                    String assetSeparatedUniqueId = "asset";

                    String assetToCheckCategoryId = "";
                    if (assetToCheck != null){
                        assetToCheckCategoryId = assetToCheck.getVodTreeId();
                    }
                    if (!TextUtils.isEmpty(assetToCheckCategoryId)){
                        String[] assetUniquePartArray = null;
                        if (assetToCheckCategoryId.contains(SR)){
                            assetUniquePartArray = assetToCheckCategoryId.split("SR");
                        }
                        if (assetUniquePartArray != null && assetUniquePartArray.length > 0){
                            assetSeparatedUniqueId = assetUniquePartArray[assetUniquePartArray.length - 1];
                        }
                    } else {
                        if (assetToCheck != null && assetToCheck.getVodDetails() != null){
                            if(assetToCheck.getVodDetails().getTitleMetadata() != null){
                                List<String> categoryId = (List<String>) assetToCheck.getVodDetails().getTitleMetadata().get("SVOD::Category");
                                if(categoryId != null && categoryId.size() > 0){
                                    String vodTreeId = categoryId.get(0);
                                    if (vodTreeId.contains(SR)){
                                        String[] assetUniquePartArray = vodTreeId.split("SR");
                                        if (assetUniquePartArray.length > 0){
                                            assetSeparatedUniqueId =  assetUniquePartArray[assetUniquePartArray.length - 1];
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Containment in either direction counts; e.g. an episode suffix "_c/SN_d"
                    // contains its season's suffix "_c", so the season takes the episode's place.
                    if (assetSeparatedUniqueId.contains(originalSeparatedCategory) || originalSeparatedCategory.contains(assetSeparatedUniqueId)){
                        finalSortedWatched.add(assetToCheck);
                        break Loop_Second;
                    }
                }



            }
        }
        return finalSortedWatched;
    }

    /**
     * Rebuilds cumulative path prefixes from the segments of a vod tree id, then walks the
     * top-level category tree to find the matching series or season item; returns null when a
     * level cannot be matched.
     */
    public static CTVCategoryItem getCategoryFromVodTreeWithId(String vodTreeId) {
        if(vodTreeId == null){
            return null;
        }
        String[] categoryArray = vodTreeId.split("/");
        String firstArrayCat = "";
        String secondArrayCat = "";
        String thirdArrayCat = "";
        String fourthArrayCat = "";
        // E.g. "/TL_a/SC_b/SR_c/SN_d" yields "/TL_a", "/TL_a/SC_b", "/TL_a/SC_b/SR_c" and the full
        // id; a second SC_ segment is appended to the SC path, and an SR_ segment containing ENH
        // leaves the SR path as it was.
        for (String category : categoryArray){
            if(category.contains("TL_")){
                firstArrayCat = "/" + category;
            } else if (category.contains("SC_")){
                if(!TextUtils.isEmpty(secondArrayCat)){
                    secondArrayCat += "/" + category;
                } else {
                    secondArrayCat = firstArrayCat + "/" + category;
                }
            } else if(category.contains("SR_")){
                if(category.contains("ENH")){
                    // enhancement categories don't change the series path
                } else {
                    thirdArrayCat = secondArrayCat + "/" + category;
                }
            } else if(category.contains("SN_")){
                fourthArrayCat = thirdArrayCat + "/" + category;
            }
        }

        List<CTVCategoryItem> categories = CTVDataManager.getInstance().getVodCategoryTree().getCategories();
        for(CTVCategoryItem categoryItem : categories){
            if(TextUtils.equals(categoryItem.getId(), firstArrayCat)){
                List<CTVCategoryItem> subCategories = categoryItem.getCategories();
                if(subCategories != null){
                    if(!subCategories.isEmpty()){
                        for(CTVCategoryItem subCategoryItem : subCategories){
                            if(subCategoryItem.getId().equals(secondArrayCat)){
                                // Without an SN_ segment the series is looked up under the SC
                                // level and returned even if null; with one, the SR level is
                                // searched for the season.
                                if(TextUtils.isEmpty(fourthArrayCat)){
                                    return getSeriesFromSubcategory(thirdArrayCat, subCategoryItem);
                                }
                            }
                            // This inner search runs for every subcategory of the matched top
                            // level, not only for the one equal to the SC path.
                            List<CTVCategoryItem> subSubCategories = subCategoryItem.getCategories();
                            for(CTVCategoryItem subSubCategoryItem: subSubCategories){
                                if(TextUtils.equals(subSubCategoryItem.getId(), thirdArrayCat)){
                                    CTVCategoryItem series = getSeriesFromSubcategory(fourthArrayCat, subSubCategoryItem);
                                    if(series != null){
                                        return series;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cuts the id at "/ENH_" when present, e.g. "/TL_a/SC_b/SR_c/ENH_x" gives prefix
     * "/TL_a/SC_b/SR_c"; then matches among the item's children, or searches the whole tree when
     * it has none.
     */
    private static CTVCategoryItem getSeriesFromSubcategory(String thirdArrayCat, CTVCategoryItem subSubCategoryItem) {
        String[] vodenhArray = null;
        if(!TextUtils.isEmpty(thirdArrayCat)){
            if(thirdArrayCat.contains(ENH)){
                String vodTreeWithoutEnh= thirdArrayCat.replaceAll(ENH, " ");
                vodenhArray = vodTreeWithoutEnh.split(" ");
            }
        } else {
            CTVLogUtils.d(TAG, "vodTreeId null");
        }
        List<CTVCategoryItem> subCategoryList = subSubCategoryItem.getCategories();
        if(!subCategoryList.isEmpty()){
            return getSeriesFromCategory(subSubCategoryItem, vodenhArray, thirdArrayCat);
        } else {
            return getSeriesFromVodTree(thirdArrayCat);
        }
    }

    /**
     * Returns the first child whose id contains the prefix before ENH, or, when there is no such
     * prefix, the full id; null if none match or the id is empty.
     */
    private static CTVCategoryItem getSeriesFromCategory(CTVCategoryItem subSubCategoryItem, String[] vodenhArray, String thirdArrayCat) {
        List<CTVCategoryItem> subSubSubCategoryList = subSubCategoryItem.getCategories();
        for (CTVCategoryItem item : subSubSubCategoryList){
            if(vodenhArray != null && vodenhArray.length > 0){
                if (item.getId().contains(vodenhArray[0])){
                    return item;
                }
            } else {
                if(!TextUtils.isEmpty(thirdArrayCat) && item.getId().contains(thirdArrayCat)){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Splitting an id that starts with a slash puts an empty string at index 0, so index 1 is the
     * first real segment, e.g. "TL_a"; top-level items whose id contains it are searched two
     * levels down for an exact id match.
     */
    private static CTVCategoryItem getSeriesFromVodTree(String vodTreeId) {
        if(!TextUtils.isEmpty(vodTreeId)){
            String[] categoryArray = vodTreeId.split("/");
            List<CTVCategoryItem> categories = CTVDataManager.getInstance().getVodCategoryTree().getCategories();
            for(CTVCategoryItem category : categories) {
                if (category.getId().contains(categoryArray[1])) {
                    List<CTVCategoryItem> subcategories = category.getCategories();
                    for (CTVCategoryItem subCategory : subcategories) {
                        List<CTVCategoryItem> subSubCategoryList = subCategory.getCategories();
                        for (CTVCategoryItem series : subSubCategoryList) {
                            if (series.getId().equals(vodTreeId)) {
                                return series;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public interface FetchAssetForContinueWatchCallback{
        void onFetchAssetsComplete(List<CTVVodAsset> watchedArray, List<CTVVodAsset> seasonsPresentArray);
    }

}
