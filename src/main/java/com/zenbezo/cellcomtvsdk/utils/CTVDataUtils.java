/*
 * Static helpers for the SDK: pruning and reshaping the VOD category tree, resolving
 * slash-separated tree ids (TL, SC, SR, SN and ENH segments) back to category nodes, looking up
 * and grouping channels, parsing small strings, drawing random durations, and checking device and
 * configuration flags. filterVODTree drives the pruning: it drops top-level categories itself and
 * hands deeper decisions to the recursive removeFilteredCategory. It then lifts nested SC
 * categories one level up with flattenVodTree, mutating the given tree in place. The lookup
 * methods walk the tree held by CTVDataManager, so they find only what that tree contains at call
 * time. Session, preference and custom config singletons are read on every call rather than
 * cached.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.comparators.CTVChannelsGroupComparator;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.data.package_purchase.CTVMultiDrmAllowedDevices;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVChannelsGroup;
import com.zenbezo.cellcomtvsdk.models.CTVChannelsGroupWithChannels;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVDeviceImage;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPriceValueResponse;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * All working helpers are static; the callback method required by the implemented interface has an
 * empty body.
 */
public class CTVDataUtils implements FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback {
    private static final String TAG = CTVDataUtils.class.getSimpleName();

    public static final String SERVICE_NOT_ACTIVATED  = "SERVICE_NOT_ACTIVATED";
    /**
     * STG and TVOD serve both as metadata keys and as the expected first metadata values in
     * isTvod.
     */
    public static final String STG = "STG";
    public static final String TVOD = "TVOD";
    public static final String MOD_STREAMING = "MOD_STREAMING";
    /**
     * Day-precision pattern used both to truncate the current time to midnight and to parse the
     * LWS and LWE window dates, so both sides of each comparison are at day granularity.
     */
    private static final SimpleDateFormat SDF_CATEGORY_TIME_WINDOW = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Returned by getRealPriceStringByPriceIndex when no configured price applies.
     */
    public static final String DEFAULT_PRICE_MARK = "--";
    /**
     * Single Random instance held by LazyRandom, used by getRandomNumber.
     */
    public static final Random sRandom = LazyRandom.sRandom;

    /**
     * Public and not final, so other code can reassign the audio type that isAssetSupportDolby
     * matches against.
     */
    public static String DOLBY = "DOLBY5.1";

    private CTVDataUtils() {
        // The UTC time zone is set on the shared formatter only when an instance is created;
        // static calls use whatever zone the formatter holds at that moment.
        SDF_CATEGORY_TIME_WINDOW.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Prunes the tree in place and returns the same object; a null tree passes straight through
     * and null is returned.
     */
    public static CTVCategoryItem filterVODTree(CTVCategoryItem vodCategoryTree) {
        Date now;
        try {
            // Formatting today as yyyy-MM-dd and parsing it back gives midnight of the current
            // day, so 14:35 becomes 00:00 of the same date and a window starting today already
            // counts as open.
            now = SDF_CATEGORY_TIME_WINDOW.parse(SDF_CATEGORY_TIME_WINDOW.format(new Date()));
        } catch (ParseException e) {
            // If the round trip fails, the unmodified current time is used as the comparison date.
            now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        if(vodCategoryTree != null && vodCategoryTree.hasChildren()) {
            // Iterates from the end so removing index i doesn't shift the entries still to be
            // visited.
            for(int i = vodCategoryTree.getCategories().size() - 1; i >= 0; i--) {
                CTVCategoryItem categoryItem = vodCategoryTree.getCategories().get(i);
                // The id is upper-cased first, so "hidden" or "Hidden" is dropped as well.
                if(TextUtils.equals(categoryItem.getId().toUpperCase(), "HIDDEN")) {
                    vodCategoryTree.getCategories().remove(i);
                    continue;
                }
                if(TextUtils.equals(categoryItem.getRating(), "X")) {
                    vodCategoryTree.getCategories().remove(i);
                    continue;
                }
                // Anything else is kept only if the recursive filter, which also prunes the item's
                // own descendants, says so.
                if(removeFilteredCategory(categoryItem, now)) {
                    vodCategoryTree.getCategories().remove(i);
                }
            }
        }
        // Flattening runs after pruning, so only surviving categories are lifted.
        flattenVodTree(vodCategoryTree);
        return vodCategoryTree;
    }

    /**
     * Returns true when the caller should remove categoryItem; along the way it removes the item's
     * own failing descendants, so even a false result leaves the item mutated. A null item counts
     * as removable.
     */
    private static boolean removeFilteredCategory(CTVCategoryItem categoryItem, Date dateNow) {

        boolean isSeries = false;
        boolean isEnhanced = false;

        if(categoryItem == null) {
            return true;
        }
        // Must run before getCTVCategoryType is read below; categories whose type resolves to
        // UNKNOWN are dropped.
        categoryItem.processCategoryType();

        boolean keepStgContent = CTVPreferencesManager.getInstance().isStagingEnabled();

        // remove custom folder
        if (TextUtils.equals(categoryItem.getTitle(), "קטגורית בדיקות")) {
            return true;
        }

        if(categoryItem.getCTVCategoryType() == CTVCategoryType.UNKNOWN) {
            return true;
        }

        // Any STG metadata entry marks the item as staging content before the keep or drop
        // decision.
        if(categoryItem.getCTVMetadata() != null && categoryItem.getCTVMetadata().get(STG) != null) {
            categoryItem.setStg(true);

            // TVOD staging content is dropped on mobile clients and whenever the cinema config is
            // off; other staging content survives only when the staging preference is on.
            if (isTvod(categoryItem)) {
                if (NorriraTvSDK.getClientType() == CTVClientType.MOBILE) {
                    return true;
                }
                if (!CTVCustomConfigsManager.getInstance().isCinemaOn()) {
                    return true;
                }
            } else {
                if (!keepStgContent) {
                    return true;
                }
            }
        }

        // Series (SR) and season (SN) categories skip the date window and are instead kept only
        // through the enhanced-package check further down.
        if(categoryItem.getCTVCategoryType() == CTVCategoryType.SR || categoryItem.getCTVCategoryType() == CTVCategoryType.SN) {

            isSeries = true;
        }

        // The time window is checked only for non-series categories
        if (!isSeries) {
            // A non-series category with no LWS start date is dropped outright.
            if(categoryItem.getCTVMetadata() == null || categoryItem.getCTVMetadata().get("LWS") == null || categoryItem.getCTVMetadata().get("LWS").size() == 0) {
                return true;
            }

            if(categoryItem.getCTVMetadata() != null && categoryItem.getCTVMetadata().get("LWS") != null && categoryItem.getCTVMetadata().get("LWS").size() > 0) {
                List<String> lwsList = categoryItem.getCTVMetadata().get("LWS");
                try {
                    // Only the first LWS and LWE values are used. A start on the day after today
                    // removes the item, while a start equal to today keeps it, because now is also
                    // at midnight and before() is strict.
                    Date start = SDF_CATEGORY_TIME_WINDOW.parse(lwsList.get(0));

                    if(dateNow.before(start)) {
                        return true;
                    }

                    if(categoryItem.getCTVMetadata() != null && categoryItem.getCTVMetadata().get("LWE") != null && categoryItem.getCTVMetadata().get("LWE").size() > 0) {
                        // An end date equal to today keeps the item, since after() is strict; a
                        // missing LWE leaves the window open-ended.
                        Date end = SDF_CATEGORY_TIME_WINDOW.parse(categoryItem.getCTVMetadata().get("LWE").get(0));

                        if(dateNow.after(end)) {
                            return true;
                        }
                    }
                } catch (ParseException e) {
                    // On a malformed date the error is logged and the item falls through to the
                    // child checks instead of being removed.
                    CTVLogUtils.e(TAG, "Failed to Parse LWS Date: " + e.getMessage());
                }
            }
        }

        // Filter out categories with no child items or packages
        // Special case: series are kept only if they have a matching enhanced package
        if(categoryItem.hasChildren()) {
            // Children are walked backwards; removal below goes by object, and visiting from the
            // end keeps the indexes still to come valid.
            for (int i =categoryItem.getCategories().size()-1; i >= 0 ; i--) {
                CTVCategoryItem item = categoryItem.getCategories().get(i);
                String itemId = item.getId();
                // Both ids are reduced to their last path segment, so parent "/TL_A/SC_B/SR_C"
                // gives "SR_C" and child "/TL_A/SC_B/SR_C/ENH_SR_C" gives "ENH_SR_C".
                String subSubCatItemId = itemId.substring(itemId.lastIndexOf("/") + 1);
                String catItemId = categoryItem.getId();
                String subCatItemId = catItemId.substring(catItemId.lastIndexOf("/") + 1);
                // ENH_ children are never recursed into or removed here. For a series they only
                // decide isEnhanced, which needs the child to have packages and its segment to
                // equal "ENH_" plus the parent segment, or "ENH_STG_" plus it when staging is on.
                if (subSubCatItemId.startsWith("ENH_")) {
                        if(isSeries) {
                            if (keepStgContent) {
                                String stgEnhancedId = "ENH_STG_" + subCatItemId;
                                if (item.isHasPackages() && TextUtils.equals(subSubCatItemId, stgEnhancedId)) {
                                    isEnhanced = true;
                                }
                            }
                            String enhancedId = "ENH_" + subCatItemId;
                            if (item.isHasPackages() && TextUtils.equals(enhancedId, subSubCatItemId)) {
                                isEnhanced = true;
                            }
                        }
                } else {
                    // Non-enhanced children are filtered recursively and removed when they fail.
                    if(removeFilteredCategory(item, dateNow)) {
                        categoryItem.getCategories().remove(item);
                    }
                }
            }
        }

        // Empty leaves are dropped, series without a matching enhanced child are dropped, and an
        // enhanced category with at most one child and no packages of its own is dropped. So a
        // series with children [SN_1, ENH_SR_C] and no packages is kept, while one with only
        // [ENH_SR_C] is removed.
        if(!categoryItem.hasChildren() && !categoryItem.isHasPackages()) {
            return true;
        } else {
            if(isEnhanced == false && isSeries) {
                return true;
            }

            if (isEnhanced == true) {
                if (categoryItem.getCategories().size() <= 1) {
                    if (!categoryItem.isHasPackages()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when both TVOD and STG metadata lists exist, are non-empty and have the first
     * values "TVOD" and "STG". getCTVMetadata must be non-null; removeFilteredCategory calls this
     * only after checking that.
     */
    public static boolean isTvod(CTVCategoryItem item) {
        List<String> tvodMetaData = item.getCTVMetadata().get(TVOD);
        List<String> stgMetaData = item.getCTVMetadata().get(STG);
        return tvodMetaData != null && !tvodMetaData.isEmpty() && stgMetaData != null && !stgMetaData.isEmpty() && TextUtils.equals(tvodMetaData.get(0), TVOD) && TextUtils.equals(stgMetaData.get(0), STG);
    }

    /**
     * For each top-level category, moves grandchildren whose id holds two SC_ markers out of their
     * subcategory and into the top-level category's own child list.
     */
    private static void flattenVodTree(CTVCategoryItem vodCategoryTree) {
        if(vodCategoryTree == null) return;
        List<CTVCategoryItem> mainCategories = vodCategoryTree.getCategories();
        for (CTVCategoryItem mainCategory : mainCategories) {
            TreeMap<Integer, CTVCategoryItem> categoriesForAdd = new TreeMap<>();
            int i = 0;
            List<CTVCategoryItem> subCategories = mainCategory.getCategories();
            for (CTVCategoryItem subCategory : subCategories) {
                List<CTVCategoryItem> itemsToRemove = new ArrayList<>();
                List<CTVCategoryItem> subItems = subCategory.getCategories();
                for (CTVCategoryItem subItem : subItems) {
                    // Splitting on "SC_" gives three parts when the marker appears twice, so
                    // "/TL_A/SC_B/SC_C" splits into "/TL_A/", "B/" and "C", marking a nested
                    // subcategory.
                    if(subItem.getId().split("SC_").length == 3) {
                        // The title gets the parent's title as prefix, so "Kids" and "Cartoons"
                        // give "Kids: Cartoons"; this happens even when the item is then dropped
                        // as a duplicate.
                        subItem.setTitle(subCategory.getTitle() + ": " + subItem.getTitle());
                        // An item whose id already exists among the top-level category's children
                        // is only removed from its parent, not added a second time.
                        if(!scExistsInTopLevel(mainCategory, subItem.getId())) {
                            // Key i counts both lifted items and processed subcategories. With
                            // subcategories [A, B], where A holds x and B holds y, x gets key 0
                            // and i reaches 2 after A, so y gets key 2; inserting in key order
                            // gives [x, A, B] and then [x, A, y, B].
                            categoriesForAdd.put(i++, subItem);
                        }
                        itemsToRemove.add(subItem);
                    }
                }
                // Removal happens after the inner loop so the list isn't changed while it is being
                // iterated.
                subCategory.getCategories().removeAll(itemsToRemove);
                i++;
            }

            List<CTVCategoryItem> sortedSubCategories = mainCategory.getCategories();
            // TreeMap iterates keys in ascending order, so each insertion shifts only later
            // positions; keys beyond the current list end are appended instead.
            for (Map.Entry<Integer, CTVCategoryItem> entry : categoriesForAdd.entrySet()) {

                if (entry.getKey() >= 0 && entry.getKey() <= sortedSubCategories.size()) {
                    sortedSubCategories.add(entry.getKey(), entry.getValue());
                } else {
                    sortedSubCategories.add(entry.getValue());
                }
            }
        }
    }

    /**
     * Exact id match against direct children only.
     */
    private static boolean scExistsInTopLevel(CTVCategoryItem category, @NonNull String id) {
        for (CTVCategoryItem item : category.getCategories()) {
            if(TextUtils.equals(item.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips any "/ENH_" suffix, then matches exact ids among vodCategory's direct children,
     * returning null when none match. A null or childless vodCategory falls back to the search
     * over the global tree.
     */
    public static CTVCategoryItem getCategoryItemFromAsset(CTVVodAsset vodAsset, CTVCategoryItem vodCategory) {

        String vodTreeId = vodAsset.getVodTreeId();

        if (vodTreeId.contains("/ENH_")){
            vodTreeId = vodTreeId.split("/ENH_")[0];
        }

        if (vodCategory != null && vodCategory.hasChildren()) {
            for (CTVCategoryItem category : vodCategory.getCategories()) {
                if (category.getId().equals(vodTreeId)) {
                    return category;
                }
            }
            return null;
        } else {
            return getCategoryItemFromAsset(vodAsset);
        }
    }

    /**
     * Builds the enhanced package id from the tree id, so "/TL_A/SC_B/SR_C" gives
     * "/TL_A/SC_B/SR_C/ENH_SR_C", or ".../ENH_STG_SR_C" for staging assets. This matches the child
     * segment that removeFilteredCategory accepts as enhanced. A null asset or tree id gives "".
     */
    public static String getENHIdFromVodTreeID(CTVVodAsset vodAsset){
        if (vodAsset == null) return "";

        String vodTreeId = vodAsset.getVodTreeId();

        if (vodTreeId == null) return "";

        String[] splittedVODTreeId = vodTreeId.split("/");
        String retVal = "";

        // A tree id made only of slashes splits into nothing and yields an empty string.
        if (splittedVODTreeId.length > 0){
            if (vodAsset.isStg()) {
                retVal = vodTreeId + "/ENH_STG_" + splittedVODTreeId[splittedVODTreeId.length-1];
            } else {
                retVal = vodTreeId + "/ENH_" + splittedVODTreeId[splittedVODTreeId.length - 1];
            }
        }
        return retVal;
    }

    /**
     * this function removes the season (SN) part and everything after it from the full vod tree id.
     * @param vodAsset
     * @return a parent vod tree id example:
     * full id like this mediaRoot/TL/SC/SR/SN/ENH asset id
     * retuen parent id like this mediaRoot/TL/SC/SR asset id
     */
    public static String getParentParentVodTreeID(CTVVodAsset vodAsset){
        String vodTreeId = vodAsset.getVodTreeId();
        String retVal = vodTreeId;

        if (vodTreeId.contains("/SN")) {
            // Cuts at the last "/SN" occurrence; without one the id comes back unchanged.
            retVal = vodTreeId.substring(0, vodTreeId.lastIndexOf("/SN"));;
        }
        return retVal;
    }

    // TODO refactor : need to seperate this function to simpler functions for readability
    public static CTVCategoryItem getCategoryItemFromAsset(CTVVodAsset asset) {
        // Resolves an asset's tree id against CTVDataManager's tree: the TL and SC levels match by
        // substring, the SR and SN levels by exact id, and null comes back when nothing matches.
        // The tree must be loaded and the id must have at least three slash segments.
        String vodTreeId = asset.getVodTreeId();

        if (vodTreeId.contains("/ENH_")) {
            vodTreeId = vodTreeId.split("/ENH_")[0];
        }

        // Fix for getting right category, so we query it from the right vodTree
        if (vodTreeId.contains("//")) {
            // replace swaps every "//", so "/TL_A//SC_B" becomes "/TL_A/SC_B" and the segment
            // indexes below line up.
            vodTreeId = vodTreeId.replace("//", "/");
        }

        // A leading slash makes segment 0 empty, so "/TL_A/SC_B/SR_C/SN_1" puts TL_A at index 1
        // and SC_B at index 2.
        String[] vodTreeIdSegments = vodTreeId.split("/");

        for (CTVCategoryItem tlCategory : CTVDataManager.getInstance().getVodCategoryTree().getCategories()) {

            if( tlCategory.getId().contains(vodTreeIdSegments[1]) ){

                for ( CTVCategoryItem scCategory : tlCategory.getCategories() ){

                    if( scCategory.getId().contains(vodTreeIdSegments[2]) ){

                        for (CTVCategoryItem srCategory : scCategory.getCategories()) {

                            if(srCategory.getId().equals(vodTreeId)) {
                                return srCategory;
                            }

                            else if ( vodTreeId.contains(srCategory.getId()) &&  srCategory.hasChildren()){

                                // Season children are searched only under a series whose id is a
                                // substring of the tree id.
                                for( CTVCategoryItem snCategory : srCategory.getCategories() ){

                                    if ( snCategory.getId().equals(vodTreeId))
                                        return snCategory;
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
     * Returns the first Episode_ID metadata value, or "" when the key is absent; vod details and
     * title metadata must be present.
     */
    public static String getEpisodeNumber(CTVVodAsset asset) {
        List<String> episodeNumberList = asset.getVodDetails().getTitleMetadata().get("SVOD::Episode_ID");
        if(episodeNumberList != null) {
            return episodeNumberList.get(0);
        } else {
            return "";
        }
    }

    /**
     * Returns the first asset in list order whose first Series_ID equals vodItem's; when vodItem
     * has no series id, the comparison value is "". A null list or no match gives null.
     */
    @Nullable
    public static CTVVodAsset getLastEpisodeForSeason(CTVVodAsset vodItem, List<CTVVodAsset> vodAssetList) {

        if(vodAssetList != null) {
            String currentSeriesID = "";
            if(vodItem.getVodDetails() != null && vodItem.getVodDetails().getTitleMetadata() != null) {
                List<String> seriesIDList = vodItem.getVodDetails().getTitleMetadata().get("SVOD::Series_ID");
                if (seriesIDList != null && seriesIDList.size() > 0) {
                    currentSeriesID = seriesIDList.get(0);
                }
            }
            for (CTVVodAsset vodAsset : vodAssetList) {
                if (vodAsset != null && vodAsset.getVodDetails() != null && vodAsset.getVodDetails().getTitleMetadata() != null) {
                    List<String> seriesIDList = vodAsset.getVodDetails().getTitleMetadata().get("SVOD::Series_ID");
                    if (seriesIDList != null && seriesIDList.size() > 0) {
                        if (TextUtils.equals(currentSeriesID, seriesIDList.get(0))) {
                            return vodAsset;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same tree walk as getCategoryItemFromAsset, reporting whether a node exists. It is also true
     * for a movie with no tree id but an asset id, and false while the tree isn't loaded; unlike
     * that method it doesn't collapse "//".
     */
    public static boolean isCategoryItemValid(CTVVodAsset asset) {

        String vodTreeId = asset.getVodTreeId();

        if(vodTreeId == null && asset.getId() != null && asset.getAssetType() == CTVAssetType.MOVIE) {
            return true;
        }

        if (vodTreeId.contains("/ENH_")) {
            vodTreeId = vodTreeId.split("/ENH_")[0];
        }

        String[] vodTreeIdSegments = vodTreeId.split("/");

        CTVCategoryItem vodCategoryTree = CTVDataManager.getInstance().getVodCategoryTree();
        if(vodCategoryTree == null) return false;

        for (CTVCategoryItem tlCategory : vodCategoryTree.getCategories()) {

            if( tlCategory.getId().contains(vodTreeIdSegments[1]) ){

                for ( CTVCategoryItem scCategory : tlCategory.getCategories() ){

                    if( scCategory.getId().contains(vodTreeIdSegments[2]) ){

                        for (CTVCategoryItem srCategory : scCategory.getCategories() ) {

                            if(srCategory.getId().equals(vodTreeId)) {
                                return true;
                            }else if ( vodTreeId.contains(srCategory.getId()) &&  srCategory.hasChildren()){

                                for( CTVCategoryItem snCategory : srCategory.getCategories() ){

                                    if ( snCategory.getId().equals(vodTreeId))
                                        return true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps an unsubscribed channel to the subscribed entry with the same channel id; null when the
     * list is missing or holds no match.
     */
    public static CTVSubscribedChannel getSubscribedFromUnSubscribed(CTVUnsubscribedChannel unSubscribedChannel) {
        if (CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList() != null) {
            for (CTVSubscribedChannel subscribedChannel :  CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()){
                if (TextUtils.equals(unSubscribedChannel.getChannelId(),subscribedChannel.getChannelId())){
                    return  subscribedChannel;
                }
            }

        }
        return null;

    }

    /**
     * Index of the first entry with the same channel id; a null list or no match gives 0, which is
     * indistinguishable from a match at index 0.
     */
    public static int getSubscribedChannelPosition(List<CTVSubscribedChannel> subscribedChannels, CTVSubscribedChannel channel) {

        if(subscribedChannels!=null) {
            for (int i = 0, subscribedSize = subscribedChannels.size(); i < subscribedSize; i++) {
                if (TextUtils.equals(channel.getChannelId(), subscribedChannels.get(i).getChannelId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The list searched depends on login state: subscribed channels when logged in, unsubscribed
     * ones otherwise. A null or empty id gives null.
     */
    public static CTVAbsChannel getChannelById(String channelId) {

        if (CTVSessionManager.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(channelId)) {
                if (CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList() != null) {
                    for (CTVSubscribedChannel channel : CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()) {
                        if (channel != null) {
                            if (TextUtils.equals(channel.getChannelId(), channelId)) {
                                return channel;
                            }
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(channelId)) {
                if (CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList() != null) {
                    for (CTVUnsubscribedChannel channel : CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList()) {
                        if (channel != null) {
                            if (TextUtils.equals(channel.getChannelId(), channelId)) {
                                return channel;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each hit wraps the channel in a new CTVSubscribedChannel, so repeated calls return distinct
     * objects.
     */
    public static CTVAbsChannel getChannelByIdFromUnfilteredChannels(String channelId) {

            if (!TextUtils.isEmpty(channelId)) {
                if (CTVDataManager.getInstance().getUnfilteredChannels() != null) {
                    for (CTVChannelItem channel : CTVDataManager.getInstance().getUnfilteredChannels()) {
                        if (channel != null) {
                            if (TextUtils.equals(channel.getChannelId(), channelId)) {
                                return (CTVAbsChannel) new CTVSubscribedChannel(channel);
                            }
                        }
                    }
                }
            }

        return null;
    }

    /**
     * Keeps subscribed channels plus unsubscribed ones whose attributes exist and carry no parent
     * channel id. Null entries, entries without a channel, and unsubscribed channels with a parent
     * id or no attributes are dropped; order is preserved.
     */
    public static List<CTVSubscribedChannel> filterUnsubscribedChannelsWithParentId(List<CTVSubscribedChannel> unSubscribedChannelList ){
        List<CTVSubscribedChannel> filteredList  = new ArrayList<>();
        for (CTVSubscribedChannel channelWithProgram : unSubscribedChannelList) {
            if (channelWithProgram != null && channelWithProgram.getChannel() != null) {

                CTVChannelItem channel = channelWithProgram.getChannel();

                if (channel.isSubscribed()) {

                    filteredList.add(channelWithProgram);

                } else if (channel.getAttributes() != null &&
                        TextUtils.isEmpty(channel.getAttributes().getParentChannelId())) {

                    filteredList.add(channelWithProgram);
                }
            }
         }

        return filteredList;

    }

    /**
     * Builds one wrapper per non-null group, then puts each channel into the first group whose id
     * equals the channel's group; channels without a matching group are left out.
     */
    public static List<CTVChannelsGroupWithChannels> getChannelsGroupsWithParentId(List<CTVChannelsGroup> channelsGroupList, boolean isSubscribed) {

        List<CTVChannelsGroupWithChannels> channelsGroupWithChannels = new ArrayList<>();

        for (CTVChannelsGroup channelsGroup : channelsGroupList) {
            if(channelsGroup!=null) {
                channelsGroupWithChannels.add(new CTVChannelsGroupWithChannels(channelsGroup, new ArrayList<>(), isSubscribed));
            }
        }
        List<? extends CTVAbsChannel> channelsWithProgramsList;
        if(isSubscribed) {
            channelsWithProgramsList = CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList();
        }else{
            channelsWithProgramsList = CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList();
        }
        // Returns null, not an empty list, when the chosen channel list is missing or empty.
        if (channelsWithProgramsList == null || channelsWithProgramsList.isEmpty()) {
            return null;
        }

        if(channelsWithProgramsList!=null){
            for (CTVAbsChannel channelsWithProgram : channelsWithProgramsList) {
                if(channelsWithProgram!=null)
                {
                    for (CTVChannelsGroupWithChannels groupWithChannels : channelsGroupWithChannels) {

                        if (TextUtils.equals(groupWithChannels.getChannelsGroup().getId(), channelsWithProgram.getChannelGroup())){

                            if(channelsWithProgram instanceof  CTVSubscribedChannel) {
                                CTVChannelItem channelItem = ((CTVSubscribedChannel) channelsWithProgram).getChannel();
                                if (channelItem != null){
                                    // A group becomes unsubscribed once any of its channels is
                                    // unsubscribed, and nothing here switches it back.
                                    if(!channelItem.isSubscribed()) {
                                        groupWithChannels.setSubscribed(false);
                                    }
                                }
                            }

                            groupWithChannels.addChannel(channelsWithProgram);
                            // The break means each channel joins at most one group.
                            break;
                        }
                    }
                }
            }
        }

        // Sorting happens only after every channel and subscribed flag has been assigned.
        Collections.sort(channelsGroupWithChannels, new CTVChannelsGroupComparator(isSubscribed));

        return channelsGroupWithChannels;
    }


    public static boolean isStringHebrew(String title) {
        return isStringInLanguage(LanguageKeyboardType.Hebrew, title);
    }

    public static boolean isStringCyrillic(String title) {
       return isStringInLanguage(LanguageKeyboardType.Cyrillic, title);
    }

    /**
     * Returns true as soon as any character's code falls in the inclusive range from rangeEnd to
     * rangeStart chosen for the language, so one matching character in a mixed string is enough;
     * an empty string gives false.
     */
    private static boolean isStringInLanguage(final LanguageKeyboardType languageKeyboardType, final String title) {
        int rangeStart = 1514;
        int rangeEnd = 1488;

        switch (languageKeyboardType) {
            case Cyrillic:
                rangeStart = 1279;
                rangeEnd = 1024;

                break;
            case Hebrew:
            default:
                rangeStart = 1514;
                rangeEnd = 1488;

                break;
        }

        for(int j=0;j<title.length();j++){
            char c= title.charAt(j);
            if ((int)c>=rangeEnd && (int)c<=rangeStart) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets) {

    }

    /**
     * this method will create integer array from string input list
     * @param arrayString - string input list, example "{1,2,3}"
     * @param isMultiplyThousand - if true each element is multiplied by 1000
     * @return ArrayList of Integer will be returned
     */
    public static ArrayList<Integer> getIntegerArray (final String arrayString, final boolean isMultiplyThousand) {
        // Null or empty input gives null rather than an empty list.
        if(TextUtils.isEmpty(arrayString)) {
            return null;
        }
        String inputToParse;
        String firstChar = String.valueOf(arrayString.charAt(0));

        // A leading "{" or "[" strips both the first and the last character, whatever the last one
        // is.
        if (TextUtils.equals(firstChar, "{") || (TextUtils.equals(firstChar, "["))) {
            inputToParse = arrayString.substring(1, arrayString.length() -1);
        } else {
            inputToParse = arrayString;
        }
        List<String> stringList = Arrays.asList(inputToParse.split(","));
        ArrayList<Integer> integerList = new ArrayList<>();
        for (String item : stringList) {
            // Items that aren't plain digits, such as " 2" with a space or "-1", are skipped
            // silently.
            if (TextUtils.isDigitsOnly(item)) {
                int integerItem = Integer.valueOf(item);
                if (isMultiplyThousand) {
                    // "{1,2,3}" with true gives [1000, 2000, 3000]; with false it gives [1, 2, 3].
                    // Values up to 2147483 still fit into an int after the multiply.
                    integerList.add(integerItem * 1000);
                } else {
                    integerList.add(integerItem);
                }
            }
        }
        return integerList;
    }

    /**
     * Parses a tree path into TL, SC, series and season ids, finds the matching series in
     * CTVDataManager's tree and picks a season through getSeasonBySeasonId. For
     * "/TL_A/SC_B/SR_C/SN_2" the ids are "/TL_A", "/TL_A/SC_B", "/TL_A/SC_B/SR_C" and
     * "/TL_A/SC_B/SR_C/SN_2". Empty input gives null.
     */
    public static CTVCategoryItem getSeasonCategoryItem(String seasonCategoryItemPathBase, boolean needToReturnFirst) {

        if(TextUtils.isEmpty(seasonCategoryItemPathBase)) {
            return null;
        }

        String[] split = seasonCategoryItemPathBase.split("/");

        String vodTLCategoryId = "";
        String vodSCCategoryId = "";
        String vodCategoryId = "";
        String vodSubCategoryId = "";


        for (String itemId : split) {
            if (itemId.contains("TL_")) {
                vodTLCategoryId = "/" + itemId;
            } else if (itemId.contains("SC_")) {
                // Several SC_ segments chain up, so SC_B followed by SC_D gives "/TL_A/SC_B/SC_D"
                // and nested subcategories resolve.
                if (!TextUtils.isEmpty(vodSCCategoryId)) {
                    vodSCCategoryId = vodSCCategoryId+"/"+itemId;
                } else {
                    vodSCCategoryId = vodTLCategoryId+"/"+itemId;
                }
            } else if (itemId.contains("SR")) {
                // Segments containing both SR and ENH leave the series id unchanged.
                if(itemId.contains("ENH")) {
                    if(TextUtils.isEmpty(vodCategoryId)) {

                    } else {

                    }
                } else {
                    vodCategoryId = vodSCCategoryId + "/" + itemId;
                }
            } else if (itemId.startsWith("SN_")) {
                vodSubCategoryId = vodCategoryId + "/" + itemId;
            }
        }

        List<CTVCategoryItem> vodTLCategories = CTVDataManager.getInstance().getVodCategoryTree().getCategories();
        for (CTVCategoryItem item : vodTLCategories) {
            if (TextUtils.equals(item.getId(), vodTLCategoryId)) {
                List<CTVCategoryItem> subSRCategories = item.getCategories();
                if(subSRCategories != null && !subSRCategories.isEmpty()) {
                    // search in SC categories
                    for (CTVCategoryItem scCategory : subSRCategories) {
                        // When the path has no season segment and the SC id matches exactly, the
                        // SC's own children are searched with an empty season id.
                        if (scCategory.getId().equals(vodSCCategoryId) && TextUtils.isEmpty(vodSubCategoryId)) {
                            // sn category
                            return getSeasonBySeasonId(vodSubCategoryId, scCategory.getCategories(), needToReturnFirst);
                        }


                        // Otherwise each SC's children are scanned for the series id, and that
                        // series' seasons are searched.
                        List<CTVCategoryItem> categories = scCategory.getCategories();

                        for (CTVCategoryItem srCategory : categories) {
                            if (TextUtils.equals(srCategory.getId(), vodCategoryId)) {
                                return getSeasonBySeasonId(vodSubCategoryId, srCategory.getCategories(), needToReturnFirst);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Blocking applies only to logged-in mobile light sessions; an id is blocked when it contains
     * any listed entry as a substring.
     */
    public static boolean isMenuItemBlocked(String id, ArrayList<String> menuItemsIds) {
        boolean result = false;
        if(CTVSessionManager.getInstance().isMobileLight() && CTVSessionManager.getInstance().isLoggedIn()) {

            if (id != null && menuItemsIds != null && !menuItemsIds.isEmpty()) {
                for (String itemId : menuItemsIds) {
                    if (id.contains(itemId)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Takes the first segment starting with "SR" and checks that seriesId contains it; with no
     * such segment the candidate stays "", and contains("") makes the result true.
     */
    public static boolean isSameSeries(String seriesId, String treeId) {

        String[] split = treeId.split("/");
        // The length is 0 only for ids made entirely of slashes.
        if(split.length > 0) {
            String[] segments = treeId.split("/");

            String seriesIdCandidate = "";

            for (String srIdCandidate : segments) {
                if (srIdCandidate.startsWith("SR")) {
                    seriesIdCandidate = srIdCandidate;
                    break;
                }
            }
            return seriesId.contains(seriesIdCandidate);
        } else {
            return false;
        }
    }

    /**
     * With needToReturnFirst the matching season itself is returned, otherwise the one after it:
     * [SN_1, SN_2, SN_3] with SN_2 gives SN_2 or SN_3. No match, or a match in last place when the
     * next one is wanted, gives null.
     */
    @Nullable
    private static CTVCategoryItem getSeasonBySeasonId(String seasonId, List<CTVCategoryItem> categories, boolean needToReturnFirst) {
        boolean needToReturnNext = false;
        for (CTVCategoryItem item : categories) {

            if(needToReturnNext) {
                return item;
            }

            if(TextUtils.equals(item.getId(), seasonId)) {

                // Here we don't need to start search for the next item
                // we will get the item as we need now.
                if (needToReturnFirst) {
                    return item;
                } else {
                    needToReturnNext = true;
                }
            }
        }
        return null;
    }

    /**
     * Fetches assets for the first child of categoryItem only, on a new
     * FetchAssetsForCategoryThread, so results arrive through the callback rather than a return
     * value. Sorting defaults to TITLE ascending unless the category sets its own values.
     */
    public static void getAssetFromCategoryItem(CTVCategoryItem categoryItem, FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback fetchAssetsForCategoryThreadCallback) {

        String sortDirection = "ASCENDING";
        String sortIx = "TITLE";

        if (categoryItem.getSortIx() != null) {
            sortIx = categoryItem.getSortIx();
        }

        if (categoryItem.getSortDir() != null) {
            sortDirection = categoryItem.getSortDir();
        }

        CTVCategoryItem seasonItem = null;
        if (categoryItem.getCategories().size() > 0) {
            seasonItem = categoryItem.getCategories().get(0);
        }

        String id = "";
        if (seasonItem != null) {
            id = seasonItem.getId();
        }

        // Nothing starts when there are no children or the first child's id is empty.
        if (!TextUtils.isEmpty(id) && seasonItem != null) {
            // The first child is forced to the season type before the fetch, which changes that
            // tree node for every holder of it.
            seasonItem.setCTVCategoryType(CTVCategoryType.SN);

            // Get all assets for single season category item
            FetchAssetsForCategoryThread t = new FetchAssetsForCategoryThread(seasonItem, sortIx, sortDirection, fetchAssetsForCategoryThreadCallback);
            t.start();
        }
    }

    /**
     * Returns the first segment starting with "SR", such as "SR_C" for "/TL_A/SC_B/SR_C/SN_1", or
     * null when there is none.
     */
    @Nullable
    public static String getSeriesId(@NonNull final String fullContentId) {
        final String[] segments = fullContentId.split("/");
        if (segments.length > 0) {
            for (final String srIdCandidate : segments) {
                if (srIdCandidate.startsWith("SR")) {
                    return srIdCandidate;
                }
            }
        }

        return null;
    }

    /**
     * Splits the part before the first "|" into title and subtitle, preferring ":" over "-" and
     * using only the first two pieces. "Show: Episode 3 | extra" gives ("Show", "Episode 3") and
     * "A-B-C" gives ("A", "B"). Without a usable separator the untrimmed first segment becomes the
     * title with a null subtitle, so "Show | x" gives ("Show ", null). Null input or any exception
     * gives null.
     */
    public static Pair<String, String> getTitleAndSubtitleForPauseSurface(String rawTitleString) {
        try {
            if(rawTitleString!=null) {
                final String[] separatedByline = rawTitleString.trim().split("\\|");
                if (separatedByline.length > 0) {
                    final String firstTitleSegment = separatedByline[0]; // Should be first ("title: subtitle" section)
                    if(firstTitleSegment.contains(":")){
                        final String[] separatedBySemiColon = firstTitleSegment.split(":");
                        // "Show:" splits into a single piece, so it falls through to the "-" check
                        // and then to the title-only result.
                        if(separatedBySemiColon.length > 1){
                            return new Pair<>(separatedBySemiColon[0].trim(), separatedBySemiColon[1].trim());
                        }
                    }
                    if(firstTitleSegment.contains("-")){
                        final String[] separatedByMinus = firstTitleSegment.split("-");
                        if(separatedByMinus.length > 1){
                            return new Pair<>(separatedByMinus[0].trim(), separatedByMinus[1].trim());
                        }
                    }
                    return new Pair<>(firstTitleSegment, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a whole number of minutes uniformly between the awake-popup timeout and the timer
     * maximum, both inclusive, and returns it in milliseconds. With 120000 and 300000 ms the range
     * is 2 to 5 minutes, so a draw of 4 returns 240000. Below Lollipop the maximum is returned
     * unchanged.
     */
    public static long getRandomDismissTimeDurationMs() {
        final long timerAwakePopupTimeout = CTVPreferencesManager.getInstance().getAwakePopupTimeout();
        final long timerMaxValue = CTVPreferencesManager.getInstance().getTimerMaxValue();

        long randomNumberMillis = timerMaxValue;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The conversion truncates partial minutes, so 150000 ms counts as 2 minutes and
            // anything under a minute becomes 0.
            int timerAwakePopupTimeoutMints = (int) TimeUnit.MILLISECONDS.toMinutes(timerAwakePopupTimeout);
            int timerMaxValueMints = (int) TimeUnit.MILLISECONDS.toMinutes(timerMaxValue);
            if(timerMaxValueMints < timerAwakePopupTimeoutMints)
            {
                // Raising the maximum to at least the timeout keeps the span passed to
                // getRandomNumber positive.
                timerMaxValueMints = timerAwakePopupTimeoutMints;
            }

            // Passing max + 1 makes the upper minute reachable, since getRandomNumber excludes its
            // max.
            int randomMinutes = getRandomNumber(timerAwakePopupTimeoutMints, 1 + timerMaxValueMints);
            randomNumberMillis = TimeUnit.MINUTES.toMillis(randomMinutes);

        }

        return randomNumberMillis;
    }

    /**
     * Returns a value from min up to but not including max; max must exceed min, or nextInt throws
     * IllegalArgumentException.
     */
    public static int getRandomNumber(int min,int max) {
        return sRandom.nextInt(max-min) + min;
    }

    /**
     * With the +1 the result can be any value from minMs through maxMs inclusive.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getRandomTimeDurationMs(int minMs, int maxMs) {
        // ThreadLocalRandom returns random number from *inclusive* min to *exclusive* max
        return ThreadLocalRandom.current().nextInt(minMs, maxMs + 1);
    }

    /**
     * Returns the first episode title with newline characters removed and trimmed; null when the
     * attributes or titles are missing.
     */
    @Nullable
    public static String getProgramSubtitle(CTVEPGProgram program) {
        if(program.getAttributes() != null) {
            List<String> episodeTitle = program.getAttributes().getEpisodeTitle();
            if(episodeTitle != null && !episodeTitle.isEmpty()) {
                return episodeTitle.get(0).replaceAll("\\n", "").trim();
            }
        }
        return null;
    }

    /**
     * Client id of the credential's current device, or null when no device is set.
     */
    public static String getDeviceUniqueId() {
        if(CTVCredential.getInstance().getDevice() != null) {
            return CTVCredential.getInstance().getDevice().getClientId();
        }
        return null;
    }

    /**
     * Formats time since app start as minutes within the hour, a dot, then seconds, without zero
     * padding: 125000 ms gives "2.5". Hours are dropped, so 3725000 ms (1 h 2 m 5 s) also gives
     * "2.5".
     */
    public static String getDeviceUptime() {
        int mls = (int) (System.currentTimeMillis() - CTVDataManager.getInstance().getAppStartTime());

        return mls / 60000 % 60 + "." + mls / 1000 % 60;
    }

    /**
     * Removes every whitespace character, so "a b\tc" gives "abc".
     */
    public static String removeSpace(String src) {
        return src.replaceAll("\\s", "");
    }

    /**
     * Returns the price at priceIndex from the first TVOD price config whose start-to-stop window
     * contains now and that has a value at that index, and "--" otherwise. The bounds are strict,
     * so a window doesn't apply at exactly its start or stop instant.
     */
    public static String getRealPriceStringByPriceIndex(int priceIndex) {
        Date currentDate = new Date();

        ArrayList<CTVPriceValueResponse> allPrices = CTVCustomConfigsManager.getInstance().getTvodPriceValues();
        if (allPrices != null) {
            for (CTVPriceValueResponse ctvPrice : allPrices) {

                Date startDate = CTVTimeUtils.convertYearMonthDayToDate(ctvPrice.getStart());
                Date endDate = CTVTimeUtils.convertYearMonthDayToDate(ctvPrice.getStop());

                if (startDate != null && endDate != null && currentDate.after(startDate) && currentDate.before(endDate)) {
                    if ( ctvPrice.getPriceByIndex(priceIndex) != null){
                        return ctvPrice.getPriceByIndex(priceIndex);
                    }
                }
            }
        }
        return DEFAULT_PRICE_MARK;
    }

    /**
     * True when the service type, taken from the asset or else from its details, contains
     * "MOD_STREAMING" anywhere; a null asset or type gives false.
     */
    public static boolean isAssetTvod(CTVVodAsset asset) {

        boolean isTvod = false;
        if (asset != null) {

            String serviceType = asset.getServiceType();
            if (serviceType == null) {
                if (asset.getVodDetails() != null) {
                    serviceType = asset.getVodDetails().getServiceType();
                }
            }

            if (serviceType != null) {
                isTvod = serviceType.contains(CTVDataUtils.MOD_STREAMING);
            }
        }

        return isTvod;
    }

    /**
     * Compares ids position by position; null lists give false, even when both are null, and a
     * size difference returns false before any id is checked.
     */
    public static boolean isListAreEquals(final List<CTVVodAsset> oldRows, final List<CTVVodAsset> newRows) {
        if(oldRows == null || newRows == null) {
            return false;
        }
        if (oldRows.size() != newRows.size()) {
            return false;
        }

        for (int i = 0; i < oldRows.size(); i++) {
            final CTVVodAsset oldRow = oldRows.get(i);
            final CTVVodAsset newRow = newRows.get(i);
            if (!TextUtils.equals(oldRow.getId(), newRow.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True unless some non-null device's model id is missing from the supported list, and a null
     * or empty device list gives true. Logs the first unsupported model it finds.
     */
    public static boolean isAllUserDevicesAreSupportInHodorMode(final List<CTVDevice> loggedUserDevices) {
        List<String> hodorSupportedList = CTVCustomConfigsManager.getInstance().getHodorSupportedList();
        if(loggedUserDevices!=null){
            for (final CTVDevice device: loggedUserDevices) {
                if(device!=null){
                    final String deviceModelIdStr = device.getModelId();
                    if(!hodorSupportedList.contains(deviceModelIdStr)){
                        CTVLogUtils.d(TAG, "model not supported: "+ deviceModelIdStr);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Outside hodor mode nothing is locked. Inside it, the id is compared with all slashes
     * stripped, so "/TL_A" matches "tl_a" ignoring case, and an entry equal to "cinema" locks
     * every id.
     */
    public static boolean checkIfLockedTL(@NonNull String selectedTreeId) {
        if (!CTVSessionManager.getInstance().isHodor()) {
            return false;
        }

        ArrayList<String> lockedTLs = CTVCustomConfigsManager.getInstance().getBlockedTLs();
        if (lockedTLs != null) {
            for (String item : lockedTLs) {
                String vodCategoryIdFurmatted = selectedTreeId.replace("/", "");
                if (item.equalsIgnoreCase(vodCategoryIdFurmatted) || item.equalsIgnoreCase("cinema")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a minimal live-programme object in which the ref id serves as both ref id and program
     * id; all other program fields keep their defaults.
     */
    public static CTVEPGProgram convertVodAssetToProgram(CTVVodAsset vodAsset) {
        CTVEPGProgram cepgProgram = new CTVEPGProgram();

        cepgProgram.setAssetType(CTVAssetType.LIVE_PROGRAMME);
        cepgProgram.setPosterUrl(vodAsset.getPosterUrl());
        cepgProgram.setRefId(vodAsset.getRefId());
        cepgProgram.setTitle(vodAsset.getTitle());
        cepgProgram.setProgramId(vodAsset.getRefId());
        cepgProgram.setJumboBig(vodAsset.isJumboBig());

        return cepgProgram;
    }

    /**
     * Counts seasons for the series named in the tree id as the series' child count minus one,
     * returning 0 when the id is too short or nothing matches. "/TL_A/SC_B/SR_C" splits into 4
     * segments, and if SR_C has 4 children the result is 3; a matched series with no children
     * gives -1.
     */
    public static int getNumOfSeasonsInSeries(String vodTreeId) {
        int numOfSeasons = 0;

        String[] vodTreeIdSegments = vodTreeId.split("/");
        // Nested SC ids need a fifth segment, since index 4 is read below.
        if (vodTreeIdSegments.length < (isSubSubCategory(vodTreeId) ? 5 : 4)) {
            return numOfSeasons;
        }

        boolean isSubSubScene = isSubSubCategory(vodTreeId);

        for (CTVCategoryItem tlCategory : CTVDataManager.getInstance().getVodCategoryTree().getCategories()) {

            if (tlCategory.getId().contains(vodTreeIdSegments[1])) {

                for (CTVCategoryItem scCategory : tlCategory.getCategories()) {

                    if (scCategory.getId().contains(vodTreeIdSegments[2])) {

                        for (CTVCategoryItem srCategory : scCategory.getCategories()) {

                            if (srCategory.getId().contains(vodTreeIdSegments[3])) {

                                if(isSubSubScene) {

                                    // For nested ids, segment 4 is searched among the SC's
                                    // children, and the first hit returns its child count minus
                                    // one; without a hit the series count below is used.
                                    for (CTVCategoryItem subScCategory : scCategory.getCategories()) {
                                        if (subScCategory.getId().contains(vodTreeIdSegments[4])) {
                                            return subScCategory.getCategories().size() - 1;
                                        }
                                    }
                                }

                                // remove trailer season
                                return srCategory.getCategories().size() - 1;
                            }
                        }
                    }
                }
            }
        }
        return numOfSeasons;
    }

    /**
     * True when "/SC_" appears at least twice, since "/TL_A/SC_B/SC_C/SR_D" splits into three
     * parts.
     */
    public static boolean isSubSubCategory(String vodTreeId) {
            return vodTreeId.split("/SC_").length > 2;
    }

    /**
     * Scheduler channel id of the unfiltered channel with this id, or null when none matches; the
     * unfiltered list and the matched channel's attributes must be present.
     */
    @Nullable
    public static String getSchedulerChannelIdFromProgram(String channelId) {
        for (CTVChannelItem channel : CTVDataManager.getInstance().getUnfilteredChannels()) {
            if (TextUtils.equals(channelId, channel.getChannelId())) {
                return channel.getAttributes().getSchedulerChannelId();
            }
        }
        return null;
    }

    /**
     * First channel with the same id from the given list, or null; the list itself must not be
     * null.
     */
    @Nullable
    public static CTVChannelItem getChannelItemFromProgram(List<CTVChannelItem> channelItemList, String channelId) {

        for (CTVChannelItem channelItem : channelItemList) {
            if (TextUtils.equals(channelId, channelItem.getChannelId())) {
                return channelItem;
            }
        }
        return null;
    }

    /**
     * Uses compact mode on API 24 and later and the single-argument form before that.
     */
    public static void setTextWithHtml(TextView textView, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Compares only the first Audio_Type value with DOLBY, ignoring case; a non-null item must
     * have vod details and movie metadata.
     */
    public static boolean isAssetSupportDolby(CTVVodAsset item) {
        boolean retVal = false;

        if(item!=null) {
            List<String> audioTypes = item.getVodDetails().getMovieMetadata().get("SVOD::Audio_Type");

            if (audioTypes != null) {
                retVal = audioTypes.get(0).equalsIgnoreCase(DOLBY);
            }
        }

        return retVal;
    }

    /**
     * True only for a CTVPrivateNetworkException whose fault id contains SERVICE_NOT_ACTIVATED;
     * other throwables and null give false.
     */
    public static boolean checkCinemaServiceBlocked(Throwable throwable) {
        boolean isServiceNotActivated = false;
        if (throwable instanceof CTVPrivateNetworkException) {
            CTVPrivateNetworkException exception = (CTVPrivateNetworkException) throwable;
            String faultId = exception.getFaultId();
            if (faultId != null) {
                if (faultId.contains(SERVICE_NOT_ACTIVATED)) {
                    isServiceNotActivated = true;
                }
            }
        }
        return isServiceNotActivated;
    }

    /**
     * Both the global multi-DRM flag and the Android flag of the allowed-devices config must be
     * on; a missing device config counts as off.
     */
    public static boolean isDeviceMultiDrmEnabled() {
        boolean result = false;
        boolean tvDrmEnabled = CTVCustomConfigsManager.getInstance().getMultiDrmEnabled();
        CTVMultiDrmAllowedDevices devices = CTVCustomConfigsManager.getInstance().getMultiDrmAllowedDevices();
        boolean androidDrmEnabled = false;

        if(devices != null) {
            androidDrmEnabled = devices.isAndroidEnabled();
        }

        if (tvDrmEnabled && androidDrmEnabled) {
            result = true;
        }

        return result;
    }

    /**
     * Blocking applies only to logged-in mobile light sessions; true when any blocked studio id
     * appears exactly in the asset ids.
     */
    public static boolean isStudioTitlesAreBlocked(List<String> assetItemIds, ArrayList<String> blockedStudios) {

        if(CTVSessionManager.getInstance().isMobileLight() && CTVSessionManager.getInstance().isLoggedIn()) {
            if (assetItemIds != null && !assetItemIds.isEmpty() &&
                    blockedStudios != null && !blockedStudios.isEmpty()) {
                for (String item : blockedStudios) {
                    if (assetItemIds.contains(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks the touchscreen system feature through PackageManager.
     */
    public static boolean isTouch(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /**
     * Reads the network operator code, parses its first three characters as a number and compares
     * it with 425; a missing telephony service or an empty code gives false.
     */
    public static boolean isInIsrael(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = null;
        boolean isIsrael = false;

        if (telephonyManager != null) {
            simOperator = telephonyManager.getNetworkOperator();
        }

        if (!TextUtils.isEmpty(simOperator)) {
            if (Integer.parseInt(simOperator.substring(0, 3)) == 425) {
                isIsrael = true;
            }
        }

        return isIsrael;
    }

    /**
     * Takes the first configured image whose device type matches the model id ignoring case, then
     * lets child entries override it when the device name contains the child's name, with the last
     * such child winning. Null when nothing matches or the config is missing.
     */
    @Nullable
    public static String getDeviceImageUrl(CTVDevice ctvDevice) {
        String deviceImageUrl = null;
        ArrayList<CTVDeviceImage> removeDevicesImages = CTVCustomConfigsManager.getInstance()
                .getRemoveDevicesImages();

        if (removeDevicesImages == null) {
            return null;
        }

        for (CTVDeviceImage deviceImageObject : removeDevicesImages) {
            if (deviceImageObject.getDeviceType().equalsIgnoreCase(ctvDevice.getModelId())) {
                deviceImageUrl = deviceImageObject.getDeviceImageUrl();
                if (deviceImageObject.hasChildren()) {
                    for (CTVDeviceImage childDeviceImageObject : deviceImageObject.getDeviceChildrenNames()) {
                        String deviceChildName = childDeviceImageObject.getmDeviceName();
                        String deviceName = ctvDevice.getName();
                        if (deviceName != null && deviceChildName != null) {
                            if (deviceName.contains(deviceChildName)) {
                                deviceImageUrl = childDeviceImageObject.getDeviceImageUrl();
                            }
                        }
                    }
                }
                // Stops after the first matching device type, so later entries of the same type
                // are never checked.
                break;
            }
        }
        return deviceImageUrl;
    }

    /**
     * Chooses which character range isStringInLanguage checks.
     */
    private enum LanguageKeyboardType {
        Hebrew,
        Cyrillic
    }

    /**
     * Holds the shared Random; the outer class copies it into sRandom.
     */
    public static class LazyRandom {
        static final Random sRandom = new Random();
    }

}
