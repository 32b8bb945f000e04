package com.zenbezo.cellcomtvsdk.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed leanback application: its package, icon, banner, launch intent and title, whether
 * it is a game, and whether its place in the list is fixed.
 */
public class CTVApplicationModel {

    private String mPackageName;
    private Drawable mIcon;
    private Drawable mBanner;
    private Intent mIntent;
    private CharSequence mTitle;
    private boolean mGame;
    private boolean mLockPosition;

    public CTVApplicationModel(String packageName, Drawable icon, Drawable banner, Intent intent, CharSequence title, boolean game) {
        mPackageName = packageName;
        mIcon = icon;
        mBanner = banner;
        mIntent = intent;
        mTitle = title;
        mGame = game;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isGame() {
        return mGame;
    }

    public void setLockPosition(boolean lockPosition) {
        mLockPosition = lockPosition;
    }
}
