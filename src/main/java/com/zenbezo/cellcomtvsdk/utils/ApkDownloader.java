/*
 * Downloads an APK from a URL on a background thread into the app's private files directory, and
 * reports percentage progress both as a local broadcast and through an optional callback. The
 * caller builds it with a context, may set an IDownloadCallbacks, then executes it with the URL as
 * the first parameter. downloadApk records any IOException in a field and returns null.
 * onPostExecute then reads that field and hands either the file path or the error to the callback.
 * After completion or cancellation the context reference is cleared, so an instance serves one
 * download.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader extends AsyncTask<String, Integer, String> {

    /**
     * Fixed name, so each download replaces the file left by the previous one.
     */
    private static final String fileName = "NorriraTV_stb.apk";
    /**
     * Held weakly so the task does not keep the context alive; it is cleared once the task
     * finishes or is cancelled.
     */
    private WeakReference<Context> mContext;
    /**
     * Set by a failed download in doInBackground and passed to the callback from onPostExecute,
     * which runs afterwards.
     */
    private Throwable throwable;
    private IDownloadCallbacks mCallback;

    public ApkDownloader(Context context) {
        this.mContext = new WeakReference<Context>(context);
    }

    public void setCallback(IDownloadCallbacks callback){
        mCallback = callback;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected String doInBackground(String... params) {
        return downloadApk(params);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String downloadApk(String... params) {
        File outputFile = null;
        HttpURLConnection c = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try{
            // Double quotes in the URL are turned into spaces before it is parsed.
            String apkUrl = params[0].replace("\"", " ");

            URL url = new URL(apkUrl);
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            CTVLogUtils.d("Downloader", "c.getContentLength(): " + c.getContentLength());

            String PATH = mContext.get().getFilesDir().getPath();

            File file = new File(PATH);
            file.mkdirs();

            // Deleting an existing copy first means the new download starts from an empty file; a
            // failed delete is only logged.
            outputFile = new File(file, fileName);
            if(outputFile.exists()){
                CTVLogUtils.d("Downloader","existing file: " + fileName + " outputFile.getAbsolutePath(): " + outputFile.getAbsolutePath());
                boolean deleted = false;
                try {
                    deleted = outputFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CTVLogUtils.d("Downloader","existing file deleted: " + deleted);

            }

            is = c.getInputStream();

            // openFileOutput writes into the same getFilesDir directory, so this stream targets
            // outputFile.
            fos = mContext.get().openFileOutput(outputFile.getName(), Context.MODE_PRIVATE);
            CTVLogUtils.d("Downloader", "fileName: " + fileName  + " outputFile.getAbsolutePath " + outputFile.getAbsolutePath());
            int totalSize = c.getContentLength();
            long downloadedSize = 0;

            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;
            int progress = 0;

            while ((bufferLength = is.read(buffer)) != -1) {
                downloadedSize += bufferLength;
                // update the progressbar //
                if(totalSize > 0){
                    progress = (int) ((downloadedSize * 100) / totalSize);
                    publishProgress(progress);
                }


                fos.write(buffer, 0, bufferLength);
            }
            fos.close();
            is.close();

        } catch (IOException e) {
            CTVLogUtils.d("Downloader", "File download error: " + e.getMessage());
            e.printStackTrace();
            throwable = e;
            return null;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            if (c != null) c.disconnect();
        }
        // Only reached on success, because the catch block returns null.
        return outputFile.getAbsolutePath();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        int progress = values[0];

        Intent intent = new Intent();
        intent.setAction(CTVConstants.BroadcastConstants.DONWLOAD_APK_PROGRESS_ACTION);
        // Receivers read the percentage from the int extra named progress.
        intent.putExtra("progress", progress);

        LocalBroadcastManager.getInstance(mContext.get()).sendBroadcast(intent);

        if(mCallback != null) {
            mCallback.onProgressUpdate(progress);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result marks a failure whose cause was stored in throwable.
        if(result == null){
            if(mCallback != null) {
                mCallback.onDownloadComplete(null, throwable);
            }
        }else{
            CTVLogUtils.d("Downloader", "File " + result + " downloaded");
            if(mCallback != null){
                mCallback.onDownloadComplete(result, null);
            }
        }

        mContext.clear();
        mContext = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mContext.clear();
        mContext = null;
    }

    public interface IDownloadCallbacks{
        void onDownloadComplete(String apkFilePath, Throwable error);
        void onProgressUpdate(int percent);
    }


}
