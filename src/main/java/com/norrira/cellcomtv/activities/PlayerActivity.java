/*
 * Plays one item chosen from the intent extras, or a season episode by episode. onCreate picks a
 * PlayerMode, and loadContent resets the player and fetches a URL through CTVDRMManager, adding
 * KalturaDRMManager for non-trailer VOD on multi-DRM devices. askBookmarkOrPlay may put the
 * bookmark dialog in between, and play prepares the VOPlayer asynchronously, after which
 * onPrepared seeks and starts it. mUrl, mBookmark and mStartPosition carry state across these
 * asynchronous steps, and each loadContent resets the first two. A failed fetch or playback ends
 * through finishWithError, and progress is saved when the screen is finishing or an episode
 * completes.
 */
package com.norrira.cellcomtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.data.DataManager;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.enums.PlayerMode;
import com.norrira.cellcomtv.fragments.dialogs.BookmarkDialogFragment;
import com.norrira.cellcomtv.kantar_sdk.CTVSpringStreamsActivity;
import com.norrira.cellcomtv.kantar_sdk.CTVVideoViewAdapter;
import com.norrira.cellcomtv.models.InfoBarMovieItem;
import com.norrira.cellcomtv.models.SeasonAssetWithEpisodesAssets;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVInfoBar;
import com.viaccessorca.exceptions.VOException;
import com.viaccessorca.voplayer.VOPlayer;
import com.viaccessorca.voplayer.VOSurfaceView;
import com.zenbezo.cellcomtvsdk.data.CTVLastWatchedManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.drm.CTVDRMManager;
import com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMProviderState;
import com.zenbezo.cellcomtvsdk.kaltura.data.drm.KalturaDRMManager;
import com.zenbezo.cellcomtvsdk.kaltura.enums.KalturaDRMError;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.KResponseSource;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player screen. MainActivity.startPlay starts it for result 1204 with a channel, a VOD asset
 * (or its trailer), a season's episodes (from DataManager) or a recording. The SDK's DRM managers
 * give the URL (VOD: playback info, then the Kaltura DRM source on multi-DRM devices, trailers
 * excepted), the player plays it under the info bar, and a failure ends the screen with RESULT_OK,
 * "DRM_ERROR" and "ERROR_TYPE", which MainActivity shows as a dialog. A saved position asks the
 * bookmark dialog; leaving saves the position and the last-watched list.
 */
public class PlayerActivity extends CTVSpringStreamsActivity implements CTVInfoBar.InfoBarListener,
        BookmarkDialogFragment.BookmarkDialogCallback, CTVVideoViewAdapter.VideoViewAdapterCallback,
        VOPlayer.OnPreparedListener, VOPlayer.OnCompletionListener, VOPlayer.OnErrorListener, CTVDRMManager.DrmConnectivityCallback {

    /**
     * Created once in onCreate and reset before every new source rather than recreated; it is
     * released only in onDestroy.
     */
    VOPlayer mPlayer;
    private VOSurfaceView mSurfaceView;
    private CTVInfoBar mInfoBar;
    private View mProgress;
    /**
     * The measurement adapter around the player and surface; startTracking replaces it and
     * onDestroy releases it.
     */
    private CTVVideoViewAdapter mAdapter;
    /**
     * Kept in fields so cancelFetches can cancel an in-flight URL request when new content loads
     * or the screen is destroyed.
     */
    private CTVDRMManager mDrmManager;
    private KalturaDRMManager mKalturaManager;

    /**
     * Stays UNKNOWN when no extra matched, which makes loadContent close the screen.
     */
    private PlayerMode mMode = PlayerMode.UNKNOWN;
    private CTVAbsChannel mChannel;
    private CTVVodAsset mVodAsset;
    /**
     * Built with the copy constructor from the season DataManager holds. It is set only when the
     * intent asks for it and DataManager has one.
     */
    private SeasonAssetWithEpisodesAssets mSeason;
    private boolean mPlayAll;
    private CTVRecording mRecording;

    private String mUrl;
    /** Saved position of the content in seconds; 0 when none. */
    private long mBookmark;
    /** Where the prepared stream starts, in milliseconds. */
    private int mStartPosition;
    /**
     * Set by the info bar's pause button, so onPrepared and onResume do not restart a stream the
     * viewer paused.
     */
    private boolean mPausedByUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mSurfaceView = findViewById(R.id.player_surface_view);
        mInfoBar = findViewById(R.id.player_info_bar);
        mProgress = findViewById(R.id.player_progress_bar);
        mInfoBar.setListener(this);
        mPlayer = new VOPlayer(this);
        mPlayer.setDisplay(mSurfaceView.getHolder());
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);

        Intent intent = getIntent();
        mChannel = intent.getParcelableExtra("extra_channel");
        mRecording = intent.getParcelableExtra("extra_recording");
        // The season comes from DataManager, not from the intent; the boolean extra only says to
        // use it. A null season in DataManager falls back to extra_vod_asset.
        if (intent.getBooleanExtra("extra_season_asset_with_episodes_assets", false)
                && DataManager.getInstance().getSeasonAssetWithEpisodesAssets() != null) {
            mSeason = new SeasonAssetWithEpisodesAssets(DataManager.getInstance().getSeasonAssetWithEpisodesAssets());
            mPlayAll = intent.getBooleanExtra("extra_season_play_all_episodes", false);
        }
        mVodAsset = mSeason != null ? mSeason.getCurrentEpisode() : intent.getParcelableExtra("extra_vod_asset");
        // Precedence: a channel wins over a recording, which wins over a VOD asset.
        if (mChannel != null) {
            mMode = PlayerMode.LIVE;
        } else if (mRecording != null) {
            mMode = PlayerMode.RECORDING;
        } else if (mVodAsset != null) {
            // The trailer flag overrides the season, so a trailer requested with a season plays as
            // TRAILER, using the current episode as its asset.
            mMode = intent.getBooleanExtra("extra_is_trailer", false) ? PlayerMode.TRAILER : mSeason != null ? PlayerMode.VOD_EPISODE : PlayerMode.VOD_MOVIE;
        }
        loadContent();
    }

    /** Shows the content's details and asks the SDK for its URL. */
    private void loadContent() {
        if (mMode == PlayerMode.UNKNOWN) {
            finish();
            return;
        }
        // The reset stops the previous item when onCompletion loads the next episode. mUrl and
        // mBookmark are cleared so values from that item cannot reach the bookmark dialog.
        mPlayer.reset();
        mUrl = null;
        mBookmark = 0;
        mProgress.setVisibility(View.VISIBLE);
        InfoBarMovieItem item = buildInfoItem();
        // The description already ends with the runtime.
        String details = TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription();
        // Example: the description "Plot. 95 min" and the info "Drama" give "Plot. 95 min\nDrama".
        details += TextUtils.isEmpty(item.getInfo()) ? "" : "\n" + item.getInfo();
        mInfoBar.setInfoTitle(item.getTitle(), details);
        // A live stream has no fixed length, so its seek bar is hidden.
        mInfoBar.setDurationSeekBarVisibility(mMode == PlayerMode.LIVE ? View.GONE : View.VISIBLE);
        // The previous item's requests are cancelled first; mDrmManager is then replaced rather
        // than reused for the new item.
        cancelFetches();
        mDrmManager = new CTVDRMManager();
        mDrmManager.setConnectivityCallback(this);
        switch (mMode) {
            case LIVE:
                // Only a CTVSubscribedChannel carries the CTVChannelItem the URL fetch needs; any
                // other channel type ends with CHANNEL_IS_NULL.
                CTVChannelItem channel = mChannel instanceof CTVSubscribedChannel ? ((CTVSubscribedChannel) mChannel).getChannel() : null;
                if (channel == null) {
                    finishWithError(CTVDRMError.CHANNEL_IS_NULL, null);
                    return;
                }
                // The hearing-impairment provider is used only when the user's preference is on
                // and the channel has a subtitles stream; otherwise PRIMARY is used.
                boolean hearingImpaired = CTVPreferencesManager.getInstance().isUserHearingImpairment()
                        && channel.getAttributes() != null && !TextUtils.isEmpty(channel.getAttributes().getSubtitlesStream());
                mDrmManager.fetchLiveChannelUrls(channel, new CTVDRMManager.LiveChannelUrlsCallback() {
                    @Override
                    public void onLiveChannelUrlsComplete(List<String> urls, CTVDRMError drmError, CTVDRMProviderState providerState) {
                        // Only the first URL is played. An empty list or a blank first URL ends
                        // with the manager's error, and finishWithError turns a null or NONE error
                        // into CAN_NOT_GET_URL_FOR_PLAYING.
                        if (urls == null || urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
                            finishWithError(drmError, null);
                            return;
                        }
                        // The id is stored only once a URL exists, so a channel that failed to
                        // load does not become the last-watched channel.
                        CTVSharedPrefsManager.getInstance().setLastWatchedChannelId(mChannel.getChannelId());
                        // Live always starts at the live point, with no bookmark question.
                        play(urls.get(0), 0);
                    }
                }, hearingImpaired ? CTVDRMProviderState.HEARING_IMPAIRMENT : CTVDRMProviderState.PRIMARY);
                break;
            case RECORDING:
                mDrmManager.fetchUrlFromRecording(mRecording, new CTVDRMManager.RecordingUrlCallback() {
                    @Override
                    public void onRecordingUrlComplete(String url) {
                        // The recording's own bookmark, in seconds, decides whether the bookmark
                        // dialog appears.
                        mBookmark = mRecording.getBookmark();
                        askBookmarkOrPlay(url);
                    }

                    @Override
                    public void onRecordingUrlFailed(String error, Throwable throwable) {
                        // The SDK's error text and throwable are dropped, and the result carries
                        // only RECORDING_URL_FAILED.
                        finishWithError(CTVDRMError.RECORDING_URL_FAILED, null);
                    }
                });
                break;
            case TRAILER:
            case VOD_MOVIE:
            case VOD_EPISODE:
                final boolean trailer = mMode == PlayerMode.TRAILER;
                mDrmManager.fetchPlayUrlForVodAsset(mVodAsset, trailer, true, new CTVDRMManager.VodUrlCallback() {
                    @Override
                    public void onVodUrlComplete(String vodUrl, Map<String, Object> playbackInfo, CTVDRMError drmError, Throwable throwable) {
                        if (TextUtils.isEmpty(vodUrl)) {
                            // A service the subscriber lacks is the premium-content dialog; anything else is the DRM error.
                            boolean blocked = CTVDataUtils.checkCinemaServiceBlocked(throwable);
                            // Example: a blocked throwable gives (null, PREMIUM_CONTENT);
                            // otherwise the result is (drmError, null).
                            finishWithError(blocked ? null : drmError, blocked ? ErrorType.PREMIUM_CONTENT : null);
                            return;
                        }
                        if (!trailer) {
                            // A position kept on the device (saved while offline) is newer than the backend's.
                            Object saved = playbackInfo == null ? null : playbackInfo.get("bookmark");
                            mBookmark = CTVRecordingsManager.getInstance().getLocalBookmark(mVodAsset.getId());
                            // Example: local 0 and backend 300 give 300, while local 120 and
                            // backend 300 give 120. A backend value that is not a Number leaves
                            // the local one.
                            mBookmark = mBookmark == 0 && saved instanceof Number ? ((Number) saved).longValue() : mBookmark;
                        }
                        // Trailers skip the bookmark lookup, so mBookmark stays 0 and they never
                        // ask where to start.
                        if (trailer || !CTVDataUtils.isDeviceMultiDrmEnabled()) {
                            askBookmarkOrPlay(vodUrl);
                            return;
                        }
                        // On multi-DRM devices the first URL is not played; only the URL from this
                        // second request is. The bookmark found above still applies.
                        mKalturaManager = new KalturaDRMManager();
                        mKalturaManager.fetchPlayUrlForVodAsset(mVodAsset, false, new KalturaDRMManager.VodUrlCallback() {
                            @Override
                            public void onVodUrlComplete(String drmUrl, KResponseSource source, KalturaDRMError error, Throwable t) {
                                if (TextUtils.isEmpty(drmUrl)) {
                                    // The KalturaDRMManager error and throwable are not passed on;
                                    // the result is always CAN_NOT_GET_URL_FOR_PLAYING.
                                    finishWithError(CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING, null);
                                } else {
                                    askBookmarkOrPlay(drmUrl);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Builds the info bar's title, description, info line, image and runtime for each mode. Live
     * uses the channel name and the current program title, and a recording uses its program info.
     * VOD uses the VODAssetInfoUtils strings, falling back to the raw title when details or
     * formatted titles are missing.
     */
    private InfoBarMovieItem buildInfoItem() {
        if (mMode == PlayerMode.LIVE) {
            CTVEPGProgram program = mChannel.getCurrentProgram();
            CTVChannelItem inner = mChannel instanceof CTVSubscribedChannel ? ((CTVSubscribedChannel) mChannel).getChannel() : null;
            if (inner == null) {
                // An empty item lets loadContent reach its own CHANNEL_IS_NULL exit.
                return new InfoBarMovieItem(mMode, null, null, null, null, null);
            }
            return new InfoBarMovieItem(mMode, inner.getName(), program == null ? null : program.getTitle(""), null, mChannel.getImageUrl(), null);
        }
        if (mMode == PlayerMode.RECORDING) {
            boolean hasProgramInfo = mRecording.getProgramInfo() != null;
            return new InfoBarMovieItem(mMode, hasProgramInfo ? mRecording.getProgramInfo().getName() : "", hasProgramInfo ? mRecording.getProgramInfo().getProgramDescription() : null, null, null, null);
        }
        if (mVodAsset.getVodDetails() == null) {
            return new InfoBarMovieItem(mMode, mVodAsset.getTitle(), null, null, mVodAsset.getPosterUrl(), null);
        }
        String title = VODAssetInfoUtils.getTitleString(mVodAsset, false);
        if (mMode == PlayerMode.VOD_EPISODE) {
            String episode = VODAssetInfoUtils.getEpisodeTitleForPlayer(mVodAsset, " ", false);
            // An episode shows its episode title when one can be built, and the title from
            // getTitleString otherwise.
            title = episode != null ? episode : title;
        }
        String description = mMode == PlayerMode.VOD_EPISODE ? VODAssetInfoUtils.getEpisodeDescriptionText(mVodAsset, false, false)
                : VODAssetInfoUtils.getFullDescription(mVodAsset, false, false);
        return new InfoBarMovieItem(mMode, title != null ? title : mVodAsset.getTitle(), description, VODAssetInfoUtils.getInfoString(mVodAsset),
                mVodAsset.getPosterUrl(), VODAssetInfoUtils.getRunTimeString(mVodAsset, false));
    }

    /** A saved position past the start limit asks where to start; otherwise it plays from the top. */
    private void askBookmarkOrPlay(String url) {
        mUrl = url;
        // Both sides are in seconds, the same unit saveProgress compares with this limit. Example:
        // with a limit of 60, a bookmark of 300 shows the dialog and a bookmark of 30 plays from
        // 0.
        if (mBookmark > CTVPreferencesManager.getInstance().getStartLimitSuccess()) {
            // The spinner is hidden while the dialog waits; play shows it again after the choice.
            mProgress.setVisibility(View.GONE);
            BookmarkDialogFragment dialog = new BookmarkDialogFragment();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), BookmarkDialogFragment.TAG);
        } else {
            play(url, 0);
        }
    }

    @Override
    public void onBookmarkDialogResult(BookmarkDialogFragment.BookmarkDialogResult result) {
        if (result == BookmarkDialogFragment.BookmarkDialogResult.BACK) {
            finish();
        } else {
            // Seconds become milliseconds for seekTo, so a bookmark of 300 starts at 300000 ms.
            // Any result other than BACK or FROM_LAST_POSITION plays from the start.
            play(mUrl, result == BookmarkDialogFragment.BookmarkDialogResult.FROM_LAST_POSITION ? (int) (mBookmark * 1000) : 0);
        }
    }

    private void play(String url, int startPositionMs) {
        mUrl = url;
        mStartPosition = startPositionMs;
        mProgress.setVisibility(View.VISIBLE);
        // Each call starts from a reset player, whatever state the previous source left it in.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (VOException e) {
            // A source the player refuses is handled like a playback error and ends the screen the
            // same way.
            onError(mPlayer, VOPlayer.ERROR_OPEN, 0);
        }
    }

    @Override
    public void onPrepared(VOPlayer player) {
        mProgress.setVisibility(View.GONE);
        // A start position of 0 means from the start, so no seek is made.
        if (mStartPosition > 0) {
            player.seekTo(mStartPosition);
        }
        // A stream prepared after the viewer paused stays paused, and the info bar is given the
        // real state.
        if (!mPausedByUser) {
            player.start();
        }
        mInfoBar.updatePlayerState(player.isPlaying());
        startTracking();
        mInfoBar.show();
    }

    /**
     * Builds a fresh adapter each time, releasing the old one, and reports a stream named
     * android/<mode>/<id>. Example: a live channel with id 123 gives android/live/123, and an
     * episode gives android/vod_episode/<asset id>.
     */
    private void startTracking() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = new CTVVideoViewAdapter(mPlayer, mSurfaceView, this);
        Map<String, Object> properties = new HashMap<>();
        String id = mMode == PlayerMode.LIVE ? mChannel.getChannelId() : mMode == PlayerMode.RECORDING ? mRecording.getShowingId() : mVodAsset.getId();
        properties.put("stream", "android/" + mMode.name().toLowerCase() + "/" + id);
        track(mAdapter, properties);
    }

    /** At the end of an episode played with all episodes the next one follows; otherwise the screen closes. */
    @Override
    public void onCompletion(VOPlayer player) {
        // advanceToNextEpisode runs only when all episodes are playing, and a false result closes
        // the screen. Progress is saved before mVodAsset moves on, because saveProgress reads
        // mVodAsset and the player's position.
        if (mSeason != null && mPlayAll && mSeason.advanceToNextEpisode()) {
            saveProgress();
            mVodAsset = mSeason.getCurrentEpisode();
            loadContent();
        } else {
            finish();
        }
    }

    @Override
    public boolean onError(VOPlayer player, int what, int extra) {
        // Every player error maps to one of two codes by mode; what and extra are not passed on.
        finishWithError(mMode == PlayerMode.RECORDING ? CTVDRMError.RECORDING_PLAYING_FAILED : CTVDRMError.FAILED_TO_PLAY_ALL_URLS, null);
        return true;
    }

    /** The SDK's connectivity probe still fails after its retries: the play ends with the connectivity dialog. */
    @Override
    public void onDrmConnectivityIssue() {
        finishWithError(null, ErrorType.CONNECTIVITY);
    }

    private void finishWithError(CTVDRMError drmError, ErrorType errorType) {
        // A result always carries an error to show: no error at all, or NONE, becomes
        // CAN_NOT_GET_URL_FOR_PLAYING. Because && binds before ||, NONE is replaced even when an
        // errorType is given.
        if (drmError == null && errorType == null || drmError == CTVDRMError.NONE) {
            drmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
        }
        Intent data = new Intent();
        data.putExtra("DRM_ERROR", drmError);
        data.putExtra("ERROR_TYPE", errorType);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Saves where the viewer stopped (seconds; 0 near the start or the end) through the SDK's
     * bookmark calls, and adds the VOD asset to the last-watched list.
     */
    private void saveProgress() {
        // Nothing is saved for live or trailers, or before the player reports a duration.
        if (!mPlayer.isPrepared() || mPlayer.getDuration() <= 0 || mMode == PlayerMode.TRAILER || mMode == PlayerMode.LIVE) {
            return;
        }
        // Both values are in seconds. Example: at 1500000 ms of a 3000000 ms stream, position is
        // 1500 and left is 1500.
        long position = mPlayer.getCurrentPosition() / 1000, left = mPlayer.getDuration() / 1000 - position;
        CTVPreferencesManager preferences = CTVPreferencesManager.getInstance();
        if (mMode == PlayerMode.RECORDING) {
            // Recordings use their own end limit. Example: with a start limit of 60 and an end
            // limit of 120, position 30 saves 0, position 2900 of 3000 (100 left) saves 0, and
            // position 1500 saves 1500.
            long value = position < preferences.getStartLimitSuccess() || left < preferences.getNPVRBookmarkEndLimitInSec() ? 0 : position;
            CTVRecordingsManager.getInstance().setBookmarkForRecordingAsset(mRecording, mRecording.getShowingId(), value);
        } else {
            long value = position < preferences.getStartLimitSuccess() || left < preferences.getEndLimitSuccess() ? 0 : position;
            CTVRecordingsManager.getInstance().addBookmark(mVodAsset.getId(), value);
            // Every VOD play that gets this far is added to last watched, even one whose bookmark
            // is saved as 0.
            CTVLastWatchedManager.getInstance().addLastWatched(mVodAsset.getId());
        }
    }

    /**
     * mDrmManager is only cancelled because loadContent replaces it right after. mKalturaManager
     * is also cleared, since it is created only for multi-DRM VOD.
     */
    private void cancelFetches() {
        if (mDrmManager != null) {
            mDrmManager.cancel();
        }
        if (mKalturaManager != null) {
            mKalturaManager.cancel();
            mKalturaManager = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On return from the background, tracking restarts when the player is prepared and
        // getStream() returns null.
        if (mPlayer.isPrepared() && getStream() == null) {
            startTracking();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes after onPause unless the viewer had paused it.
        if (!mPausedByUser) {
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        // Progress is saved only when the screen is leaving for good, so a trip to the background
        // writes no bookmark.
        if (isFinishing()) {
            saveProgress();
        }
        mPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending URL requests are cancelled before the player they would feed is released.
        cancelFetches();
        mPlayer.release();
        if (mAdapter != null) {
            mAdapter.release();
        }
        mInfoBar.destroy();
        super.onDestroy();
    }

    @Override
    public int getPositionForKantarSdk() {
        // The position in whole seconds, for the tracking adapter.
        return mPlayer.getCurrentPosition() / 1000;
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onPlayVideoClicked() {
        togglePlayerActivityState(true);
        // The flag is updated after the toggle; onPrepared and onResume read it.
        mPausedByUser = false;
    }

    @Override
    public void onPauseVideoClicked() {
        togglePlayerActivityState(false);
        mPausedByUser = true;
    }

    @Override
    public void togglePlayerActivityState(boolean shouldPlay) {
        if (shouldPlay) {
            mPlayer.start();
        } else {
            mPlayer.pause();
        }
        mInfoBar.updatePlayerState(mPlayer.isPlaying());
    }

    @Override
    public void updateSeekBar() {
        // Both values are in milliseconds, as the player reports them.
        mInfoBar.fillBackgroundSeekBar(mPlayer.getCurrentPosition(), mPlayer.getDuration());
    }

    @Override
    public void seekToPosition(int progress) {
        // progress goes straight to seekTo, so the seek bar's scale must match the milliseconds
        // given to fillBackgroundSeekBar.
        mPlayer.seekTo(progress);
    }

    @Override
    public void onBarOpening() {
        // The seek bar is refreshed just before the bar appears, so it does not open showing an
        // old position.
        updateSeekBar();
    }

    @Override
    public void onBarOpened() {
    }

    @Override
    public void onBarClosed() {
    }
}
