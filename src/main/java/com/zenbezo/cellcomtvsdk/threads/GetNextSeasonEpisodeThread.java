/*
 * Finds the episode that follows a given one in a season, on a worker thread, and reports it once
 * through the callback, optionally posted to the main thread. run first looks up the season
 * category with true and searches for the episode after mEpisodeId. If that yields nothing, it
 * looks up the category with false and takes that list's first asset. Both attempts fetch the
 * season's assets synchronously in the category's sort order, with the list reversed when that
 * order is not ascending. If neither attempt yields an episode, mCurrentEpisode is reported as
 * both the next and the current episode. All setters must be called before start, since run reads
 * these fields.
 */
package com.zenbezo.cellcomtvsdk.threads;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVViewingWindow;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.Collections;
import java.util.List;

public class GetNextSeasonEpisodeThread extends Thread
{
	private String mSeasonVodTreeId;
	private String mEpisodeId;
	private Callback mCallback;
	private boolean mReturnToUIThread;
	private long mTimestamp;
	private CTVVodAsset mCurrentEpisode;
	private boolean shouldSendLastEpisode = false;
	private boolean mCurrentWatchedIsLastEpisode = false;
	private long mUpdated;
	
	public interface Callback
	{
		/**
		 * The next episode found
		 * @param nextEpisode may be null!
		 * @param currentEpisode the current episode, may be null (when looking for last episode returns the last found episode)
		 * @param timestamp the time the lookup started
		 */
		void onGetNextSeasonEpisode(@Nullable CTVVodAsset nextEpisode, @Nullable CTVVodAsset currentEpisode, long timestamp);
	}
	
	public GetNextSeasonEpisodeThread(String vodTreeId, String episodeId)
	{
		mSeasonVodTreeId = vodTreeId;
		mEpisodeId = episodeId;
	}
	
	public void setCurrentEpisode(CTVVodAsset mCurrentEpisode)
	{
		this.mCurrentEpisode = mCurrentEpisode;
	}

	public void setShouldSendLastEpisode(boolean shouldSendLastEpisode)
	{
		this.shouldSendLastEpisode = shouldSendLastEpisode;
	}

	@Override
	public void run()
	{
		mTimestamp = System.currentTimeMillis();
		
		CTVCategoryItem seasonCategoryItem = CTVDataUtils.getSeasonCategoryItem(mSeasonVodTreeId, true);
		if (seasonCategoryItem != null && getNextEpisodeByCategoryItem(seasonCategoryItem, mEpisodeId)) {
			return;
		}
		
		seasonCategoryItem = CTVDataUtils.getSeasonCategoryItem(mSeasonVodTreeId, false);
		// If this category exists but yields no assets, run falls through to the result below.
		if (seasonCategoryItem != null && getNextEpisodeByCategoryItem(seasonCategoryItem, null)) {
			return;
		}

		// With no category or no assets found, mCurrentEpisode is reported as both the next and the current
		// episode.
		notifyResult(mCurrentEpisode);
	}
	
	/**
	 * Returns true only after it has called notifyResult; on false, run moves on to its next step.
	 */
	private boolean getNextEpisodeByCategoryItem(CTVCategoryItem categoryItem, String episodeId) {
		// TITLE and ASCENDING are used whenever the category gives no sort of its own.
		String sortIx = "TITLE";
		if(categoryItem.getSortIx() != null)
			sortIx = categoryItem.getSortIx();
		
		String sortDir = "ASCENDING";
		if(categoryItem.getSortDir() != null)
			sortDir = categoryItem.getSortDir();

		String seasonId = categoryItem.getId();
		
		CTVFetchAssetsController seasonAssetsController = new CTVFetchAssetsController(seasonId, sortIx, sortDir);
		List<CTVVodAsset> seasonAssets = seasonAssetsController.startSync();
		
		if(seasonAssets != null && !seasonAssets.isEmpty())
		{
			// Any other direction is reversed so the list reads in ascending order, and index + 1
			// is then the following episode.
			if(!sortDir.equals("ASCENDING"))
			{
				Collections.reverse(seasonAssets);
			}

			CTVVodAsset nextEpisode = null;

			// With no episode to continue from, the first asset of the season is the result.
			if (episodeId == null) {
				nextEpisode = seasonAssets.get(0);
				nextEpisode.setIsNewEpisode(mCurrentWatchedIsLastEpisode);
				nextEpisode.setAssetType(CTVAssetType.EPISODE);
				nextEpisode.setVodTreeId(seasonId);
				nextEpisode.setNewAssetsCount(fetchNewEpisodesCount(nextEpisode, seasonAssets));
				notifyResult(nextEpisode);
				return true;
			}

			//find the index of the current episode and get next one
			int currentIndex = -1;
			// The loop records where the asset with the matching id sits; if none matches,
			// currentIndex stays -1.
			for (CTVVodAsset asset : seasonAssets)
			{
				if (TextUtils.equals(asset.getId(), episodeId))
				{
					currentIndex = seasonAssets.indexOf(asset);
				}
			}
			
			// The current episode needs a successor. For example, with 5 assets and the current
			// one at index 4, no next episode exists.
			if(currentIndex > -1 && currentIndex < seasonAssets.size()-1)
			{
				nextEpisode = seasonAssets.get(currentIndex+1);
				if(nextEpisode != null)
				{
					nextEpisode.setAssetType(CTVAssetType.EPISODE);
					nextEpisode.setVodTreeId(seasonId);
					nextEpisode.setIsNewEpisode(mCurrentWatchedIsLastEpisode);
					nextEpisode.setNewAssetsCount(fetchNewEpisodesCount(nextEpisode, seasonAssets));
					notifyResult(nextEpisode);
					return true;
				}
			} else if(currentIndex > -1 && shouldSendLastEpisode){
				mCurrentEpisode = seasonAssets.get(currentIndex);
				mCurrentEpisode.setVodTreeId(seasonId);
			}
		}
		return false;
	}

	private int fetchNewEpisodesCount(CTVVodAsset nextEpisode, List<CTVVodAsset> seasonAssets)
	{
		// The start of the first viewing window is treated as the episode's creation time, so at
		// least one window must exist. For example, with 10 assets, the next one at index 3 and a
		// start after mUpdated, the count is 10 - 4 = 6.
		CTVViewingWindow nextEpisodeWin = nextEpisode.getViewingWindows().get(0);
		long assetCreatedDate = nextEpisodeWin.getStart();
		if (assetCreatedDate > mUpdated) {
			int currentEpisodeIndex = seasonAssets.indexOf(nextEpisode);
			return seasonAssets.size() - (currentEpisodeIndex + 1);
		}else{
			return 0;
		}
	}

	private void notifyResult(final CTVVodAsset nextEpisode)
	{
		// mReturnToUIThread decides whether the callback runs on the main handler or directly on
		// this worker thread.
		if(mReturnToUIThread)
		{
			NorriraTvSDK.getMainHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					dispatchResult(nextEpisode);
				}
			});
		}
		else
		{
			dispatchResult(nextEpisode);
		}
		
	}
	
	private void dispatchResult(CTVVodAsset nextEpisode)
	{
		if(mCallback != null)
		{
			// mCurrentEpisode may have been replaced by the last-episode branch. The callback is
			// cleared so a second notifyResult cannot report twice.
			mCallback.onGetNextSeasonEpisode(nextEpisode, this.mCurrentEpisode, mTimestamp);
			mCallback = null;
		}
	}
	
	public void setCallback(Callback callback)
	{
		this.mCallback = callback;
	}
	
	public void setReturnToUIThread(boolean returnToUIThread)
	{
		this.mReturnToUIThread = returnToUIThread;
	}

	public void setIsLastEpisode(boolean isLastEpisode)
	{
		this.mCurrentWatchedIsLastEpisode = isLastEpisode;
	}

	public void setUpdatedTimeStamp(long timeStamp)
	{
		this.mUpdated = timeStamp;
	}
}
