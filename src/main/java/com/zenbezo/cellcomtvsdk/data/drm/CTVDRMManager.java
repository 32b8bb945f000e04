/*
 * Resolves playable stream URLs for live channels, VOD assets, playlists, recordings and past
 * programs, and reports each result to a callback the caller supplies. Each public fetch method
 * stores a Runnable in mDrmRunnable and posts it to the SDK main handler. That runnable records
 * the callback and fetch type, then starts a worker thread or network controller that reports back
 * through the interface methods implemented here. An empty result asks the retry policy to retry
 * with the connection-check key; executeRetry then starts a connectivity request, and its success
 * replays mDrmRunnable. An instance serves one fetch only, and after cancel, retries return
 * silently.
 */
package com.zenbezo.cellcomtvsdk.data.drm;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMProviderState;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVPlayOutUrl;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVUrlToPlay;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPastProgramUrlResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCheckConnectionController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetPastProgramUrlController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetPlayOutUrlController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetUrlToPlayController;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.List;
import java.util.Map;

/**
 * Implements the worker-thread callbacks, the network response listener and the retry callback, so
 * every result for one fetch returns to this instance. The fetch methods and executeRetry call run
 * directly.
 */
public class CTVDRMManager extends Thread implements CTVDrmChannelLiveUrlsThread.DrmChannelLiveUrlsThreadCallback,
		CTVDrmVodPlaybackUrlThread.DrmVodPlaybackUrlThreadCallback, CTVDrmVodPlaylistUrlThread.DrmPlaylistUrlThreadCallback, ICTVResponse, CTVRetryPolicy.IRetryPolicyCallback
{
	private static final String TAG = "CTVDRMManager";

	private LiveChannelUrlsCallback mLiveChannelUrlsListener;
	private VodUrlCallback mVodUrlListener;
	private PlaylistUrlCallback mPlaylistUrlsCallback;
	private PastProgramUrlCallback mPastProgramUrlCallback;
	private RecordingUrlCallback mRecordingUrlCallback;


	/**
	 * Playback info map from the last VOD result, passed on unchanged to VodUrlCallback.
	 */
	private Map<String, Object> mAssetPlaybackInfo;

	/**
	 * Set only by cancel; checked before each run of the fetch runnable and in retry.
	 */
	private boolean isCanceled = false;
	/**
	 * Set by the first fetch call, so checkValidInstance rejects any second fetch on the same
	 * instance.
	 */
	private boolean isUtilized = false;

	private CTVRetryPolicy mRetryPolicy;

	private DrmFetchType mFetchType;

	/**
	 * Retry key meaning "check connectivity first": when executeRetry receives it, a connection
	 * check is started instead of replaying the fetch.
	 */
	private final String KEY_INTERNET_CONNECTION_CHECK = "key_internet_connection_check";
	private DrmRecoveryCallback mRecoveryCallback;

	/**
	 * Last error reported by a worker thread, forwarded to the live, VOD and playlist listeners.
	 */
	private CTVDRMError mDrmError = CTVDRMError.NONE;

	/**
	 * Read by the live runnable at run time, so a retry uses the state from the last attempt, or
	 * PRIMARY after a successful connectivity check.
	 */
	private CTVDRMProviderState mProviderState;

	/**
	 * Last failure cause; the recording and past-program error paths deliver it and then clear it.
	 */
	private Throwable mThrowable;

	/**
	 * The last fetch's body, kept so retries can repost it through run without the caller
	 * repeating the request.
	 */
	private Runnable mDrmRunnable;

	private DrmConnectivityCallback mConnectivityCallback;

	public CTVDRMManager()
	{

	}

	/**
	 * Enforces single use: a second fetch, or a fetch after cancel, throws a RuntimeException
	 * instead of overwriting the running fetch's state.
	 */
	private void checkValidInstance() {
		if (isCanceled || isUtilized)
			throw new RuntimeException("Can't use a canceled of utilized instance");
		else
			isUtilized = true;
	}

	public void setRecoveryCallback(DrmRecoveryCallback recoveryCallback)
	{
		mRecoveryCallback = recoveryCallback;
	}

	@Override
	public void run()
	{
		// Posts the current fetch body to the main handler, so the body runs on that handler's
		// thread and not on the caller's thread.
		NorriraTvSDK.getMainHandler().post(mDrmRunnable);
	}

	public void fetchLiveChannelUrls(final CTVChannelItem channel, final LiveChannelUrlsCallback liveChannelUrlsListener, final CTVDRMProviderState providerState)
	{
		checkValidInstance();
		// Live fetches read their retry count from a separate config value; the other four fetch
		// types share one value.
		int retryAmount = (int) CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberIp();
		mProviderState = providerState;
		initRetryPolicy(retryAmount);

		mDrmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Checked on every run, including replays from executeRetry, so a cancelled fetch
				// starts no new worker.
				if (isCanceled)
				{
					return;
				}
				mLiveChannelUrlsListener = liveChannelUrlsListener;
				mFetchType = DrmFetchType.FETCH_LIVE;
				CTVDrmChannelLiveUrlsThread urlThread = new CTVDrmChannelLiveUrlsThread(channel, CTVDRMManager.this, mProviderState);
				urlThread.start();
			}
		};
		// Invoked directly, so this only posts the runnable; the worker thread is started later by
		// the runnable itself.
		run();
	}

	public void fetchPlayUrlForVodAsset(final CTVVodAsset vodAsset, final boolean isPreview, final boolean addPostFix, final VodUrlCallback vodUrlListener)
	{
		checkValidInstance();

		int retryAmount = (int) CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberVodPlaylistNpvr();
		initRetryPolicy(retryAmount);

		mDrmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (isCanceled)
				{
					return;
				}
				mVodUrlListener = vodUrlListener;
				mFetchType = DrmFetchType.FETCH_VOD;
				CTVDrmVodPlaybackUrlThread vodThread = new CTVDrmVodPlaybackUrlThread(vodAsset, isPreview, addPostFix, CTVDRMManager.this);
				vodThread.start();
			}
		};
		run();
	}

	public void fetchPlayListUrls(final CTVEPGProgram epgProgram, final String playlistId, final List<CTVEPGProgram> playlistProgramList, final boolean addPostfix, final PlaylistUrlCallback vodPlaylistUrlsCallback)
	{
		checkValidInstance();

		int retryAmount = (int) CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberVodPlaylistNpvr();
		initRetryPolicy(retryAmount);

		mDrmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (isCanceled)
				{
					return;
				}
				mPlaylistUrlsCallback = vodPlaylistUrlsCallback;
				mFetchType = DrmFetchType.FETCH_PLAYLIST;

				CTVDrmVodPlaylistUrlThread playlistUrlThread = new CTVDrmVodPlaylistUrlThread(epgProgram, playlistId, playlistProgramList, addPostfix, CTVDRMManager.this);
				playlistUrlThread.start();
			}
		};
		run();
	}

	public void fetchUrlFromRecording(final CTVRecording recording, final RecordingUrlCallback recordingUrlCallback)
	{
		checkValidInstance();

		int retryAmount = (int) CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberVodPlaylistNpvr();
		initRetryPolicy(retryAmount);

		mDrmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				mRecordingUrlCallback = recordingUrlCallback;
				mFetchType = DrmFetchType.FETCH_RECORDING;

				// Handled inside the runnable after the callback is stored, because
				// notifyRecordingUrlError reports only to a stored callback.
				if (recording == null)
				{
					notifyRecordingUrlError("Recording is Null");
					return;
				}

				// First step of a two-request chain: the PLAY_OUT_URL response in onSuccess starts
				// the URL_TO_PLAY request.
				CTVGetPlayOutUrlController controller = new CTVGetPlayOutUrlController(CTVPreferencesManager.getInstance().getSubscriberId(), recording.getShowingId());
				controller.setListener(CTVDRMManager.this);
				controller.start();
			}
		};
		run();
	}

	public void fetchPastProgramUrl(final String schedulerChannelId, final CTVEPGProgram program, final PastProgramUrlCallback pastProgramUrlCallback, final boolean addBuffer)
	{
		checkValidInstance();

		// A null program fails at once on the caller's thread. No retry policy is created, and the
		// instance stays marked as used.
		if (program == null)
		{
			mPastProgramUrlCallback = pastProgramUrlCallback;
			notifyPastProgramUrlError("Program is Null");
			return;
		}


		int retryAmount = (int) CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberVodPlaylistNpvr();
		initRetryPolicy(retryAmount);

		mDrmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				mPastProgramUrlCallback = pastProgramUrlCallback;
				mFetchType = DrmFetchType.FETCH_PAST_PROGRAM;

				CTVGetPastProgramUrlController controller = new CTVGetPastProgramUrlController(schedulerChannelId, program, addBuffer);
				controller.setListener(CTVDRMManager.this);
				// The addBuffer flag travels as the response extra, so onSuccess can hand it back
				// to the callback.
				controller.setExtra(addBuffer);
				controller.start();
			}
		};
		run();
	}


	/**
	 * A zero count selects the default policy; otherwise the configured delay is converted to
	 * milliseconds, so 3 retries with a 2-second setting give create(3, 2000). Either way this
	 * instance becomes the policy's callback.
	 */
	private void initRetryPolicy(final int retryAmount)
	{
		if (retryAmount != 0)
		{
			mRetryPolicy = CTVRetryPolicy.create(retryAmount, (int) CTVCustomConfigsManager.getInstance().getGeneralTimeBetweenRetriesInSec() * 1000);
		}
		else
		{
			mRetryPolicy = CTVRetryPolicy.getDefaultPolicy();
		}
		mRetryPolicy.setRetryPolicyCallback(this);
	}

	/**
	 * Clears the live, VOD and playlist listeners and releases the policy. Afterwards retry
	 * returns true, so pending failures are not reported, and getRetryAmount returns 0.
	 */
	public void cancel()
	{
		isCanceled = true;

		mLiveChannelUrlsListener = null;
		mVodUrlListener = null;
		mPlaylistUrlsCallback = null;
		if (mRetryPolicy != null)
		{
			mRetryPolicy.release();
			mRetryPolicy = null;
		}
	}

	@Override
	public void onChannelLiveUrlsComplete(List<String> liveChannelUrls, CTVDRMError drmError, CTVDRMProviderState providerState, Throwable throwable)
	{
		mDrmError = drmError;
		mProviderState = providerState;
		mThrowable = throwable;

		// Retries only when no URLs came back and the provider is not PRIMARY. For example, a null
		// list with state PRIMARY goes straight to the listener as null.
		if (liveChannelUrls == null && (providerState != CTVDRMProviderState.PRIMARY))
		{
			notifyChannelTryRecovery();
			boolean retry = retry(KEY_INTERNET_CONNECTION_CHECK);
			if (retry)
			{
				return;
			}
		}

		notifyLiveChannelUrlComplete(liveChannelUrls);
	}

	/**
	 * Fires at most once per instance, because the callback is dropped after the first call.
	 */
	private void notifyChannelTryRecovery()
	{
		if (mRecoveryCallback != null)
		{
			mRecoveryCallback.onChannelTryRecovery();
			mRecoveryCallback = null;
		}
	}

	@Override
	public void onDrmVodPlaybackUrlComplete(String vodUrl, Map<String, Object> assetPlaybackInfoMap, CTVDRMError drmError, Throwable throwable)
	{
		mDrmError = drmError;
		mAssetPlaybackInfo = assetPlaybackInfoMap;
		mThrowable = throwable;

		// A blocked cinema service counts as final: it skips retry even with an empty URL, and the
		// listener receives the throwable.
		boolean isCinemaServiceBlocked = CTVDataUtils.checkCinemaServiceBlocked(throwable);

		if (!isCinemaServiceBlocked && TextUtils.isEmpty(vodUrl))
		{
			boolean retry = retry(KEY_INTERNET_CONNECTION_CHECK);
			if (retry)
			{
				return;
			}
		}

		notifyVodUrlComplete(vodUrl, throwable);
	}

	@Override
	public void onDrmPlaylistUrlComplete(String playListUrl, CTVDRMError drmError, Throwable throwable, CTVVodAsset asset)
	{
		mDrmError = drmError;
		mThrowable = throwable;

		// An empty playlist URL also signals recovery before retrying, as live fetches do.
		if (TextUtils.isEmpty(playListUrl))
		{
			notifyChannelTryRecovery();
			boolean retry = retry(KEY_INTERNET_CONNECTION_CHECK);
			if (retry)
			{
				return;
			}
		}

		notifyPlaylistUrlComplete(playListUrl, asset);
	}

	private void notifyLiveChannelUrlComplete(List<String> liveChannelUrls)
	{
		if (mLiveChannelUrlsListener != null)
		{
			mLiveChannelUrlsListener.onLiveChannelUrlsComplete(liveChannelUrls, mDrmError, mProviderState);
			mLiveChannelUrlsListener = null;
		}
	}

	private void notifyVodUrlComplete(String vodUrl, Throwable throwable)
	{
		if (mVodUrlListener != null)
		{
			mVodUrlListener.onVodUrlComplete(vodUrl, mAssetPlaybackInfo, mDrmError, throwable);
			mVodUrlListener = null;
		}
	}

	private void notifyPlaylistUrlComplete(String vodPlaylistUrl, CTVVodAsset asset)
	{
		if (mPlaylistUrlsCallback != null)
		{
			mPlaylistUrlsCallback.onPlaylistUrlComplete(vodPlaylistUrl, mDrmError, asset);
			mPlaylistUrlsCallback = null;
		}
	}

	/**
	 * True means the request is being retried or the fetch was cancelled, so callers must stop
	 * without notifying. False means the caller should report the failure.
	 */
	public boolean retry(Object key)
	{
		if (isCanceled)
		{
			return true;
		}

		if (mRetryPolicy != null)
		{
			return mRetryPolicy.retry(key);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Called once retries are exhausted after a connectivity check. It reports a null or error
	 * result through whichever callback matches the stored fetch type.
	 */
	private void notifyErrorByFetchType()
	{
		switch (mFetchType)
		{
			case FETCH_LIVE:
				notifyLiveChannelUrlComplete(null);
				break;
			case FETCH_PLAYLIST:
				notifyPlaylistUrlComplete(null, null);
				break;
			case FETCH_VOD:
				notifyVodUrlComplete(null, null);
				break;
			case FETCH_RECORDING:
				notifyRecordingUrlError("Failed to get Playout url for Recording");
				break;
			case FETCH_PAST_PROGRAM:
				notifyPastProgramUrlError("Failed to get Program Player Url: ");
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(CTVResponse response)
	{
		boolean retry;
		switch (response.getResponseType())
		{
			// Recording chain: a non-null playout result starts the URL_TO_PLAY request with this
			// manager as listener. A null result retries through a connectivity check, which
			// replays the whole chain.
			case PLAY_OUT_URL:
				if (!isCanceled)
				{
					CTVPlayOutUrl playOutUrl = (CTVPlayOutUrl) response.getResponse();
					if (playOutUrl != null)
					{
						CTVGetUrlToPlayController controller = new CTVGetUrlToPlayController(playOutUrl.getPlayOutUrl());
						controller.setListener(this);
						controller.start();
					}
					else
					{
						retry = retry(KEY_INTERNET_CONNECTION_CHECK);
						if (retry)
						{
							return;
						}
						notifyRecordingUrlError("Failed to get Playout url for Recording");
					}
				}
				break;
			case URL_TO_PLAY:
				// Only a non-empty URL counts as success. The callback is cleared after delivery
				// so it is notified once.
				if (!isCanceled && mRecordingUrlCallback != null)
				{
					CTVUrlToPlay urlToPlay = (CTVUrlToPlay) response.getResponse();
					if (urlToPlay != null && !TextUtils.isEmpty(urlToPlay.getUrl()))
					{
						mRecordingUrlCallback.onRecordingUrlComplete(urlToPlay.getUrl());
						mRecordingUrlCallback = null;
					}
					else
					{
						retry = retry(KEY_INTERNET_CONNECTION_CHECK);
						if (retry)
						{
							return;
						}
						notifyRecordingUrlError("Failed to get Url To Play for Recording");
					}
				}
				break;
			case PAST_PROGRAM_URL:
				if (!isCanceled && mPastProgramUrlCallback != null)
				{
					CTVPastProgramUrlResponse url = (CTVPastProgramUrlResponse) response.getResponse();
					if (url != null && url.getUrl() != null)
					{
						// This is the addBuffer value set as extra in fetchPastProgramUrl, unboxed
						// to a boolean.
						boolean extra = (Boolean) response.getExtra();
						mPastProgramUrlCallback.onPastProgramUrlComplete(url.getUrl(), extra);
						mPastProgramUrlCallback = null;
					}
					else
					{
						retry = retry(KEY_INTERNET_CONNECTION_CHECK);
						if (retry)
						{
							return;
						}
						notifyPastProgramUrlError("Failed to get Program Player Url: ");
					}
				}
				break;

			case CHECK_CONNECTION:
				// Resets live and playlist fetches to the primary provider before replaying them,
				// since the live runnable reads mProviderState.
				if (mFetchType == DrmFetchType.FETCH_LIVE || mFetchType == DrmFetchType.FETCH_PLAYLIST)
				{
					mProviderState = CTVDRMProviderState.PRIMARY;
				}
				// A null key makes executeRetry replay mDrmRunnable instead of checking
				// connectivity again.
				retry = retry(null);
				if (retry)
				{
					return;
				}
				notifyErrorByFetchType();

				break;
			default:
				break;
		}
	}

	@Override
	public void onError(CTVResponseType responseType, Throwable throwable)
	{
		mThrowable = throwable;
		// Response types are matched by their ordinal in CTVResponseType
		switch (responseType.ordinal())
		{
			// These two response types are not retried directly; the connectivity check's result
			// comes back through onSuccess with CHECK_CONNECTION.
			case 30:
			{
				checkInternetConnection();
				return;
			}
			case 31:
			{
				checkInternetConnection();
				return;
			}
			// Replays the fetch if the policy allows. Otherwise only the connectivity callback is
			// told, and no fetch callback receives a result.
			case 69:
			{
				boolean retry = retry(null);
				if (retry)
				{
					return;
				}
				if (mConnectivityCallback != null)
				{
					mConnectivityCallback.onDrmConnectivityIssue();
				}
				return;
			}
			// Other response types are ignored apart from recording the throwable above.
			default:
				return;
		}
	}

	private void checkInternetConnection()
	{
		CTVCheckConnectionController controller = new CTVCheckConnectionController();
		controller.setListener(this);
		controller.start();
	}

	/**
	 * Clears the throwable after delivery, so a later error does not carry a stale cause.
	 */
	private void notifyRecordingUrlError(String error)
	{
		if (mRecordingUrlCallback != null)
		{
			mRecordingUrlCallback.onRecordingUrlFailed(error, mThrowable);
			mRecordingUrlCallback = null;
			mThrowable = null;
		}
	}

	private void notifyPastProgramUrlError(String error)
	{
		if (mPastProgramUrlCallback != null)
		{
			mPastProgramUrlCallback.onPastProgramUrlFailed(error, mThrowable);
			mPastProgramUrlCallback = null;
			mThrowable = null;
		}
	}

	/**
	 * Retry callback: the connection-check key starts a connectivity request, and any other key,
	 * including null, reposts the last fetch runnable.
	 */
	@Override
	public void executeRetry(@Nullable Object key)
	{
		if (key instanceof String)
		{
			switch ((String) key)
			{
				case KEY_INTERNET_CONNECTION_CHECK:
					checkInternetConnection();
					return;
			}

		}
		run();
	}

	/**
	 * Reports the current policy's retry amount, or 0 when no policy exists or after cancel.
	 */
	public int getRetryAmount()
	{
		if (mRetryPolicy != null)
		{
			return mRetryPolicy.getRetryAmount();
		}
		else
		{
			return 0;
		}
	}

	public void setConnectivityCallback(DrmConnectivityCallback connectivityCallback)
	{
		mConnectivityCallback = connectivityCallback;
	}

	/**
	 * Receives the live URL list, or null on failure, with the last DRM error and provider state.
	 */
	public interface LiveChannelUrlsCallback
	{
		void onLiveChannelUrlsComplete(List<String> liveChannelUrls, CTVDRMError drmError, CTVDRMProviderState providerState);
	}

	/**
	 * Receives the VOD URL, or null when the fetch failed after retries, with the playback info
	 * map and cause.
	 */
	public interface VodUrlCallback
	{
		void onVodUrlComplete(String vodUrl, Map<String, Object> assetPlaybackInfoMap, CTVDRMError drmError, Throwable throwable);
	}

	public interface PlaylistUrlCallback
	{
		void onPlaylistUrlComplete(String vodPlaylistUrl, CTVDRMError drmError, CTVVodAsset asset);
	}


	/**
	 * Recording results: success gives the URL to play, and failure gives a message plus the last
	 * recorded throwable.
	 */
	public interface RecordingUrlCallback
	{
		void onRecordingUrlComplete(String url);

		void onRecordingUrlFailed(String error, Throwable throwable);
	}

	/**
	 * Past-program results: success also returns the addBuffer flag passed to fetchPastProgramUrl.
	 */
	public interface PastProgramUrlCallback
	{
		void onPastProgramUrlComplete(String url, boolean extra);

		void onPastProgramUrlFailed(String error, Throwable throwable);
	}

	/**
	 * Notified at most once when an empty live or playlist result is about to be retried.
	 */
	public interface DrmRecoveryCallback
	{
		void onChannelTryRecovery();
	}

	/**
	 * Notified when a retry of a connectivity-related error is refused by the policy.
	 */
	public interface DrmConnectivityCallback
	{
		void onDrmConnectivityIssue();
	}

	/**
	 * Set inside each fetch runnable; selects the error path in notifyErrorByFetchType and whether
	 * the provider state resets after a connectivity check.
	 */
	private enum DrmFetchType
	{
		FETCH_LIVE, FETCH_VOD, FETCH_PLAYLIST, FETCH_RECORDING, FETCH_PAST_PROGRAM
	}
}
