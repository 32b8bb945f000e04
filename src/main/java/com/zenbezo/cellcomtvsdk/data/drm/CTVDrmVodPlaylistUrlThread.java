/*
 * Resolves a DRM playlist URL for a VOD program on a background thread, through two chained
 * asynchronous requests. run settles on a program (the one given, or one chosen from the playlist
 * list) and requests its playback info with CTVPlaybackInfoController. When that succeeds, a
 * further thread reads the program's first VOD id and requests VOD details with
 * CTVVodDetailsController. onSuccess and onError dispatch on the response type: PLAYBACK_INFO for
 * the first step, and PROMOTIONS for a response carrying CTVVODDetails. The details are wrapped in
 * a new CTVVodAsset and passed with the stored playback info to CTVUrlsUtils, which builds the
 * URL; results leave through notifyResult.
 */
package com.zenbezo.cellcomtvsdk.data.drm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVODProgramAttributes;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVVodDetailsController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVPlaybackInfoController;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVUrlsUtils;

import java.util.List;
import java.util.Map;

class CTVDrmVodPlaylistUrlThread extends Thread implements ICTVResponse<Map<String, Object>> {

    private static final String TAG = CTVDrmVodPlaylistUrlThread.class.getSimpleName();

    /**
     * May be null at construction, in which case run fills it from mPlaylistProgramList;
     * parseResult later reads its attributes.
     */
    private CTVEPGProgram mEpgProgram;

    private String mPlaylistId;
    private List<CTVEPGProgram> mPlaylistProgramList;
    private boolean mAddPostfix;

    /**
     * Written on the helper thread started in onSuccess, then read by parseResult and again by
     * parseVodDetails when the details arrive.
     */
    private Map<String, Object> mPlaylistPlaybackInfo;

    /**
     * Cleared on the main thread after the first delivery, so later notifyResult posts reach no
     * one.
     */
    private DrmPlaylistUrlThreadCallback mListener;

    public CTVDrmVodPlaylistUrlThread(@Nullable CTVEPGProgram epgProgram, @Nullable String playlistId,
                                      List<CTVEPGProgram> playlistProgramList,
                                      boolean addPostfix,
                                      DrmPlaylistUrlThreadCallback listener) {
        mEpgProgram = epgProgram;
        mPlaylistId = playlistId;
        mPlaylistProgramList = playlistProgramList;
        mAddPostfix = addPostfix;
        mListener = listener;
    }

    @Override
    public void run() {
        //try to match epgId to the relevant epg
        long currentTime = CTVTimeUtils.getCurrentLocalTime();
        // Takes the first entry whose start time is strictly before now, so list order decides the
        // pick: at 11:30, with entries starting at 10:00 and then 11:00, the 10:00 entry wins; an
        // entry starting exactly now is skipped.
        if (mEpgProgram == null && mPlaylistProgramList != null) {
            for (CTVEPGProgram ctvEPGProgram : mPlaylistProgramList) {
                if (currentTime - ctvEPGProgram.getStartTime() > 0) {
                    mEpgProgram = ctvEPGProgram;
                    break;
                }
            }
        }
        // With no program found, no request is made and CURRENT_PROGRAM_NOT_EXIST is reported.
        if (mEpgProgram != null) {
            new CTVPlaybackInfoController(mEpgProgram)
                    .setListener(this)
                    .start();
        } else {
            notifyResult(null, CTVDRMError.CURRENT_PROGRAM_NOT_EXIST);
        }
    }

    @Override
    public void onSuccess(final CTVResponse<Map<String, Object>> result) {
        switch (result.getResponseType()) {
            case PLAYBACK_INFO:
                // The playback info is stored and parsed on a fresh thread instead of inside the
                // callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mPlaylistPlaybackInfo = result.getResponse();
                        parseResult();
                    }
                }).start();
                break;
            case PROMOTIONS:
                Object response = result.getResponse();
                if (response instanceof CTVVODDetails) {
                    parseVodDetails((CTVVODDetails) response, null);
                }
                break;
        }
    }

    private void parseResult() {
        if (mPlaylistPlaybackInfo != null) {
            // mEpgProgram is non-null here, because playback info is only requested after run has
            // set it.
            CTVVODProgramAttributes vodProgramAttributes = mEpgProgram.getAttributes();
            if (vodProgramAttributes != null) {
                final List<String> vodIds = vodProgramAttributes.getVodId();
                if (vodIds != null && vodIds.size() > 0) {
                    // Only the first VOD id is used; an empty first id is reported as
                    // PLAYBACK_INFO_DOESNT_EXISTS rather than NO_VOD_ID_IN_PROGRAM.
                    final String vdmsVodId = vodIds.get(0);
                    if (!TextUtils.isEmpty(vdmsVodId)) {
                        //get vod details to get the asset
                        CTVVodDetailsController controller = new CTVVodDetailsController(vdmsVodId);
                        controller.setListener(CTVDrmVodPlaylistUrlThread.this);
                        controller.start();
                    } else {
                        //failed to get playback info
                        notifyResult(null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS);
                    }
                } else {
                    //failed to get vdms from epg
                    notifyResult(null, CTVDRMError.NO_VOD_ID_IN_PROGRAM);
                }
            } else {
                //failed to get playback info
                notifyResult(null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS);
            }

        } else {
            //failed to get playback info
            notifyResult(null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS);
        }
    }

    private void parseVodDetails(CTVVODDetails vodDetails, @Nullable Throwable throwable) {
        // Reached with null when the details request fails; this reports error NONE with no URL
        // and no asset, but still passes the cause along.
        if (vodDetails == null) {
            //ignore, couldn't create fake asset
            notifyResult(null, CTVDRMError.NONE, throwable, null);
            return;
        }

        // The asset holds only the details; checkConcurrency is given it together with the
        // playback info and playlist id before the URL is fetched.
        CTVVodAsset fakeAsset = new CTVVodAsset();
        fakeAsset.setVodDetails(vodDetails);
        CTVUrlsUtils.checkConcurrency(mPlaylistPlaybackInfo, fakeAsset, mPlaylistId);
        String strPlaylistUrl = CTVUrlsUtils.fetchUrlFromPlaybackInfo(fakeAsset, mPlaylistPlaybackInfo, mAddPostfix);
        // A null or empty URL becomes PLAYBACK_INFO_DOESNT_EXISTS, and the asset is then not
        // handed to the listener.
        if (!TextUtils.isEmpty(strPlaylistUrl)) {
            notifyResult(strPlaylistUrl, CTVDRMError.NONE, throwable, fakeAsset);
        } else {
            //no playlist url
            notifyResult(null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS, throwable, null);
        }
    }

    @Override
    public void onError(CTVResponseType responseType, @Nullable Throwable cause) {
        // Response types other than these two are ignored, and nothing is reported for them.
        switch (responseType) {
            case PLAYBACK_INFO:
                notifyResult(null, CTVDRMError.PLAYBACK_INFO_DOESNT_EXISTS, cause, null);
                break;
            case PROMOTIONS:
                parseVodDetails(null, cause);
                break;
        }
    }

    public interface DrmPlaylistUrlThreadCallback {
        void onDrmPlaylistUrlComplete(@Nullable String vodPlaylistUrl, @NonNull CTVDRMError ctvdrmError, @Nullable Throwable cause, CTVVodAsset fakeAsset);
    }

    private void notifyResult(@Nullable final String vodPlaylistUrl, @NonNull final CTVDRMError ctvdrmError) {
        notifyResult(vodPlaylistUrl, ctvdrmError, null, null);
    }

    private void notifyResult(@Nullable final String vodPlaylistUrl, @NonNull final CTVDRMError ctvdrmError,
                              @Nullable final Throwable cause, final CTVVodAsset fakeAsset) {
        // Delivery always happens on the main handler; because the listener check and clear also
        // run there, the callback fires at most once per instance.
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDrmPlaylistUrlComplete(vodPlaylistUrl, ctvdrmError, cause, fakeAsset);
                    mListener = null;
                }
            }
        });
    }
}
