/*
 * Resolves a playback URL for one VOD asset by handing the work to a
 * KalturaDRMVodPlaybackUrlThread and relaying its result to a VodUrlCallback.
 * fetchPlayUrlForVodAsset marks the instance used and sets up a retry policy from custom configs.
 * It then posts a runnable to the main handler, which stores the listener and starts the worker.
 * The worker's result is kept in fields and passed to the listener at most once. cancel drops the
 * listener and releases the retry policy, so a pending runnable or a late result reports nothing.
 */
package com.zenbezo.cellcomtvsdk.kaltura.data.drm;

import android.support.annotation.Nullable;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.kaltura.enums.KalturaDRMError;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KResponseSource;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;

public class KalturaDRMManager extends Thread implements KalturaDRMVodPlaybackUrlThread.KalturaDrmVodUrlsThreadCallback, ICTVResponse, CTVRetryPolicy.IRetryPolicyCallback {

    private static final String TAG = "KalturaDRMManager";

    private final String KEY_INTERNET_CONNECTION_CHECK = "key_internet_connection_check";

    /**
     * Set by the first fetch. Together with mIsCanceled, it makes each instance single-use.
     */
    private boolean mUtilized = false;
    private boolean mIsCanceled = false;
    private KalturaDRMError mDrmError = KalturaDRMError.NONE;

    private Runnable mDrmRunnable;
    private VodUrlCallback mVodUrlListener;

    private CTVRetryPolicy mRetryPolicy;
    private KResponseSource mAssetPlaybackInfo;
    private Throwable mThrowable;

    public void fetchPlayUrlForVodAsset (final CTVVodAsset vodAsset, final boolean isPreview, final VodUrlCallback vodUrlListener) {
        checkValidInstance();

        initRetryPolicy((int)CTVCustomConfigsManager.getInstance().getPlayerRetriesNumberVodPlaylistNpvr());

        mDrmRunnable = new Runnable() {
            @Override
            public void run() {
                // A cancel between posting and running skips the request, so no listener is stored
                // and no worker starts.
                if (mIsCanceled) return;
                mVodUrlListener = vodUrlListener;
                KalturaDRMVodPlaybackUrlThread drmThread = new KalturaDRMVodPlaybackUrlThread(vodAsset, isPreview, KalturaDRMManager.this);
                drmThread.start();
            }
        };

        // Calls run directly on the caller's thread rather than starting this Thread. run only
        // posts mDrmRunnable to the main handler.
        this.run();
    }

    private void initRetryPolicy(int retries)
    {
        // A configured count of zero falls back to the default policy.
        if (retries != 0)
        {
            // The cast binds before the multiplication, so the seconds value becomes a whole
            // number first; for example, 3 becomes 3000 ms.
            mRetryPolicy = CTVRetryPolicy.create(retries, (int)CTVCustomConfigsManager.getInstance().getGeneralTimeBetweenRetriesInSec() * 1000);
        }
        else
        {
            mRetryPolicy = CTVRetryPolicy.getDefaultPolicy();
        }
        mRetryPolicy.setRetryPolicyCallback(this);
    }

    private void checkValidInstance() {
        // Rejects a second fetch on the same instance and any fetch after cancel.
        if (mIsCanceled || mUtilized) throw new RuntimeException("Can't use a canceled of utilized instance");
        mUtilized = true;
    }

    public void cancel() {
        mIsCanceled = true;
        mVodUrlListener = null;
        if(mRetryPolicy != null)
        {
            mRetryPolicy.release();
            mRetryPolicy = null;
        }
    }

    public boolean retry(Object object)
    {
        // A canceled instance answers true without consulting the policy. With no policy, the
        // answer is false.
        if(mIsCanceled) return true;

        return mRetryPolicy != null && mRetryPolicy.retry(object);
    }

    private void notifyVodUrlComplete (String vodUrl, Throwable throwable) {
        if (mVodUrlListener != null) {
            mVodUrlListener.onVodUrlComplete(vodUrl, mAssetPlaybackInfo, mDrmError, throwable);
            // Clearing the listener makes the callback fire at most once per instance.
            mVodUrlListener = null;
        }
    }

    @Override
    public void run() {
        NorriraTvSDK.getMainHandler().post(mDrmRunnable);
    }

    @Override
    public void onKalturaVodUrlsComplete(String vodUrl, KResponseSource assetPlaybackInfo, KalturaDRMError drmError, Throwable throwable) {
        // These are stored first because notifyVodUrlComplete reads the error and playback info
        // from these fields, not from its parameters.
        mDrmError = drmError;
        mAssetPlaybackInfo = assetPlaybackInfo;
        mThrowable = throwable;

        notifyVodUrlComplete(vodUrl,throwable);
    }

    public void onSuccess(CTVResponse response) {

    }

    public void onError(CTVResponseType type, Throwable t) {

    }

    /**
     * An interface for the play Url complete callback
     */
    public interface VodUrlCallback {
        void onVodUrlComplete(String vodUrl, KResponseSource assetPlaybackInfo, KalturaDRMError drmError, Throwable throwable);
    }

    @Override
    public void executeRetry(@Nullable Object retryObject) {

    }
}
