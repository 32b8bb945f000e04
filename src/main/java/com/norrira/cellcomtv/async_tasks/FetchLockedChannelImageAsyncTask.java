/*
 * Downloads one image from a URL as a full-size Bitmap on a background thread, retrying once on
 * failure, and hands the result or null to a callback on the main thread. The callback comes from
 * the constructor and is dropped after one delivery. isInProgress reports true from the moment the
 * download starts until the result is posted back.
 */
package com.norrira.cellcomtv.async_tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.norrira.cellcomtv.App;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

public class FetchLockedChannelImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = FetchLockedChannelImageAsyncTask.class.getSimpleName();
    private Callback mCallback;
    private boolean mInProgress = false;

    public FetchLockedChannelImageAsyncTask(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... imagePath) {
        // A task cancelled before it starts returns null without any network work, and mInProgress
        // stays false.
        if (isCancelled()) {
            return null;
        }
        mInProgress = true;
        String imageURL = imagePath[0];

        Bitmap bitmap;
        //loading image
        try {
            // Disk caching is off, so every run fetches fresh data, and get() blocks this
            // background thread until the bitmap loads or fails.
            bitmap = Glide.with(App.getAppContext())
                    .load(imageURL)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            // After a cancellation the retry is skipped and null is returned at once.
            if (isCancelled()) {
                return null;
            }

            CTVLogUtils.e(TAG, "Failed to get bitmap: " + e.getMessage());

            // One retry with the identical request; if it fails too, null reaches the callback.
            try { //2nd time
                bitmap = Glide.with(App.getAppContext())
                        .load(imageURL)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e2) {
                CTVLogUtils.e(TAG, "Failed to get bitmap for the second time: " + e2.getMessage());
                return null;
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Reset before the callback runs, so the callback sees the task as no longer in progress.
        mInProgress = false;
        if (isCancelled()) {
            mCallback = null;
        } else if (mCallback != null) {
            mCallback.onBitmapReady(bitmap);
            mCallback = null;
        }
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public interface Callback {
        void onBitmapReady(Bitmap bitmap);
    }
}
