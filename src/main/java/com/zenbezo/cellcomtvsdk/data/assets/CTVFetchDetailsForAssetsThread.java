/*
 * Fetches VOD details for a list of assets on a background thread, one blocking request per asset
 * in list order, and attaches each result to its asset. Optional progress updates and, if
 * requested, the final callback are posted to the SDK's main handler. The final list holds only
 * assets that carry details. The setters must be called before start(), since run reads the fields
 * they set.
 */
package com.zenbezo.cellcomtvsdk.data.assets;

import android.support.annotation.WorkerThread;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVVodDetailsController;

import java.util.ArrayList;
import java.util.List;

public class CTVFetchDetailsForAssetsThread extends Thread
{
	private static final String TAG = "CTVFetchDetailsForAssetsThread";
	private List<CTVVodAsset>                                       mAssets;
	private CTVAssetsManager.CTVFetchDetailsForAssetsCallback       mListener;
	private CTVAssetsManager.CTVFetchDetailsForAssetProgressUpdateCallbacks mUpdateListener;
	private boolean                                      mReturnToUIThread           = false;
	private boolean                                      mPublishProgressUpdates;
	private Object                                       mExtra;

	public CTVFetchDetailsForAssetsThread(List<CTVVodAsset> assets, CTVAssetsManager.CTVFetchDetailsForAssetsCallback listener, Object extra)
	{
		mAssets = assets;
		mListener = listener;
		mExtra = extra;
	}

	public void setPublishProgressUpdates(CTVAssetsManager.CTVFetchDetailsForAssetProgressUpdateCallbacks listener)
	{
		mPublishProgressUpdates = true;
		this.mUpdateListener = listener;
	}

	public boolean isReturnToUIThread()
	{
		return mReturnToUIThread;
	}

	public void setReturnToUIThread(boolean returnToUIThread)
	{
		this.mReturnToUIThread = returnToUIThread;
	}

	@Override
	public void run()
	{
		// The copy is filtered at the end, so the caller's list keeps its size; the asset objects
		// themselves are shared and updated in place.
		final List<CTVVodAsset> enhAssetsClone = new ArrayList<>(mAssets);

		for (final CTVVodAsset enhAsset : enhAssetsClone)
		{
			CTVVODDetails details = getAssetVodDetails(enhAsset);
			// A null result leaves the asset unchanged and sends no progress update.
			if (details != null)
			{
				details.setJumboPosterUrl(enhAsset.getPosterUrl());
				enhAsset.setVodDetails(details);
				if (mPublishProgressUpdates)
				{
					NorriraTvSDK.getMainHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							// The listener is read when the posted task runs on the main thread,
							// not when it is posted.
							if (mUpdateListener != null)
							{
								mUpdateListener.onProgressUpdate(enhAsset, mExtra);
							}
						}
					});
				}
			}
		}

		notifyDetailsForAssetsComplete(enhAssetsClone, mListener);
	}

	public static CTVVODDetails getAssetVodDetails(CTVVodAsset asset)
	{
		String id = asset.getId();

		return getAssetVodDetails(id);
	}

	/**
	 * Blocks until the controller's synchronous request returns, so it must not run on the main
	 * thread; callers treat null as no details.
	 */
	@WorkerThread
	public static CTVVODDetails getAssetVodDetails(String id)
	{
		CTVVodDetailsController controller = new CTVVodDetailsController(id);

		return controller.startSync();
	}

	private void notifyDetailsForAssetsComplete(final List<CTVVodAsset> assets, final CTVAssetsManager.CTVFetchDetailsForAssetsCallback callback)
	{
		// remove all enh without details.
		for (int i = assets.size() - 1; i >= 0; i--)
		{
			// Walking from the end means each removal shifts only elements already checked. An
			// asset that carried details before this fetch stays even if its own lookup failed.
			CTVVodAsset asset = assets.get(i);
			if (asset.getVodDetails() == null)
			{
				assets.remove(i);
			}
		}

		if (callback != null)
		{
			// When true, the callback runs on the main thread after the filtering above; otherwise
			// it runs on this worker thread.
			if (isReturnToUIThread())
			{
				NorriraTvSDK.getMainHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						if (callback != null)
						{
							dispatchResult(assets, callback);
						}
					}
				});
			}
			else
			{
				dispatchResult(assets, callback);
			}
		}
	}

	private void dispatchResult(List<CTVVodAsset> assets, CTVAssetsManager.CTVFetchDetailsForAssetsCallback callback)
	{
		if (callback != null)
		{
			callback.onFetchDetailsForAssetComplete(assets, mExtra);
		}
	}
}
