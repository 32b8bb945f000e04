/*
 * Stand-in for com.viaccessorca.voplayer.VOPlayer of the player SDK (not served by any registry):
 * a plain stand-in of the player device. getUniqueIdentifier gives ids that stay the same for this
 * installation (random UUIDs kept in the app's SharedPreferences, one per identifier type). Only
 * the members the code calls; the playback members come with the player screen.
 */
package com.viaccessorca.voplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.viaccessorca.exceptions.VOException;

import java.util.UUID;

public class VOPlayer {

    public enum EUniqueIdentifierType {
        LEGACY_QUICKPLAYER_ID
    }

    private static final String PREFS = "vo_player_stand_in";

    private int mDuration;

    public static String getUniqueIdentifier(Context context) throws VOException {
        return getId(context, "default");
    }

    public static String getUniqueIdentifier(Context context, EUniqueIdentifierType type) throws VOException {
        return getId(context, type == null ? null : type.name());
    }

    private static synchronized String getId(Context context, String key) throws VOException {
        if (context == null || key == null) {
            throw new VOException("No context or identifier type");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    /**
     * Duration of the current stream in milliseconds; 0 while nothing is loaded.
     */
    public int getDuration() {
        return mDuration;
    }
}
