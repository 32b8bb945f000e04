/*
 * Supplies the SpringStreams measurement library with playback data from a VOPlayer and its
 * VOSurfaceView. The player and surface are held through weak references, so the adapter does not
 * keep them alive. Each getter reads the current referent and returns 0 once it has been collected
 * or cleared. Position comes from a caller-supplied callback rather than from the player, while
 * duration is read from the player and converted to seconds. release drops the callback and clears
 * both references, after which position, duration, width and height all return 0.
 */
package com.norrira.cellcomtv.kantar_sdk;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

import com.norrira.cellcomtv.App;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.viaccessorca.voplayer.VOPlayer;
import com.viaccessorca.voplayer.VOSurfaceView;

import de.spring.mobile.StreamAdapter;

import java.lang.ref.WeakReference;

public class CTVVideoViewAdapter implements StreamAdapter {
    private static final String TAG = CTVVideoViewAdapter.class.getSimpleName();
    private VideoViewAdapterCallback mCallback;
    private WeakReference<VOPlayer> mediaPlayerWeakReference;
    private WeakReference<VOSurfaceView> videoViewWeakReference;

    /**
     * Only the player is checked for null; a null surface is accepted, and getWidth and getHeight
     * then return 0.
     */
    public CTVVideoViewAdapter(VOPlayer videoView, VOSurfaceView surfaceView, VideoViewAdapterCallback callback) {
        if (videoView == null) {
            throw new NullPointerException("videoView may not be null");
        }
        this.mediaPlayerWeakReference = new WeakReference<>(videoView);
        this.videoViewWeakReference = new WeakReference<>(surfaceView);
        this.mCallback = callback;
    }

    @Override
    public StreamAdapter.Meta getMeta() {
        // A fresh Meta is built on each call, and its screen size is read from the default display
        // every time it is asked for.
        return new StreamAdapter.Meta() {
            @Override
            public String getPlayerName() {
                // Reports the platform VideoView class name as the player name, not the VOPlayer
                // class.
                return VideoView.class.getName();
            }

            @Override
            public String getPlayerVersion() {
                // The player version reported is the device's Android release string.
                return Build.VERSION.RELEASE;
            }

            @Override
            public int getScreenHeight() {
                WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                return display.getHeight();
            }

            @Override
            public int getScreenWidth() {
                WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                return display.getWidth();
            }
        };
    }

    @Override
    public int getPosition() {
        // Returns 0 when no callback was given or after release.
        if (mCallback != null) {
            return mCallback.getPositionForKantarSdk();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        VOPlayer videoView = mediaPlayerWeakReference.get();
        if (videoView != null) {
            // Divides by 1000 and rounds half up to whole seconds: 90500 gives 90.5, which becomes
            // 91, while 90499 gives 90.
            int duration = (int) (Math.round((videoView.getDuration()) / (double) 1000));
            CTVLogUtils.d(TAG, "duration: " + duration);
            return duration;
        } else {
            return 0;
        }
    }

    @Override
    public int getWidth() {
        VOSurfaceView videoView = videoViewWeakReference.get();
        if (videoView != null) {
            int width = videoView.getWidth();
            CTVLogUtils.d(TAG, "width: " + width);
            return width;
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        VOSurfaceView videoView = videoViewWeakReference.get();
        if (videoView != null) {
            int height = videoView.getHeight();
            CTVLogUtils.d(TAG, "height: " + height);
            return height;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isCasting() {
        // Always reports no casting.
        return false;
    }

    /**
     * Call when playback ends; afterwards the numeric getters fall back to 0.
     */
    public void release() {
        mCallback = null;
        mediaPlayerWeakReference.clear();
        videoViewWeakReference.clear();
    }

    /**
     * Lets the owner supply the current position, since getPosition does not read it from the
     * player.
     */
    public interface VideoViewAdapterCallback {
        int getPositionForKantarSdk();
    }
}
