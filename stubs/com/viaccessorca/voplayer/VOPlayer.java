/*
 * Stand-in for com.viaccessorca.voplayer.VOPlayer of the player SDK (not served by any registry):
 * a plain stand-in of the player device. getUniqueIdentifier gives ids that stay the same for this
 * installation (random UUIDs kept in the app's SharedPreferences, one per identifier type).
 * Playback: it takes the URL, opens it on a worker thread and reads the HLS playlist's segment
 * durations (#EXTINF; no #EXT-X-ENDLIST means live, duration 0), keeps its state (prepared,
 * playing, paused), a position that advances with SystemClock.uptimeMillis while playing, and
 * reports prepared, completion (the end of a VOD stream) and errors on the main thread. No
 * decoding, nothing drawn. Only the members the code calls.
 */
package com.viaccessorca.voplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.viaccessorca.exceptions.VOException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VOPlayer {

    public enum EUniqueIdentifierType {
        LEGACY_QUICKPLAYER_ID
    }

    /** Error kinds reported to OnErrorListener: the URL could not be opened or is no playlist. */
    public static final int ERROR_OPEN = 1, ERROR_FORMAT = 2;

    public interface OnPreparedListener {
        void onPrepared(VOPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(VOPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(VOPlayer player, int what, int extra);
    }

    private static final String PREFS = "vo_player_stand_in";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(VOPlayer.this);
            }
        }
    };
    private SurfaceHolder mDisplay;
    private String mDataSource;
    private int mDuration;
    private long mPosition, mPlayingSince;
    private boolean mPrepared, mPlaying, mReleased;
    private int mGeneration;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public VOPlayer(Context context) {
    }

    public static String getUniqueIdentifier(Context context) throws VOException {
        return getId(context, "default");
    }

    public static String getUniqueIdentifier(Context context, EUniqueIdentifierType type) throws VOException {
        return getId(context, type == null ? null : type.name());
    }

    private static synchronized String getId(Context context, String key) throws VOException {
        if (context == null || key == null) {
            throw new VOException("No context or identifier type");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Forgets the current stream; a new data source can then be set. */
    public void reset() {
        mMainHandler.removeCallbacks(mCompletion);
        mGeneration++;
        mDataSource = null;
        mDuration = 0;
        mPosition = 0;
        mPrepared = mPlaying = false;
    }

    public void setDataSource(String url) throws VOException {
        if (mReleased || mDataSource != null) {
            throw new VOException("Player released or data source already set");
        }
        mDataSource = url;
    }

    public String getDataSource() {
        return mDataSource;
    }

    /** Opens the URL on a worker thread; prepared or an error is reported on the main thread. */
    public void prepareAsync() throws VOException {
        if (mReleased || mDataSource == null) {
            throw new VOException("No data source");
        }
        final String url = mDataSource;
        final int generation = mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                double seconds = 0;
                boolean ended = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = ERROR_OPEN;
                    } else {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                        String line = reader.readLine();
                        if (line == null || !line.trim().equals("#EXTM3U")) {
                            error = ERROR_FORMAT;
                        }
                        while (error == 0 && (line = reader.readLine()) != null) {
                            if (line.startsWith("#EXTINF:")) {
                                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                                ended = true;
                            }
                        }
                        reader.close();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = error != 0 ? error : e instanceof NumberFormatException ? ERROR_FORMAT : ERROR_OPEN;
                }
                final int what = error;
                final int duration = ended ? (int) Math.round(seconds * 1000) : 0;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration || mReleased) {
                            return;
                        }
                        if (what != 0) {
                            if (mOnErrorListener != null) {
                                mOnErrorListener.onError(VOPlayer.this, what, 0);
                            }
                            return;
                        }
                        mDuration = duration;
                        mPrepared = true;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(VOPlayer.this);
                        }
                    }
                });
            }
        }, "VOPlayer-open").start();
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mPlayingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mMainHandler.removeCallbacks(mCompletion);
        }
    }

    public void stop() {
        pause();
        mPrepared = false;
    }

    /** Moves to the position (milliseconds), kept within the stream's duration for a VOD stream. */
    public void seekTo(int msec) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mPlayingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mMainHandler.removeCallbacks(mCompletion);
        if (mPlaying && mDuration > 0) {
            mMainHandler.postDelayed(mCompletion, Math.max(0, mDuration - mPosition));
        }
    }

    public void release() {
        reset();
        mReleased = true;
        mDisplay = null;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Position in milliseconds. */
    public int getCurrentPosition() {
        long position = mPlaying ? mPosition + SystemClock.uptimeMillis() - mPlayingSince : mPosition;
        return (int) (mDuration > 0 ? Math.min(position, mDuration) : position);
    }

    /**
     * Duration of the current stream in milliseconds; 0 while nothing is loaded and for a live stream.
     */
    public int getDuration() {
        return mDuration;
    }
}
