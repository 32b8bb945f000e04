/*
 * A player overlay whose top and bottom panels slide in and out, with an auto-hide after five
 * seconds, a playback seek bar, a volume seek bar tied to the system music stream and an
 * expandable details panel. The slide animators are built after the first layout pass. The bottom
 * animator reports to this class, which moves an AnimationStatus through OPENING, OPEN, CLOSING
 * and CLOSE and tells the InfoBarListener. While the bar animates or is open, a Timer asks the
 * listener once a second to refresh the seek bar. destroy stops the timer and unregisters the
 * settings observer.
 */
package com.norrira.cellcomtv.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.AccessibilityUtils;
import com.norrira.cellcomtv.utils.AnimationUtils;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CTVInfoBar extends RelativeLayout implements View.OnClickListener, Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Current slide state; show, hide and toggle branch on it, and the bottom animator's callbacks
     * advance it.
     */
    private AnimationStatus mAnimationStatus;
    private ObjectAnimator mTopAnimator;
    private ObjectAnimator mBottomAnimator;
    private LinearLayout mTopContainer;
    private LinearLayout mBottomContainer;
    private CTVTextView mClose;
    private ImageView mPlayPause;
    private CTVTextView mAssetInfoName;
    private CTVTextView mDurationFromStart;
    private CTVTextView mDurationToEnd;
    private SeekBar mDurationSeekBar;
    private SeekBar mVolumeSeekBar;
    private InfoBarListener mListener;
    private ImageView mMoreDetailsButton;
    private LinearLayout mMoreDetailsContainer;
    private CTVTextView mMoreDetailsTitle;
    private CTVTextView mMoreDetailsContent;
    /**
     * When true, taps on the background no longer toggle the bar; direct calls to show and hide
     * still work.
     */
    private boolean mLock = false;
    /**
     * Set by onAnimationCancel and cleared on the next start, so a cancelled slide does not
     * advance mAnimationStatus in onAnimationEnd.
     */
    private boolean mAnimationCanceled = false;
    private AudioManager mAudioManager;
    /**
     * True while the details panel is expanded; a background tap or hide collapses it first.
     */
    private boolean detailsOpen;

    private Handler mCloseInfoHandler;
    private Runnable mCloseInfoRunnable;

    private Runnable mAccessibilityCloseRunnable;

    /**
     * Auto-hide delay in milliseconds, five seconds.
     */
    private static final int CLOSE_INFO_START_DELAY = 5000;

    public static final int ANIMATION_DURATION_OPEN = 250;
    /**
     * Mirrors the last state passed to updatePlayerState and decides whether the play/pause button
     * asks to play or to pause.
     */
    private boolean mCurrentlyPlayingMode;
    public static final int DETAILS_OPEN_ANIMATION_DURATION = 200;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * False only when the duration views are GONE, in which case startTimer does nothing.
     */
    private boolean mNeedCountDownTimer;
    private SettingsContentObserver mSettingsContentObserver;


    public CTVInfoBar(Context context) {
        this(context, null);
    }

    public CTVInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTVInfoBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAnimationStatus = AnimationStatus.CLOSE;
        mWasPlayingBeforeSeek = false;
        inflate(getContext(), R.layout.ctv_info_bar_layout, this);
        mNeedCountDownTimer = true;
        mCurrentlyPlayingMode = true;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        initView();
        // The volume bar uses the music stream's own 0..max range, so progress maps one to one
        // onto volume steps.
        mVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mDurationSeekBar.setOnSeekBarChangeListener(this);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);
        // The auto-hide and its cancel both go through this handler with the same runnable, so
        // removeCallbacks finds the pending hide.
        mCloseInfoHandler = new Handler();
        mCloseInfoRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        mAccessibilityCloseRunnable = new Runnable() {
            @Override
            public void run() {
                AccessibilityUtils.requestFocus(getContext(), mClose);
            }
        };

        // Heights are known only after layout, so each panel is moved off-screen by its own height
        // and its animator is built from there to 0. The listener removes itself so later layouts
        // don't push the panel back out. For a 120 px top panel the animator runs from -120 to 0.
        mTopContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTopContainer.setTranslationY(-mTopContainer.getHeight());
                mTopContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, View.TRANSLATION_Y, -mTopContainer.getHeight(), 0);
                mTopAnimator.setDuration(ANIMATION_DURATION_OPEN);
            }
        });

        mBottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomContainer.setTranslationY(mBottomContainer.getHeight());
                mBottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, View.TRANSLATION_Y, mBottomContainer.getHeight(), 0);
                // Only the bottom animator reports to this class; both animators share a duration,
                // so its events stand for the pair.
                mBottomAnimator.addListener(CTVInfoBar.this);
                mBottomAnimator.setDuration(ANIMATION_DURATION_OPEN);
            }
        });

        findViewById(R.id.info_bar_container).setOnClickListener(this);
        mClose.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        ((ViewGroup) mMoreDetailsButton.getParent()).setOnClickListener(this);
        mMoreDetailsButton.setOnClickListener(this);
        mDurationFromStart.setOnClickListener(null);
        mDurationToEnd.setOnClickListener(null);

        mSettingsContentObserver = new SettingsContentObserver(new Handler());
        // notifyForDescendants is true, so a change to any system setting, not only volume,
        // reaches the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
    }

    private void initView() {
        mClose = findViewById(R.id.info_bar_close_button);
        mDurationFromStart = findViewById(R.id.tv_info_bar_duration_from_start);
        mDurationToEnd = findViewById(R.id.tv_info_bar_duration_to_end);
        mDurationSeekBar = findViewById(R.id.info_bar_duration_seek_bar);
        mTopContainer = findViewById(R.id.info_bar_top_container);
        mAssetInfoName = findViewById(R.id.info_bar_asset_name);
        mMoreDetailsButton = findViewById(R.id.info_bar_btn_more_details);
        mMoreDetailsContainer = findViewById(R.id.info_bar_details_container);
        mMoreDetailsTitle = findViewById(R.id.info_bar_more_details_title);
        mMoreDetailsContent = findViewById(R.id.info_bar_more_details_content);
        // Outside tablet layouts the details button's parent is hidden, so the details panel
        // cannot be opened there.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            ((ViewGroup) mMoreDetailsButton.getParent()).setVisibility(GONE);
        }
        mBottomContainer = findViewById(R.id.info_bar_bottom_container);
        mPlayPause = findViewById(R.id.info_bar_btn_play_pause);
        mVolumeSeekBar = findViewById(R.id.info_bar_volume_seek_bar);
    }

    public void updatePlayerState(boolean isPlaying) {
        // UPDATE PLAY OR PAUSE BUTTON
        if (isPlaying) {
            mPlayPause.setImageResource(R.drawable.pause_bottom);
            mCurrentlyPlayingMode = true;
        } else {
            mPlayPause.setImageResource(R.drawable.icon_play);
            mCurrentlyPlayingMode = false;
        }
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mAnimationCanceled = false;
        // This runs on both open and close starts, so the seek bar keeps updating during the close
        // slide until onAnimationEnd stops the timer.
        startTimer();
        if (mAnimationStatus == AnimationStatus.OPENING && mListener != null) {
            mListener.onBarOpening();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A finished close stops the timer and reports onBarClosed, and a finished open reports
        // onBarOpened; neither happens after a cancel.
        if (!mAnimationCanceled) {
            if (mAnimationStatus == AnimationStatus.CLOSING) {
                mAnimationStatus = AnimationStatus.CLOSE;
                stopTimer();
                if (mListener != null) {
                    mListener.onBarClosed();
                }
            } else if (mAnimationStatus == AnimationStatus.OPENING) {
                mAnimationStatus = AnimationStatus.OPEN;
                if (mListener != null) {
                    mListener.onBarOpened();
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mAnimationCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setInfoTitle(String assetTitle, String assetDetails) {
        mAssetInfoName.setText(assetTitle);
        mMoreDetailsTitle.setText(assetTitle);
        // Leading newlines are stripped first, then leading spaces, so two newlines followed by
        // two spaces before "Plot" leave just "Plot".
        while (assetDetails.startsWith("\n")) {
            assetDetails = assetDetails.replaceFirst("\n", "");
        }
        while (assetDetails.startsWith(" ")) {
            assetDetails = assetDetails.replaceFirst(" ", "");
        }
        mMoreDetailsContent.setText(assetDetails);
    }

    public void setPlayPauseVisibility(int visibility) {
        mPlayPause.setVisibility(visibility);
    }

    public void setDurationSeekBarVisibility(int visibility) {
        mDurationSeekBar.setVisibility(visibility);
        mDurationToEnd.setVisibility(visibility);
        mDurationFromStart.setVisibility(visibility);
        // INVISIBLE still counts as needed, so the timer keeps ticking for duration views that are
        // hidden but still laid out.
        mNeedCountDownTimer = visibility != GONE;
    }

    /**
     * Play state captured when a drag starts and restored when it ends.
     */
    private boolean mWasPlayingBeforeSeek = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Auto-hide is held off for the whole drag and rearmed in onStopTrackingTouch.
        cancelCloseHandler();
        mWasPlayingBeforeSeek = mCurrentlyPlayingMode;
        if (seekBar == mDurationSeekBar) {
            // Ticks stop so timer-driven updates don't move the thumb under the finger, and
            // playback pauses while scrubbing.
            stopTimer();
            if (mListener != null) {
                mListener.togglePlayerActivityState(false); //pause
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startCloseHandler();
        if (seekBar == mDurationSeekBar) {
            startTimer();
            if (mListener != null) {
                mListener.togglePlayerActivityState(mWasPlayingBeforeSeek); // stay paused if was paused before seek, play if was playing
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mVolumeSeekBar) {
            // Volume follows every progress change, including the observer's setProgress, which
            // writes back the value it just read; flags 0 shows no system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        } else if (seekBar == mDurationSeekBar) {
            // Only user drags seek, so the timer's setProgress calls never trigger seeks.
            if (fromUser) {
                if (mListener != null) {
                    mListener.seekToPosition(progress);
                }
            }
        }
    }

    public void fillBackgroundSeekBar(int currentPosition, int duration) {
        // A zero position or duration leaves the bar and the text as they were.
        if (mDurationSeekBar == null || currentPosition == 0 || duration == 0)
            return;

        // Max is set before progress because SeekBar clamps progress to its current max; a
        // position of 90000 against an old max of 60000 would stick at 60000.
        mDurationSeekBar.setMax(duration);
        mDurationSeekBar.setProgress(currentPosition);
        updateDurationTimeText(currentPosition, duration);
    }

    public void updateDurationTimeText(final int current, final int duration) {
        if (mDurationToEnd != null) {
            // Both values arrive in milliseconds and are cut to whole seconds, so 65400 ms becomes
            // 65.
            mDurationToEnd.setText(CTVTimeUtils.getDurationMinusProgressString(current / 1000, duration / 1000));
        }

        if (mDurationFromStart != null) {
            mDurationFromStart.setText(CTVTimeUtils.getProgressAndDurationStringFromSeconds(current / 1000, duration / 1000)[1]);
        }
    }

    public void setListener(InfoBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_bar_btn_play_pause:
                // The button acts opposite to the current mode, so a tap while playing asks to
                // pause.
                boolean isPlayBtnClicked = !mCurrentlyPlayingMode;
                onPlayPauseClick(isPlayBtnClicked, true);
                break;
            case R.id.info_bar_close_button:
                onCloseClick();
                break;
            // The details button and the view with the container id both toggle the details panel.
            case R.id.info_bar_btn_more_details:
            case R.id.info_bar_btn_more_details_container:
                toggleDetailsEntranceAnimation();
                break;
            // A tap elsewhere on the bar's background toggles the whole bar.
            case R.id.info_bar_container:
                toggle();
                break;
        }

    }

    private void toggleDetailsEntranceAnimation() {
        if (detailsOpen) {
            startDetailsEntranceAnimation(false);
        } else {
            startDetailsEntranceAnimation(true);
        }
    }

    private void startDetailsEntranceAnimation(boolean show) {

        if (show) {
            detailsOpen = true;
            cancelCloseHandler();
            // Rotation is relative, +45 to open and -45 to close, so each open and close pair
            // returns the button to its earlier angle.
            float targetRotation = mMoreDetailsButton.getRotation() + 45.0f;
            mMoreDetailsButton.animate().rotation(targetRotation).setDuration(DETAILS_OPEN_ANIMATION_DURATION).start();
            AnimationUtils.expandHeight(mMoreDetailsContainer);
            // Opening restarts the auto-hide so the expanded panel gets the full five seconds.
            startCloseHandler();
        } else {
            detailsOpen = false;
            float targetRotation = mMoreDetailsButton.getRotation() - 45.0f;
            mMoreDetailsButton.animate().rotation(targetRotation).setDuration(DETAILS_OPEN_ANIMATION_DURATION).start();
            AnimationUtils.collapseHeight(mMoreDetailsContainer);
            // detailsOpen is cleared before hide, so hide's own details check does not loop back
            // here; collapsing the details also slides the whole bar away.
            hide();
        }
    }

    public void onPlayPauseClick(boolean shouldPlayVideo, boolean callListener) {
        // Ignored while detached; otherwise the auto-hide restarts from this tap.
        if (!isAttachedToWindow()) {
            return;
        }
        cancelCloseHandler();

        // With callListener false only the auto-hide timer is reset, and no play or pause is
        // requested.
        if (callListener && mListener != null) {
            if (shouldPlayVideo) {
                mListener.onPlayVideoClicked();
            } else {
                mListener.onPauseVideoClicked();
            }
        }
        startCloseHandler();
    }

    private void startCloseHandler() {
        // Each call adds another post; cancelCloseHandler removes every pending post of this
        // runnable, which is why most callers cancel first.
        mCloseInfoHandler.postDelayed(mCloseInfoRunnable, CLOSE_INFO_START_DELAY);
    }

    private void onCloseClick() {
        if (mListener != null) {
            mListener.onCloseClick();
        }
    }

    private void toggle() {
        // The lock blocks background taps, and open details are collapsed first, which also hides
        // the bar.
        if (mLock) {
            return;
        }
        if (detailsOpen) {
            startDetailsEntranceAnimation(false);
            return;
        }
        switch (mAnimationStatus) {
            // A bar in mid-slide is sent the other way.
            case OPEN:
            case OPENING:
                hide();
                break;
            case CLOSE:
            case CLOSING:
                show();
                break;
        }
    }

    public void show() {
        // Only a fully open bar is skipped; during OPENING or CLOSING both animators are started
        // again.
        if (mAnimationStatus == AnimationStatus.OPEN) {
            return;
        }
        // After one second, focus moves to the close button for accessibility; hide removes this
        // post if it comes first.
        NorriraTvSDK.getMainHandler().postDelayed(mAccessibilityCloseRunnable, 1000);
        cancelCloseHandler();
        // Before the first layout the animators don't exist, so the status stays as it was.
        if (hasView()) {
            mAnimationStatus = AnimationStatus.OPENING;
            mBottomAnimator.start();
            mTopAnimator.start();
            startCloseHandler(); // reset the close handler
        }
    }

    public void hide() {
        if (mAnimationStatus == AnimationStatus.CLOSE) {
            return;
        }
        NorriraTvSDK.getMainHandler().removeCallbacks(mAccessibilityCloseRunnable);
        cancelCloseHandler();
        if (hasView()) {
            // A second hide during CLOSING does not reverse again, which would send the panels
            // back in.
            if (mAnimationStatus != AnimationStatus.CLOSING) {
                mAnimationStatus = AnimationStatus.CLOSING;
                mTopAnimator.reverse();
                mBottomAnimator.reverse();
            }
            if (detailsOpen) {
                startDetailsEntranceAnimation(false);
            }
        }
    }

    private void cancelCloseHandler() {
        mCloseInfoHandler.removeCallbacks(mCloseInfoRunnable);
    }

    private boolean hasView() {
        // True once the top animator is built, until destroy clears mBottomContainer.
        return mTopAnimator != null && mBottomContainer != null;
    }

    /**
     * Stops the timer and the auto-hide and unregisters the observer registered in init; with
     * mBottomContainer cleared, show and hide skip the slide afterwards.
     */
    public void destroy() {
        cancelCloseHandler();
        stopTimer();
        getContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        mClose = null;
        mTopContainer = null;
        mBottomContainer = null;
    }

    public void startTimer() {
        if (!mNeedCountDownTimer) {
            return;
        }
        // Cancel any running timer so it is not orphaned by the new one
        stopTimer();
        // A cancelled Timer cannot schedule again, so each start builds a new one. The first tick
        // runs at once, then every 1000 ms; the task runs on the Timer's thread and posts to the
        // main handler before touching the listener.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                NorriraTvSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.updateSeekBar();
                        }
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void stopTimer() {
        // Either field may already be null; both are cleared so the next startTimer begins fresh.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Keeps the volume bar in line with the music stream after changes made elsewhere, and
     * restarts the auto-hide; if the bar is closed, the hide that follows returns at once.
     */
    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            cancelCloseHandler();
            if (mVolumeSeekBar != null) {
                mVolumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            startCloseHandler();
        }
    }


    /**
     * CLOSE and OPEN are settled states; OPENING and CLOSING last until the bottom animator ends.
     */
    private enum AnimationStatus {
        OPEN,
        CLOSE,
        OPENING,
        CLOSING
    }

    /**
     * Its callbacks come from clicks, seek bar events, animator events and timer ticks posted
     * through the main handler.
     */
    public interface InfoBarListener {
        void onCloseClick();

        void onPlayVideoClicked();

        void onPauseVideoClicked();

        void onBarOpening();

        void onBarOpened();

        void onBarClosed();

        void updateSeekBar();

        void seekToPosition(int progress);

        void togglePlayerActivityState(boolean shouldPlay);
    }
}
