package com.zenbezo.cellcomtvsdk.models.volume;

import java.util.ArrayList;

/**
 * A category together with the assets fetched for it.
 */
public class CTVMusicCategoryWithAssets<T extends CTVAbsMusicAsset> {

    private CTVMusicCategory mCategory;
    private final ArrayList<T> mAssets = new ArrayList<>();

    public void setCategory(CTVMusicCategory category) {
        mCategory = category;
    }

    public ArrayList<T> getAssets() {
        return mAssets;
    }
}
