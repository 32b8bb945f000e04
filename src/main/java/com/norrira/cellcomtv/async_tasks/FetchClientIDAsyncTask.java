/*
 * Fetches the client ID off the main thread, then notifies a one-shot callback. The fetched value
 * itself is not passed on. The listener must be set before the task finishes to be told.
 */
package com.norrira.cellcomtv.async_tasks;

import android.os.AsyncTask;

import com.zenbezo.cellcomtvsdk.data.CTVCredential;

public class FetchClientIDAsyncTask extends AsyncTask<Void, Void, String> {
    private Callback mCallback;

    public void setFetchClientIDCallbackListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void[] params) {
        return CTVCredential.getInstance().getClientID();
    }

    @Override
    protected void onPostExecute(String clientID) {
        if (isCancelled()) {
            mCallback = null;
        } else if (mCallback != null) {
            mCallback.OnGetClientIDDone();
            // Clearing the reference after notifying means the callback fires at most once per
            // task.
            mCallback = null;
        }
    }

    public interface Callback {
        void OnGetClientIDDone();
    }
}
