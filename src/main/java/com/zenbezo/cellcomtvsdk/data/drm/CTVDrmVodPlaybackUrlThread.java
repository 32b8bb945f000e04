package com.zenbezo.cellcomtvsdk.data.drm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVPlaybackInfoController;
import com.zenbezo.cellcomtvsdk.utils.CTVUrlsUtils;

import java.util.Map;

/**
 * Resolves the stream URL of a VOD asset (or of its trailer when isPreview): fetches the asset's
 * playback info, applies the concurrency parameters and picks the URL from it. The listener hears
 * about the outcome at most once, on the main handler; a refused request passes its cause on.
 */
class CTVDrmVodPlaybackUrlThread extends Thread implements ICTVResponse<Map<String, Object>> {

    private final CTVVodAsset mVodAsset;
    private final boolean mIsPreview;
    private final boolean mAddPostFix;
    private DrmVodPlaybackUrlThreadCallback mListener;

    public CTVDrmVodPlaybackUrlThread(CTVVodAsset vodAsset, boolean isPreview, boolean addPostFix, DrmVodPlaybackUrlThreadCallback listener) {
        mVodAsset = vodAsset;
        mIsPreview = isPreview;
        mAddPostFix = addPostFix;
        mListener = listener;
    }

    @Override
    public void run() {
        new CTVPlaybackInfoController(mVodAsset, mIsPreview)
                .setListener(this)
                .start();
    }

    @Override
    public void onSuccess(CTVResponse<Map<String, Object>> result) {
        Map<String, Object> playbackInfo = result.getResponse();
        if (playbackInfo == null) {
            notifyResult(null, null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS, null);
            return;
        }
        // A single movie: no playlist type.
        CTVUrlsUtils.checkConcurrency(playbackInfo, mVodAsset, "");
        String url = CTVUrlsUtils.fetchUrlFromPlaybackInfo(mVodAsset, playbackInfo, mAddPostFix);
        notifyResult(url, playbackInfo, TextUtils.isEmpty(url) ? CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS : CTVDRMError.NONE, null);
    }

    @Override
    public void onError(CTVResponseType responseType, @Nullable Throwable cause) {
        notifyResult(null, null, CTVDRMError.ERROR_FETCHING_PLAYACK_INFO, cause);
    }

    /**
     * url is non-empty only together with NONE.
     */
    public interface DrmVodPlaybackUrlThreadCallback {
        void onDrmVodPlaybackUrlComplete(@Nullable String vodUrl, @Nullable Map<String, Object> playbackInfo, @NonNull CTVDRMError drmError, @Nullable Throwable cause);
    }

    private void notifyResult(@Nullable final String url, @Nullable final Map<String, Object> playbackInfo,
                              @NonNull final CTVDRMError drmError, @Nullable final Throwable cause) {
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDrmVodPlaybackUrlComplete(url, playbackInfo, drmError, cause);
                    mListener = null;
                }
            }
        });
    }
}
