/*
 * Runs on this thread with blocking calls. It takes the first root menu category whose TL type is
 * myMusic, fetches its package list, then fetches page 1 of each package's assets with the
 * controller matching its type, in package order. Each fetched package becomes one
 * category-with-assets, and each failed fetch adds to a single Exception. The listener gets the
 * list and that Exception together, so a partial list can arrive with an error.
 */
package com.zenbezo.cellcomtvsdk.threads.volume;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategoryWithAssets;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionAlbumsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionArtistsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionPackagesController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionPlaylistsController;
import com.zenbezo.cellcomtvsdk.network.volume.controller.CTVPromotionSongsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the packages of the "my music" root category and the assets of each song, album,
 * artist or playlist package. Packages of other types are left out.
 */
public class FetchMyMusicHomePromotion extends Thread {

    /**
     * Passed to every asset controller together with page 1, so each package asks for its first
     * page at this size.
     */
    private static final int PAGE_LIMIT = 20;

    private FetchMyMusicHomePromotionCallback mListener;

    public FetchMyMusicHomePromotion(FetchMyMusicHomePromotionCallback listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Filled in package order, and stays empty when no myMusic root exists.
        ArrayList<CTVMusicCategoryWithAssets<CTVAbsMusicAsset>> categories = new ArrayList<>();
        // The first failure, with the later ones attached as suppressed; null when all succeeded.
        Exception accumulated = null;

        // Without a loaded root menu or a myMusic category, an empty list is reported.
        for (CTVMusicCategory root : CTVMusicManager.getInstance().getRootMenuCategories()) {
            if (root.getTlType() != CTVMusicCategory.MusicCategoryTL_Type.myMusic)
                continue;

            CTVVolumeRootMenu packages = new CTVPromotionPackagesController(root, null, 1).startSync();
            // A package list failure ends the root loop at once: the listener gets an empty list
            // and only this Exception.
            if (packages == null || packages.getContent() == null) {
                accumulated = new Exception("Failed to fetch the packages of " + root.getName());
                break;
            }

            for (CTVMusicCategory musicPackage : packages.getContent()) {
                // Packages with no type are skipped without recording a failure, as are types the
                // switch does not handle.
                if (musicPackage.getType() == null)
                    continue;

                // Holds null when a response or its content is null; this is checked once after
                // the switch.
                List<? extends CTVAbsMusicAsset> assets;
                switch (musicPackage.getType()) {
                    case songPackage: {
                        // With n handled packages the thread makes 1 + n requests, one after
                        // another.
                        CTVVolumeSongAssetResponse response = new CTVPromotionSongsController(musicPackage, PAGE_LIMIT, 1).startSync();
                        assets = response == null ? null : response.getContent();
                        break;
                    }
                    case albumPackage: {
                        CTVVolumeAlbumAssetResponse response = new CTVPromotionAlbumsController(musicPackage, PAGE_LIMIT, 1).startSync();
                        assets = response == null ? null : response.getContent();
                        break;
                    }
                    case artistPackage: {
                        CTVVolumeArtistAssetResponse response = new CTVPromotionArtistsController(musicPackage, PAGE_LIMIT, 1).startSync();
                        assets = response == null ? null : response.getContent();
                        break;
                    }
                    case playlistPackage: {
                        CTVVolumePlaylistAssetResponse response = new CTVPromotionPlaylistsController(musicPackage, PAGE_LIMIT, 1).startSync();
                        assets = response == null ? null : response.getContent();
                        break;
                    }
                    default:
                        continue;
                }

                // Suppose P1 fails, P2 is fetched and P3 fails. The list then holds only P2, and
                // the Exception is P1's with P3's attached as suppressed.
                if (assets == null) {
                    Exception failure = new Exception("Failed to fetch the assets of " + musicPackage.getName());
                    if (accumulated == null)
                        accumulated = failure;
                    else
                        accumulated.addSuppressed(failure);
                    continue;
                }

                // The package itself becomes the wrapper's category, and its assets are copied
                // into the wrapper's list.
                CTVMusicCategoryWithAssets<CTVAbsMusicAsset> categoryWithAssets = new CTVMusicCategoryWithAssets<>();
                categoryWithAssets.setCategory(musicPackage);
                categoryWithAssets.getAssets().addAll(assets);
                categories.add(categoryWithAssets);
            }
            // Only the first myMusic root is processed, even if more exist.
            break;
        }

        // Delivered on this worker thread, once.
        if (mListener != null) {
            // accumulated is null when no fetch failed, including when no myMusic root exists.
            mListener.onFetchMyMusicComplete(categories, accumulated);
            mListener = null;
        }
    }

    public interface FetchMyMusicHomePromotionCallback {
        void onFetchMyMusicComplete(ArrayList<CTVMusicCategoryWithAssets<CTVAbsMusicAsset>> mMyMusicCategoryList, Throwable accumulatedExceptions);
    }
}
