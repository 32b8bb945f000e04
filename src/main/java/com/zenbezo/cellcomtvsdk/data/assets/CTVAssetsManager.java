/*
 * Starts the loading of VOD assets: promotions become assets either through a
 * CTVVODAssetsENHRequest or locally in convertPromotionsToAssets, and detail lookups for an asset
 * list run on a CTVFetchDetailsForAssetsThread that reports back through the callbacks declared
 * here. The extra object from setExtra is handed back with each progress and completion callback.
 */
package com.zenbezo.cellcomtvsdk.data.assets;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;
import java.util.List;

public class CTVAssetsManager
{
	private static final String TAG = "CTVAssetsManager";

	public interface CTVFetchDetailsForAssetsCallback
	{
		void onFetchDetailsForAssetComplete(List<CTVVodAsset> result, Object extra);
	}

	public interface CTVFetchDetailsForAssetProgressUpdateCallbacks
	{
		void onProgressUpdate(CTVVodAsset vodAsset, Object extra);
	}

	public interface CTVFetchAssetsForPromotionsCallback
	{
		void onCTVENHFetchComplete(List<CTVVodAsset> result);
	}

	/**
	 * Read when fetchDetailsForAssets builds its thread, so setExtra must come first; later
	 * changes do not reach a thread already started.
	 */
	private Object mExtra;

	public void fetchVODAssetsForPromotion(List<CTVPromotion> promotions,
	                                       CTVAssetType type,
	                                       final CTVFetchAssetsForPromotionsCallback callback)
	{

		CTVVODAssetsENHRequest controller = new CTVVODAssetsENHRequest(new CTVVODAssetsENHRequest.CTVVodAssetsENHCallback()
		{

			@Override
			public void onVodAssetsENHComplete(List<CTVVodAsset> promotionVodAssets)
			{
				if (callback != null)
				{
					callback.onCTVENHFetchComplete(promotionVodAssets);
				}
			}
		});
		controller.getAssetsENHForPromotions(promotions, type);
	}

	public void setExtra(Object extra)
	{
		mExtra = extra;
	}

	/**
	 * Returns at once; only assets that end up with details reach the completion callback.
	 */
	public void fetchDetailsForAssets(List<CTVVodAsset> assets,
	                                  CTVFetchDetailsForAssetsCallback callback,
	                                  boolean returnToUIThread,
	                                  CTVFetchDetailsForAssetProgressUpdateCallbacks publishProgressUpdates)
	{
		CTVFetchDetailsForAssetsThread assetsThread = new CTVFetchDetailsForAssetsThread(assets, callback, mExtra);

		// The thread answers on its own worker thread by default, so the flag is only passed when
		// true.
		if (returnToUIThread)
		{
			assetsThread.setReturnToUIThread(returnToUIThread);
		}

		if (publishProgressUpdates != null)
		{
			assetsThread.setPublishProgressUpdates(publishProgressUpdates);
		}

		assetsThread.start();
	}

	public void fetchDetailsForAssets(List<CTVVodAsset> assets, CTVFetchDetailsForAssetsCallback callback, boolean returnToUIThread)
	{
		fetchDetailsForAssets(assets, callback, returnToUIThread, null);
	}

	// region Utils
	public static List<CTVVodAsset> convertPromotionsToAssets(List<CTVPromotion> promotions, CTVAssetType assetType)
	{
		List<CTVVodAsset> assets = new ArrayList<>();

		// Null or empty input gives an empty list, never null.
		if (promotions == null || promotions.isEmpty())
		{
			return assets;
		}

		for (CTVPromotion promotion : promotions)
		{
			CTVVodAsset asset = new CTVVodAsset();
			asset.setAssetType(assetType);
			// The promotion's reference id serves as both the tree id and the asset id.
			asset.setVodTreeId(promotion.getRefId());
			asset.setId(promotion.getRefId());
			asset.setTitle(promotion.getTitle());

			String promotionPosterUrl = promotion.getPosterUrl();
			if (!TextUtils.isEmpty(promotionPosterUrl))
			{
				if (promotionPosterUrl.contains("|"))
				{
					// Limit -1 keeps a trailing empty part: "a.jpg|b" gives poster "a.jpg" and
					// deeplink "b", "a.jpg|" gives an empty deeplink, and any third part is
					// ignored.
					String[] posterUrlSplit = promotionPosterUrl.split("\\|", -1);
					String posterUrl = posterUrlSplit[0];
					String netflixDeeplinkUrl = posterUrlSplit[1];
					asset.setPosterUrl(posterUrl);
					asset.setNetflixDeeplinkUrl(netflixDeeplinkUrl);
				}
				else
				{
					asset.setPosterUrl(promotionPosterUrl);
				}
			}

			// Case-sensitive match; a null text never matches.
			if (TextUtils.equals(promotion.getText(), "big"))
			{
				asset.setJumboBig(true);
			}

			assets.add(asset);
		}

		return assets;
	}
	// endregion
}
