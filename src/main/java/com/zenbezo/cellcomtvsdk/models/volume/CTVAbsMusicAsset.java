package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * A music asset (song, album, artist or playlist) as the music service sends it. Plain instances
 * also hold a bare name (recent search terms in CTVPreferencesManager).
 */
public class CTVAbsMusicAsset {

    @SerializedName("id")
    private String mID;

    @SerializedName("itemID")
    private String mItemID;

    @SerializedName("name")
    private String mName;

    @SerializedName("itemType")
    private MusicAssetTypes mItemType;

    public CTVAbsMusicAsset() {
    }

    /**
     * Copies the common fields, so a typed asset can be made from an untyped banner item.
     */
    public CTVAbsMusicAsset(CTVAbsMusicAsset asset) {
        mID = asset.mID;
        mItemID = asset.mItemID;
        mName = asset.mName;
        mItemType = asset.mItemType;
    }

    public String getID() {
        return mID;
    }

    public String getItemID() {
        return mItemID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public MusicAssetTypes getItemType() {
        return mItemType;
    }

    public void setItemType(MusicAssetTypes itemType) {
        mItemType = itemType;
    }

    /**
     * The asset as its JSON object (the keys above plus the subclass's), for request bodies.
     */
    public HashMap<String, Object> convertAbstractAssetToHashMap() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(this), new TypeToken<HashMap<String, Object>>() { }.getType());
    }

    /**
     * getValue is the name the service uses for the type (also the search results' "Type").
     */
    public enum MusicAssetTypes {
        @SerializedName("Song") song("Song"),
        @SerializedName("Album") album("Album"),
        @SerializedName("Artist") artist("Artist"),
        @SerializedName("Playlist") playlist("Playlist");

        private final String mValue;

        MusicAssetTypes(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
