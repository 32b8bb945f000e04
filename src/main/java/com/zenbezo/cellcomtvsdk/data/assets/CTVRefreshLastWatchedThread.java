package com.zenbezo.cellcomtvsdk.data.assets;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the last-watched list in the order of the given ids (twin of
 * CTVRefreshContinueWatchThread). Known assets come from the cache, new ones are movies whose
 * details are fetched; an id without details is left out. New assets are merged into the cache.
 */
public class CTVRefreshLastWatchedThread extends Thread
{
	public interface RefreshLastWatchedThreadCallback
	{
		void onRefreshLastWatchedThreadComplete(List<CTVVodAsset> lastWatchedAssets, Map<String, CTVVodAsset> assetsMap);
	}

	private List<String>                     mIds;
	private Map<String, CTVVodAsset>         mAllAssets;
	private RefreshLastWatchedThreadCallback mListener;

	public CTVRefreshLastWatchedThread(List<String> ids, Map<String, CTVVodAsset> allAssets, RefreshLastWatchedThreadCallback listener)
	{
		mIds = ids;
		mAllAssets = allAssets;
		mListener = listener;
	}

	@Override
	public void run()
	{
		// A null map is replaced so the callback always receives a map.
		if (mAllAssets == null)
		{
			mAllAssets = new HashMap<>();
		}

		List<CTVVodAsset> lastWatchedAssets = new ArrayList<>(mIds.size());
		Map<String, CTVVodAsset> newAssets = new HashMap<>();

		for (String id : mIds)
		{
			CTVVodAsset asset = mAllAssets.get(id);
			if (asset == null)
			{
				asset = new CTVVodAsset();
				asset.setAssetType(CTVAssetType.MOVIE);
				asset.setId(id);
				CTVVODDetails details = CTVFetchDetailsForAssetsThread.getAssetVodDetails(asset);
				if (details == null)
				{
					continue;
				}
				asset.setVodDetails(details);
				newAssets.put(id, asset);
			}
			lastWatchedAssets.add(asset);
		}

		mAllAssets.putAll(newAssets);

		if (mListener != null)
		{
			// Runs on this worker thread, at most once.
			mListener.onRefreshLastWatchedThreadComplete(lastWatchedAssets, mAllAssets);
			mListener = null;
		}
	}
}
