/*
 * Holds app-wide constants: web page addresses, activity request codes, intent and preference
 * keys, sort directions and block section names. LOCKED_CHANNEL_IMAGE_URL and the TypeFaces fonts
 * are read through App.getAppContext(), so App's context must be available before these classes
 * are first loaded.
 */
package com.norrira.cellcomtv.utils;

import android.graphics.Typeface;

import com.norrira.cellcomtv.App;

public class Consts {
    public static final String REGISTER_URL = "https://tvportal.example/join/join_app/#default";
    public static final String FORGOT_PASSWORD_URL = "https://tvportal.example/support/recover_code/#default";
    public static final String NORRIRA_TERMS_URL = "http://tvinfo.example/bootstrap-eula/";

    /**
     * 259200 is 72 × 3600, so this value is in seconds.
     */
    public static final long UNSUBSCRIBED_DURATION = 259200;  // 72 HOURS

    /**
     * The four request codes are distinct so results coming back to one activity can be told
     * apart.
     */
    public static final int DELETE_DEVICE_REQUEST_CODE = 1201;
    public static final int REQUEST_CODE_LOGIN_ACTIVITY = 1202;
    public static final int REQUEST_CODE_PHONE_STATE_PERMISSION = 1203;
    public static final int REQUEST_CODE_PLAYER_ACTIVITY = 1204;

    public static final String TITLE = "DIALOG_TITLE";
    /**
     * Read from string resources when Consts is first initialized, not on each access.
     */
    public static final String LOCKED_CHANNEL_IMAGE_URL = App.getAppContext().getString(com.norrira.cellcomtv.R.string.locked_channel_image_url);
    public static final String EXPIRATION_DATE = "EXPIRATION_DATE";
    public static final String SECONDARY_LOGIN_PHONE_NUMBER = "secondaryLoginPhoneNumber";
    public static final String SECONDARY_LOGIN_TYPE = "secondaryLoginType";
    public static final String EBC_STB = "EBC_STB";
    /**
     * ASCENDING is the default sort direction when a category gives none.
     */
    public static final String ASCENDING = "ASCENDING";
    public static final String DESCENDING = "DESCENDING";

    private Consts(){

    }

    /**
     * A nested class is initialized separately, so the font files are loaded on first use of
     * TypeFaces, not when Consts loads.
     */
    public static class TypeFaces {
        public static final Typeface CTV_REGULAR = Typeface.createFromAsset(App.getAppContext().getAssets(),"fonts/NorriraFont-Regular.ttf");
        public static final Typeface CTV_BOLD = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/NorriraFont-Black.ttf");
    }

    public static class BlockSections {
        public static final String CHANNELS = "channels";
        public static final String RECORDINGS = "recordings";
    }

}
