/*
 * Turns a list of promotions into categories and fills each category with its VOD assets, then
 * reports the non-empty ones to a single callback. getCategoriesWithAssets builds top-level
 * categories, and getSubCategoryWithAssets builds sub-category rows from the categories nested
 * under one category. Both paths fetch promotions with blocking controller calls, so they must run
 * off the main thread. Both then pass the list to getAssetsForCategories, which runs one
 * CTVMixedVodAssetsManager per category and counts the replies in a shared instance counter before
 * calling the listener once.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.enums.CTVCategoryType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVHeader;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@WorkerThread
public class CTVFetchVirtualCategoriesForTLRequest {

    /**
     * Counts asset-manager replies and is compared with the category count to detect when the last
     * reply has arrived; it is only zeroed at construction, so replies from every batch this
     * object runs add to it.
     */
    private int mAssetsForCategoryCounter = 0;
    /**
     * Fallback sort order for sub-category rows; it counts the promotions handled so far in one
     * getSubCategoryWithAssets call.
     */
    private int mLastSortOrder;
    private CTVFetchVirtualCategoriesForTLCallback mListener;
    public static final String VOD_CATEGORY = "/VodCategory";

    public interface CTVFetchVirtualCategoriesForTLCallback {
        void onVirtualCategoriesForTLComplete(List<CTVCategoryItemWithAssets> result);
    }

    public CTVFetchVirtualCategoriesForTLRequest(CTVFetchVirtualCategoriesForTLCallback listener) {
        mListener = listener;
    }

    /**
     * When type is empty, each promotion's own category promotions are fetched to find a matching
     * main promotion; when type is given, no fetch is made and the passed promotion is used
     * directly.
     */
    public void getCategoriesWithAssets(List<CTVPromotion> promotions, String type) {
        List<CTVCategoryItemWithAssets> result = new ArrayList<>();
        // A null list reports an empty result at once and never reaches getAssetsForCategories.
        if (promotions == null) {
            if (mListener != null) {
                mListener.onVirtualCategoriesForTLComplete(result);
            }
            return;
        }

        for (CTVPromotion p : promotions) {

            //look up the category's own promotion with the same ref type
            CTVPromotion mainPromotion = null;
            if (TextUtils.isEmpty(type)) {
                // This is a blocking network call made once per promotion, so the loop's cost
                // grows with the list size.
                final List<CTVPromotion> ctvPromotions = new CTVPromotionsController("VodCategory" + p.getRefId()).startSync();
                if (ctvPromotions != null) {
                    for (CTVPromotion mainP : ctvPromotions) {
                        if (TextUtils.equals(mainP.getRefType(), p.getRefType())) {
                            mainPromotion = mainP;
                            break;
                        }
                    }
                }
            }
            final CTVPromotion promotion = mainPromotion != null ? mainPromotion : p;

            final String id;
            // For example, ref type "X" with ref id "12" gives "X12" (a null ref id gives just
            // "X"), while a type of "abc" gives "Xabc"; this id is the key later used to fetch the
            // category's assets.
            if (TextUtils.isEmpty(type)) {
                id = promotion.getRefType() + ((p.getRefId() == null) ? "" : p.getRefId());
            } else {
                id = promotion.getRefType() + type;
            }

            String urlString = promotion.getPosterUrl(); //should be number - categories sort

            int categoryOrder = 0;
            // The poster url field carries the sort order, so "7" gives order 7, while an empty
            // value or "7a" keeps order 0.
            if (!TextUtils.isEmpty(urlString) && TextUtils.isDigitsOnly(urlString)) {
                categoryOrder = Integer.valueOf(urlString);
            }

            boolean isMobileLimited = false;
            if (mainPromotion != null) {
                if (mainPromotion.getText() != null) {
                    String text = mainPromotion.getText().toLowerCase();
                    // The match is case-insensitive and only needs both substrings somewhere in
                    // the text, so text such as {"MOBILE_LIMITED":"True"} sets the flag.
                    if (text.contains("mobile_limited") && text.contains("true")) {
                        isMobileLimited = true;
                    }
                }
            }

            // The item id uses the original promotion's ref id and ref type, not the main
            // promotion's, and string concatenation turns a null ref id into the text "null".
            CTVCategoryItem c = new CTVCategoryItem(p.getRefId() + p.getRefType(), promotion.getTitle(), categoryOrder, CTVCategoryType.UNKNOWN, isMobileLimited);

            //header is read from the promotion's JSON text
            addHeader(promotion.getText(), c);

            // The wrapper's mobile-limited flag comes from the main promotion's own
            // isMobileLimited(), which is separate from the text-derived flag given to the item;
            // without a main promotion it is not set here.
            if (mainPromotion != null) {
                CTVCategoryItemWithAssets withAssets = new CTVCategoryItemWithAssets(id, c, null);
                withAssets.setMobileLimited(mainPromotion.isMobileLimited());
                result.add(withAssets);
            } else {
                result.add(new CTVCategoryItemWithAssets(id, c, null));
            }
        }
        // The listener is called from getAssetsForCategories, not from this method.
        getAssetsForCategories(result);
    }

    /**
     * The promotion text is parsed as JSON and its HEADER object is mapped to CTVHeader with Gson;
     * empty text is skipped, and invalid JSON is logged and leaves the item without a header.
     */
    private void addHeader(String promotionText, CTVCategoryItem c) {
        if (!TextUtils.isEmpty(promotionText)) {
            try {
                final JSONObject jsonObject = new JSONObject(promotionText);
                if (jsonObject.has("HEADER")) {

                    final JSONObject headerJsonObject = (JSONObject) jsonObject.get("HEADER");

                    c.setHeader(new Gson().fromJson(headerJsonObject.toString(), CTVHeader.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each sub-category of the given category is looked up with its own promotions, and every
     * returned promotion becomes one row of type SC.
     */
    public void getSubCategoryWithAssets(List<CTVPromotion> promotions, CTVCategoryItem category) {
        List<CTVCategoryItemWithAssets> result = new ArrayList<>();
        List<CTVPromotion> subCategoryPromotions;
        // This reset makes the fallback orders start again at 0 on each call.
        mLastSortOrder = 0;
        // A null argument still goes through getAssetsForCategories, which reports the empty list
        // to the listener.
        if (promotions == null || category == null) {
            getAssetsForCategories(result);
            return;
        }

        for (CTVCategoryItem subListConnector : category.getCategories()) {
            String subId = VOD_CATEGORY + subListConnector.getId();
            CTVPromotionsController controller = new CTVPromotionsController(subId);
            subCategoryPromotions = controller.startSync();
            if (subCategoryPromotions != null) {
                for (CTVPromotion p : subCategoryPromotions) {
                    String title = p.getTitle();
                    int sortOrder;
                    String urlString = p.getPosterUrl(); //should be number - categories sort
                    if ((!TextUtils.isEmpty(urlString)) && (TextUtils.isDigitsOnly(urlString))) {
                        sortOrder = Integer.valueOf(urlString);
                    } else {
                        sortOrder = -1;
                    }

                    // Example: poster urls "5", "" and "abc" give orders 5, 1 and 2, because the
                    // counter has already moved past each earlier promotion, including ones with a
                    // numeric order.
                    if (sortOrder == -1) {
                        sortOrder = mLastSortOrder;
                    }

                    mLastSortOrder++;

                    CTVCategoryItem c = new CTVCategoryItem(subId, title, sortOrder, CTVCategoryType.SC,false);

                    // Ref type plus sub-category id is the key passed to the asset manager, while
                    // the item itself keeps the "/VodCategory" path as its id.
                    String id = p.getRefType() + subListConnector.getId();
                    result.add(new CTVCategoryItemWithAssets(id, c, null));
                }
            }
        }
        getAssetsForCategories(result);
    }

    /**
     * Runs one asset lookup per category and collects only the categories that come back with
     * assets.
     */
    private void getAssetsForCategories(final List<CTVCategoryItemWithAssets> categories) {

        // An empty list is passed back to the listener as is, with no lookup.
        if (categories.size() == 0) {
            if (mListener != null) {
                mListener.onVirtualCategoriesForTLComplete(categories);
            }
        } else {
            final int categoriesCount = categories.size();
            final List<CTVCategoryItemWithAssets> categoryItemsWithAssetsResult = new ArrayList<>();
            for (final CTVCategoryItemWithAssets category : categories) {

                // In the manager shown below, this callback runs exactly once, on this thread,
                // before getMixedVodAssetsAssets returns. Because of that, results are added in
                // category order.
                new CTVMixedVodAssetsManager(new CTVMixedVodAssetsManager.CTVMixedVodAssetsCallback() {
                    @Override
                    public void onMixedVodAssetsTaskCompleted(List<CTVAbsAsset> assets, List<CTVPromotion> promotions) {

                        mAssetsForCategoryCounter++;

                        // A category with no assets is left out of the result, and only
                        // CTVVodAsset entries are kept among its assets.
                        if (assets != null && assets.size() > 0) {
                            List<CTVVodAsset> vodAssets = new ArrayList<>();
                            for (CTVAbsAsset a : assets) {
                                if (a instanceof CTVVodAsset) {
                                    vodAssets.add((CTVVodAsset) a);
                                }
                            }

                            category.setAssets(vodAssets);
                            categoryItemsWithAssetsResult.add(category);
                        }

                        // Fires once, after the reply for the last category has been counted.
                        if (mAssetsForCategoryCounter == categoriesCount) {
                            if (mListener != null)
                                mListener.onVirtualCategoriesForTLComplete(categoryItemsWithAssetsResult);
                        }
                    }
                }).getMixedVodAssetsAssets(category.getId(), true, false);
            }
        }
    }
}
