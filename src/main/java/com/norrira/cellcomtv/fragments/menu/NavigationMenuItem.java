/*
 * Holds one navigation-menu entry: its display text, drawer icon resource id, optional id, the
 * kind of top-bar selection it stands for, and an optional category item. Every constructor chains
 * down to the five-argument one, filling the parameters it lacks with null. The resource-id
 * variants look up the text through the application context, so that context must be available
 * when they run.
 */
package com.norrira.cellcomtv.fragments.menu;

import com.norrira.cellcomtv.App;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;

public class NavigationMenuItem{

    public enum TopBarSelectedType {
        HOME,
        SETTINGS,
        CHANNELS,
        TOP_LEVEL_CATEGORY,
        NPVR,
        LOGOUT
    }

    private String mText;
    private int mDrawerIconResId;
    private String mId;
    private TopBarSelectedType mType;
    private CTVCategoryItem mCTVCategoryItem;
    /**
     * Not set by any constructor, so it starts false and changes only through setBlocked.
     */
    private boolean blocked;

    public NavigationMenuItem(String text, int drawerIconResId, CTVCategoryItem ctvCategoryItem, TopBarSelectedType type, String id){
        mText = text;
        mDrawerIconResId = drawerIconResId;
        mType = type;
        mCTVCategoryItem = ctvCategoryItem;
        mId = id;
    }

    public NavigationMenuItem(String text, int drawerIconResId, TopBarSelectedType type, String id){
        this(text, drawerIconResId, null, type, id);
    }

    /**
     * The string is resolved once, here, and stored; the item keeps that text afterwards.
     */
    public NavigationMenuItem(int textResId, int drawerIconResId, TopBarSelectedType type, String id){
        this(App.getAppContext().getString(textResId), drawerIconResId, type, id);
    }

    /**
     * Leaves both the id and the category item null, so getId and getCTVCategoryItem return null
     * for such entries.
     */
    public NavigationMenuItem(String text, int drawerIconResId, TopBarSelectedType type){
        this(text, drawerIconResId, null, type, null);
    }

    public NavigationMenuItem(int textResId, int drawerIconResId, TopBarSelectedType type){
        this(App.getAppContext().getString(textResId), drawerIconResId, type);
    }

    public String getText() {
        return mText;
    }

    public int getDrawerIconResId() {
        return mDrawerIconResId;
    }

    public String getId(){
        return mId;
    }

    public TopBarSelectedType getType() {
        return mType;
    }

    public CTVCategoryItem getCTVCategoryItem() {
        return mCTVCategoryItem;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
