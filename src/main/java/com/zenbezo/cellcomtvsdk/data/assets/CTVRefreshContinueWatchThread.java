/*
 * Rebuilds the continue-watching row on a background thread from a list of continue-watch entries,
 * reusing assets from a shared id-to-asset cache and creating new ones for the rest. Movie, rental
 * and series entries get their details through blocking CTVFetchDetailsForAssetsThread lookups,
 * live programmes and radio are built from the entry's own fields, and finished episodes are
 * replaced by a matching next episode. New assets are merged into the cache, and the ordered list
 * plus the cache go to the callback on this worker thread.
 */
package com.zenbezo.cellcomtvsdk.data.assets;

import android.text.TextUtils;
import android.util.Log;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.models.CTVContinueWatch;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTVRefreshContinueWatchThread extends Thread
{
	private static final String TAG = "CTVRefreshContinueWatchThread";

	public interface RefreshLastWatchedThreadCallback
	{
		void onRefreshLastWatchedThreadComplete(List<CTVVodAsset> lastWatchedAssets, Map<String, CTVVodAsset> assetsMap);
	}

	private List<CTVContinueWatch>          mContinueWatchList;
	private List<CTVVodAsset>               mNextEpisodes;
	private Map<String, CTVVodAsset>        mAllAssets;
	/**
	 * Cleared after the first callback, so a result is delivered at most once per instance.
	 */
	private RefreshLastWatchedThreadCallback mListener;

	public CTVRefreshContinueWatchThread(List<CTVContinueWatch> continueWatchList,
	                                     List<CTVVodAsset> nextEpisodes,
	                                     Map<String, CTVVodAsset> allAssets,
	                                     RefreshLastWatchedThreadCallback listener)
	{
		this.mContinueWatchList = continueWatchList;
		this.mNextEpisodes = nextEpisodes;
		this.mAllAssets = allAssets;
		this.mListener = listener;
	}

	@Override
	public void run()
	{
		if (mAllAssets == null)
		{
			// A null cache is replaced by a new map, and that map is what the callback receives.
			mAllAssets = new HashMap<>();
		}

		List<CTVVodAsset> lastWatchedAssets = new ArrayList<>(mAllAssets.size());
		Map<String, CTVVodAsset> newAssets = new HashMap<>();

		// Output order follows entry order; NONE entries add nothing.
		for (int i = 0; i < mContinueWatchList.size(); i++)
		{
			CTVContinueWatch continueWatch = mContinueWatchList.get(i);

			if (continueWatch.getType() != CTVContinueWatchType.NONE && continueWatch.getType() != CTVContinueWatchType.FINISH)
			{
				final String vodId = continueWatch.getId();
				CTVVodAsset asset = mAllAssets.get(vodId);

				// A cached asset is reused for every type except SERIES, which always gets a fresh
				// asset whose id is the entry's episode id and whose tree id is the entry id.
				if (asset != null && continueWatch.getType() != CTVContinueWatchType.SERIES)
				{
					lastWatchedAssets.add(asset);
					Log.d(TAG, "VodId: " + vodId);
				}
				else
				{
					asset = new CTVVodAsset();

					boolean shouldFetchDetails = false;
					if (continueWatch.getType() == CTVContinueWatchType.MOVIE)
					{
						shouldFetchDetails = true;
						asset.setAssetType(CTVAssetType.MOVIE);
						asset.setId(vodId);
					}

					if (continueWatch.getType() == CTVContinueWatchType.TVOD)
					{
						// an expired rental is skipped
						if (continueWatch.getExpires() < CTVTimeUtils.getCurrentLocalTime())
						{
							continue;
						}
						shouldFetchDetails = true;
						asset.setAssetType(CTVAssetType.CINEMA);
						asset.setId(vodId);
					}

					if (continueWatch.getType() == CTVContinueWatchType.SERIES)
					{
						shouldFetchDetails = true;

						asset.setAssetType(CTVAssetType.SERIES);
						asset.setId(continueWatch.getEpisodeId());
						asset.setVodTreeId(continueWatch.getId());
					}

					// The lookup blocks this thread; a null result leaves the asset without
					// details, but it is still listed.
					if (shouldFetchDetails)
					{
						CTVVODDetails details = CTVFetchDetailsForAssetsThread.getAssetVodDetails(asset);
						if (details != null)
						{
							details.setPosterUrl(asset.getPosterUrl());
							asset.setVodDetails(details);
						}
					}

					if (continueWatch.getType() == CTVContinueWatchType.PROGRAM)
					{
						asset.setAssetType(CTVAssetType.LIVE_PROGRAMME);
						asset.setId(vodId);
						asset.setRefId(vodId);
						asset.setTitle(continueWatch.getTitle());
						asset.setPosterUrl(continueWatch.getPosterUrl());
					}

					if (continueWatch.getType() == CTVContinueWatchType.RADIO)
					{
						asset.setAssetType(CTVAssetType.RADIO);
						asset.setId(vodId);
						asset.setTitle(continueWatch.getTitle());
						asset.setRefId(continueWatch.getVolumeId());
						asset.setPosterUrl(continueWatch.getPosterUrl());
					}

					lastWatchedAssets.add(asset);
					Log.d(TAG, "VodId is New: " + vodId);
					// The cache key is the entry id, not the episode id that series assets carry
					// as their own id.
					newAssets.put(vodId, asset);
				}
			}
			else
			{
				if (continueWatch.getType() == CTVContinueWatchType.FINISH)
				{
					String vodId = continueWatch.getId();
					// Series ids from both sides are compared; the first next episode of the same
					// series wins, and if none matches, the finished entry is dropped.
					// mNextEpisodes must be non-null once a FINISH entry occurs.
					String seriesId = CTVDataUtils.getSeriesId(vodId);

					// a finished episode is replaced by the next episode of the same series
					for (CTVVodAsset nextAsset : mNextEpisodes)
					{
						if (nextAsset == null)
						{
							continue;
						}

						String nextVodTreeId = nextAsset.getVodTreeId();
						if (nextVodTreeId == null)
						{
							continue;
						}

						String nextSeriesId = CTVDataUtils.getSeriesId(nextVodTreeId);
						if (TextUtils.equals(seriesId, nextSeriesId))
						{
							CTVVODDetails details = CTVFetchDetailsForAssetsThread.getAssetVodDetails(nextAsset);
							if (details != null)
							{
								details.setPosterUrl(nextAsset.getPosterUrl());
								nextAsset.setVodDetails(details);
							}

							lastWatchedAssets.add(nextAsset);
							// Stored under the finished episode's id, so that cache key now points
							// at the next episode.
							newAssets.put(vodId, nextAsset);
							break;
						}
					}
				}
			}
		}

		if (!newAssets.isEmpty())
		{
			// putAll writes into the map that was passed in and overwrites entries with the same
			// id, so the caller's map gains the new assets too.
			mAllAssets.putAll(newAssets);
		}

		if (mListener != null)
		{
			mListener.onRefreshLastWatchedThreadComplete(lastWatchedAssets, mAllAssets);
			mListener = null;
		}
	}
}
