/*
 * Mutable holder for a category, an optional subcategory and a title, grouped into one value. The
 * fields have no access modifier, so code in the same package can read and change them directly as
 * well as through the setters.
 */
package com.norrira.cellcomtv.models;

import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;

public class VodCategoryHeaderItem {

    /**
     * Package-private, not private, so same-package code can bypass the accessors.
     */
    CTVCategoryItem mCTVCategoryItem;
    CTVCategoryItem mSubCategory;
    String mTitle;


    public VodCategoryHeaderItem(CTVCategoryItem ctvCategoryItem, CTVCategoryItem subCategory, String title) {
        mCTVCategoryItem = ctvCategoryItem;
        mSubCategory = subCategory;
        mTitle = title;
    }

    public CTVCategoryItem getCTVCategoryItem() {
        return mCTVCategoryItem;
    }

    public void setCTVCategoryItem(CTVCategoryItem ctvCategoryItem) {
        mCTVCategoryItem = ctvCategoryItem;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    public CTVCategoryItem getSubCategory() {
        return mSubCategory;
    }

    public void setSubCategory(CTVCategoryItem subCategory) {
        mSubCategory = subCategory;
    }
}
