/*
 * Runs the two-step Kaltura lookup that turns a VOD asset into a DRM playback source. run checks
 * login and the asset, then requests the asset action list filtered by the asset's AMS::Asset_ID
 * external id. If at least one asset comes back, it requests the playback context for the first
 * asset and the media file matching the device's VOD file format. Both controllers report to
 * onSuccess, which branches on response type, or to onError. Every outcome goes through
 * notifyResult, which calls the listener at most once on the main thread and releases the retry
 * policy.
 */
package com.zenbezo.cellcomtvsdk.kaltura.data.drm;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.kaltura.enums.KalturaDRMError;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetActionListResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetActionListResult;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetPlaybackContextResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetPlaybackContextResult;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KResponseSource;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KalturaActionListFilter;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KalturaMediaAsset;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KalturaMediaFile;
import com.zenbezo.cellcomtvsdk.kaltura.network.LoginFlowManager;
import com.zenbezo.cellcomtvsdk.kaltura.network.controllers.AssetActionListController;
import com.zenbezo.cellcomtvsdk.kaltura.network.controllers.AssetPlaybackContextController;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.retry.CTVRetryPolicy;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.List;

public class KalturaDRMVodPlaybackUrlThread extends Thread implements ICTVResponse<AssetActionListResponse>,
        CTVRetryPolicy.IRetryPolicyCallback{

    private static final String TAG = "KalturaDRMVodPlaybackUr";

    /**
     * Asset type and context values passed unchanged to the playback-context request.
     */
    public static final String ASSET_TYPE = "media";
    public static final String PLAYBACK = "PLAYBACK";

    private boolean mIsPreview;

    private CTVVodAsset mVodAsset;
    /**
     * Set by the action-list response and read by getPlaybackContexts and getMediaFilesId, so
     * those may run only after that response arrives.
     */
    private AssetActionListResponse mActionListResult;

    private CTVRetryPolicy mRetryPolicy;
    private KalturaDrmVodUrlsThreadCallback mListener;

    public KalturaDRMVodPlaybackUrlThread(CTVVodAsset vodAsset, boolean isPreview, KalturaDRMVodPlaybackUrlThread.KalturaDrmVodUrlsThreadCallback listener) {
        mVodAsset = vodAsset;
        mIsPreview = isPreview;
        mListener = listener;

        // One retry with zero delay. The policy is released in notifyResult.
        mRetryPolicy = CTVRetryPolicy.create(1,0);
        mRetryPolicy.setRetryPolicyCallback(this);
    }

    @Override
    public void run() {

        // TODO : mIsPreview support

        getAssetActionList();

    }

    private void getAssetActionList () {

        // A missing login or a missing asset is reported as its own error with no URL, before any
        // request is sent.
        if (!LoginFlowManager.getInstance().isLoggedIn()) {
            notifyResult(null, null, KalturaDRMError.NOT_LOGED_IN, null);
            return;
        }

        if (mVodAsset == null) {
            notifyResult(null, null, KalturaDRMError.VOD_NOT_FOUND, null);
            return;
        }

        // The API version and ks come from the login flow's stored responses, so login must
        // already have completed.
        String apiVersion = LoginFlowManager.getInstance().getServeByDeviceResponse().getParams().getApiVersion();
        String ks = LoginFlowManager.getInstance().getAnonymousLoginResponse().getResult().getKs();
        // Uses the first value of the AMS::Asset_ID metadata entry. For an id X, the filter below
        // becomes externalId='X'.
        String titleId = mVodAsset.getVodDetails().getTitleMetadata().get("AMS::Asset_ID").get(0);

        KalturaActionListFilter filter = new KalturaActionListFilter("KalturaSearchAssetFilter", "externalId='" + titleId +"'");

        AssetActionListController assetActionListController = new AssetActionListController(apiVersion, ks, filter);
        // This object receives both responses, and onSuccess tells them apart by response type.
        assetActionListController.setListener(this);
        assetActionListController.start();
    }

    private void getPlaybackContexts() {

        String apiVersion = LoginFlowManager.getInstance().getServeByDeviceResponse().getParams().getApiVersion();
        String ks = LoginFlowManager.getInstance().getAnonymousLoginResponse().getResult().getKs();

        // Only the first asset is used, after onSuccess has rejected a zero total count.
        int assetId = mActionListResult.getResult().getMediaAssetList().get(0).getId();

        String mediaFilesId = getMediaFilesId();

        AssetPlaybackContextController assetPlaybackContextController = new AssetPlaybackContextController(apiVersion,
                ks, assetId, ASSET_TYPE, PLAYBACK, mediaFilesId);

        assetPlaybackContextController.setListener(this);
        assetPlaybackContextController.start();

    }

    /**
     * Returns the id of the first media file whose type equals the device's VOD file format. If
     * none matches, it returns an empty string, which is passed to the request unchanged.
     */
    private String getMediaFilesId() {

        List<KalturaMediaFile> mediaFileList = mActionListResult.getResult().getMediaAssetList().get(0).getMediaFiles();

        String fileVodValue = LoginFlowManager.getInstance().getServeByDeviceResponse().getParams().getFileFormat().getVod();
        for (KalturaMediaFile mediaFile : mediaFileList) {
            // TextUtils.equals treats two nulls as equal, so a null type matches a null format.
            if (TextUtils.equals(mediaFile.getType(), fileVodValue)) {
                return String.valueOf(mediaFile.getId());
            }
        }

        return "";
    }

    private void notifyResult (final String vodUrl, final KResponseSource assetPlaybackInfo, final KalturaDRMError drmError, final Throwable throwable) {
        // Delivers the result on the main thread, whichever thread called notifyResult.
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onKalturaVodUrlsComplete(vodUrl, assetPlaybackInfo, drmError, throwable);
                    // Clearing the listener means only the first posted result reaches it.
                    mListener = null;
                }
                if(mRetryPolicy != null)
                {
                    mRetryPolicy.release();
                    mRetryPolicy = null;
                }
            }
        });
    }

    public void onSuccess(CTVResponse response) {
        CTVLogUtils.d(TAG, response.getResponseType().toString());
        switch (response.getResponseType()) {
            case KALTURA_ASSET_ACTION_LIST: {
                CTVLogUtils.d(TAG, response.getResponse().toString());

                // Stored before the checks so getPlaybackContexts can read it afterwards.
                mActionListResult = (AssetActionListResponse) response.getResponse();

                // A failed or empty action list ends the flow here with a specific error and no
                // URL.
                if (mActionListResult.hasError()) {
                    CTVLogUtils.d(TAG, mActionListResult.getErrorMessage());
                    notifyResult(null,null,KalturaDRMError.GET_ACTION_LIST_ERROR,null);
                    return;
                }

                if (mActionListResult.getResult().getTotalCount() == 0) {
                    notifyResult(null,null,KalturaDRMError.VOD_NOT_FOUND,null);
                    return;
                }

                getPlaybackContexts();

                break;
            }

            case KALTURA_GET_PLAYBACK_CONTENT: {
                CTVLogUtils.d(TAG, response.getResponse().toString());

                AssetPlaybackContextResponse contextResponse = (AssetPlaybackContextResponse)response.getResponse();

                if (contextResponse.hasError()) {
                    CTVLogUtils.d(TAG, contextResponse.getErrorMessage());
                    // A context error is reported with no URL, source, error code or throwable.
                    notifyResult(null,null,null,null);
                }
                else {
                    List<KResponseSource> responseSourceList = contextResponse.getResult().getSourceList();

                    if(responseSourceList != null && !responseSourceList.isEmpty())
                    {
                        KResponseSource source = responseSourceList.get(0);
                        // Only a first source with at least one DRM entry is accepted. A null or
                        // empty list, or a source without DRM, falls through to the empty result
                        // below.
                        if (source.getDrm().size() > 0)
                        {
                            notifyResult(source.getUrl(), source, null, null);
                            // Leaving the switch here skips the fallback notifyResult.
                            break;
                        }
                    }
                    notifyResult(null,null,null,null);
                }

                break;
            }
        }
    }

    @Override
    public void executeRetry(@Nullable Object retryObject) {

    }

    public void onError(CTVResponseType type, Throwable t) {
        CTVLogUtils.d("Kaltura", "onError " + type);

        // A failure of either request surfaces only as the throwable, with a null error code.
        notifyResult(null, null, null, t);
    }

    public  interface KalturaDrmVodUrlsThreadCallback {
        void onKalturaVodUrlsComplete (String vodUrl, KResponseSource assetPlaybackInfo, KalturaDRMError drmError, Throwable throwable);
    }
}
