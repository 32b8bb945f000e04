/*
 * Builds three fixed music categories for one artist without any network call: popular songs,
 * albums and playlists, each at level sc with Hebrew display names and the artist id. The list is
 * handed to a FetchMusicHomePromotion callback with type unknown, on this thread and at most once.
 */
package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;

import java.util.ArrayList;

/**
 * Fetch list of categories for Artist Home
 */
public class FetchArtistHomePromotion extends Thread {

    //region Members
    private FetchMusicHomePromotion.FetchMusicHomePromotionCallBack mListener;

    /**
     * Copied unchanged into every category, even when null.
     */
    private String mArtistID;
    //endregion

    //region Constructors
    public FetchArtistHomePromotion(FetchMusicHomePromotion.FetchMusicHomePromotionCallBack listener, String artistId) {
        mListener = listener;
        mArtistID = artistId;
    }
    //endregion

    //region Private Methods - Overrides

    // Builds the fixed song, album and playlist categories for the artist
    @Override
    public void run() {
        // The list order songs, albums, playlists is fixed by the order of these additions.
        ArrayList<CTVMusicCategory> categories = new ArrayList<>();
        CTVMusicCategory category = new CTVMusicCategory();
        category.setName("שירים פופולריים");
        category.setType(CTVMusicManager.MusicContentType.songPackage);
        category.setLevel(CTVMusicCategory.MusicCategoryLevel.sc);
        category.setArtistId(mArtistID);
        categories.add(category);

        category = new CTVMusicCategory();
        category.setName("אלבומים");
        category.setLevel(CTVMusicCategory.MusicCategoryLevel.sc);
        category.setType(CTVMusicManager.MusicContentType.albumPackage);
        category.setArtistId(mArtistID);
        categories.add(category);

        category = new CTVMusicCategory();
        category.setName("פלייליסטים");
        category.setLevel(CTVMusicCategory.MusicCategoryLevel.sc);
        category.setType(CTVMusicManager.MusicContentType.playlistPackage);
        category.setArtistId(mArtistID);
        categories.add(category);

        // Called directly on this thread, not posted to a main handler; clearing the listener
        // makes a second run deliver nothing.
        if(mListener != null) {
            mListener.onFetchMusicHomePromotionComplete(categories, CTVMusicCategory.MusicCategoryTL_Type.unknown);
            mListener = null;
        }
    }
    //endregion
}
