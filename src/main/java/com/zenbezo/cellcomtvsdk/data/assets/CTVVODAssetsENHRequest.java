package com.zenbezo.cellcomtvsdk.data.assets;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns series or season promotions into assets on a worker thread: each promotion's ref id is a
 * vod tree id, and the newest asset of its ENH category stands for it, as the home rows and the
 * jumbo do. The asset keeps the given type and the promotion's tree id; a promotion whose ENH
 * category gives no asset is left out. The callback runs once, on that worker thread.
 */
public class CTVVODAssetsENHRequest
{
	public interface CTVVodAssetsENHCallback
	{
		void onVodAssetsENHComplete(List<CTVVodAsset> promotionVodAssets);
	}

	private CTVVodAssetsENHCallback mListener;

	public CTVVODAssetsENHRequest(CTVVodAssetsENHCallback listener)
	{
		mListener = listener;
	}

	public void getAssetsENHForPromotions(final List<CTVPromotion> promotions, final CTVAssetType type)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<CTVVodAsset> result = new ArrayList<>();
				if (promotions != null)
				{
					for (CTVPromotion promotion : promotions)
					{
						CTVVodAsset asset = getENHAsset(promotion.getRefId(), type);
						if (asset != null)
						{
							result.add(asset);
						}
					}
				}
				if (mListener != null)
				{
					mListener.onVodAssetsENHComplete(result);
					mListener = null;
				}
			}
		}).start();
	}

	private static CTVVodAsset getENHAsset(String vodTreeId, CTVAssetType type)
	{
		CTVVodAsset promotionAsset = new CTVVodAsset();
		promotionAsset.setVodTreeId(vodTreeId);
		String enhId = CTVDataUtils.getENHIdFromVodTreeID(promotionAsset);
		List<CTVVodAsset> assets = new CTVFetchAssetsController(enhId, "EXPIRATION_DATE", "DESCENDING").startSync();
		if (assets == null || assets.isEmpty() || assets.get(0) == null)
		{
			return null;
		}
		CTVVodAsset asset = assets.get(0);
		asset.setAssetType(type);
		asset.setVodTreeId(vodTreeId);
		return asset;
	}
}
