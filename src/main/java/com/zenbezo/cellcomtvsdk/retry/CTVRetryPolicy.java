package com.zenbezo.cellcomtvsdk.retry;

import android.support.annotation.Nullable;
import android.util.Log;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class CTVRetryPolicy {
    private static final String TAG = CTVRetryPolicy.class.getSimpleName();

    public interface IRetryPolicyCallback {
        /**
         * execute retry.
         * @param extra is extra object, can send null.
         */
        void executeRetry(@Nullable Object extra);
    }

    private IRetryPolicyCallback mRetryPolicyCallback;

    // delay array is interval between retries in milli seconds
    private ArrayList<Integer> mDelayArray;
    private AtomicInteger mRetryCounter = new AtomicInteger();
    private Runnable mRetryRunnable;
    private boolean mReturnToSameThread;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     *
     * @return default retry policy with the number of retries and the delay per retry taken from the custom configs
     */
    public static CTVRetryPolicy getDefaultPolicy() {
        // The cast binds before the multiply, so fractional seconds are truncated first: 2.5
        // seconds becomes 2 * 1000 = 2000 ms.
        return CTVRetryPolicy.create(
                (int) CTVCustomConfigsManager.getInstance().getGeneralNumberOfRetries(),
                (int) CTVCustomConfigsManager.getInstance().getGeneralTimeBetweenRetriesInSec() * 1000
        );
    }

    /**
     * set retry policy callback,
     * @param retryPolicyCallback
     * @return this
     */
    public CTVRetryPolicy setRetryPolicyCallback(IRetryPolicyCallback retryPolicyCallback) {
        mRetryPolicyCallback = retryPolicyCallback;
        return this;
    }

    /**
     * call retry without sending extra
     * @return true if can do retry, otherwise return false
     */
    public boolean retry() {
        return retry(null);
    }

    /**
     * execute retry according to the delay array.
     * if there are no more retries, return false, means that the retry cycle is finish.
     * otherwise return true, and update the delay time for the next retry if there is.
     * to get the next delay time use getDelayTime().
     * @param extra is extra object, can be null.
     * @return true, if can do another retry, otherwise return false
     */
    public boolean retry(final Object extra) {
        if (mRetryCounter != null && shouldRetry()) {
            // The counter is incremented first because getDelayTime() reads index counter - 1, so
            // the first retry waits delayArray[0].
            mRetryCounter.incrementAndGet();
            Log.d(TAG, "retry: " + getRetryAmount() + " next try in " + getDelayTime() + " ms");
            // Without a callback the retry is still counted and true is still returned, but
            // nothing is scheduled.
            if (mRetryPolicyCallback != null) {
                if (mReturnToSameThread) {
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            executeRetry(extra);
                        }
                    };

                    mTimer.schedule(mTimerTask, getDelayTime());
                } else {
                    mRetryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The callback is checked again when the runnable runs, because
                            // release() may have cleared it after posting.
                            if (mRetryPolicyCallback != null) {
                                mRetryPolicyCallback.executeRetry(extra);
                            }
                        }
                    };

                    NorriraTvSDK.getMainHandler().postDelayed(mRetryRunnable, getDelayTime());
                }
            }
            return true;
        }

        return false;
    }

    /**
     * execute the retry with the extra.
     * @param extra
     */
    private void executeRetry(Object extra) {
        final IRetryPolicyCallback callback = mRetryPolicyCallback;
        if (callback != null) {
            callback.executeRetry(extra);
        }
    }

    /**
     * @return true if not all the retries were started yet, otherwise return false.
     * the total number of retries is the length of the delay array,
     * so a retry can be done while getRetryAmount() is less than getIntervalTime().
     */
    public boolean shouldRetry() {
        // An empty delay array means no retry is ever allowed.
        return getRetryAmount() < getIntervalTime();
    }

    /**
     * set the delay array.
     * @param delayArray: the time between retry.
     * @return this
     */
    public CTVRetryPolicy setDelayArray(ArrayList<Integer> delayArray) {
        // The list is stored as given, so later changes to it by the caller change the retry count
        // and delays.
        mDelayArray = delayArray;
        return this;
    }

    /**
     * run the retries on a timer thread instead of the main thread (default).
     */
    public void returnToSameThread() {
        mReturnToSameThread = true;
    }

    /**
     * @return total retries that can be done
     * it is the same question as asking what is the length of the delay array,
     * and what is the length of the array how much retries we can do.
     */
    public int getIntervalTime() {
        int total = mDelayArray.size();
        return total;
    }

    /**
     * @return the delay of the current retry, taken from the delay array by the current retry amount.
     * should be called only after at least one retry was started.
     */
    public int getDelayTime() {
        // Before the first retry this reads index -1 and throws.
        return mDelayArray.get(getRetryAmount() - 1);
    }

    /**
     * @return the current retry that we in
     */
    public int getRetryAmount() {
        // After release() the counter is null, and this reports 0.
        return mRetryCounter != null ? mRetryCounter.get() : 0;
    }

    /**
     * release the retry policy
     */
    public void release() {
        // Pending work is cancelled before the callback is cleared. A task that is already running
        // then finds a null callback and does nothing.
        if (mRetryRunnable != null) {
            NorriraTvSDK.getMainHandler().removeCallbacks(mRetryRunnable);
            mRetryRunnable = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mRetryCounter = null;
        mRetryPolicyCallback = null;
        CTVLogUtils.d(TAG, "retry policy has released");
    }

    /**
     * create a simple retry policy with the same delay between all retries
     * if there is 5 retries a param as input that means that the delay array will include 5 times that param
     * @param amount: how much retries should be
     * @param delay: the delay time between retries
     * @return retry policy
     */
    public static CTVRetryPolicy create(int amount, int delay) {
        final ArrayList<Integer> delayArray = new ArrayList<>();
        // An amount of zero or less gives an empty array, so the policy never retries. For
        // example, create(3, 2000) gives [2000, 2000, 2000].
        for (int i = 0; i < amount; i++) {
            delayArray.add(delay);
        }

        return CTVRetryPolicy.create(delayArray);
    }

    /**
     * create retry policy with delay array.
     * the delay array is how much time need to wait until the next retry.
     * @param delayArray: the delay
     * @return retry policy
     */
    public static CTVRetryPolicy create(ArrayList<Integer> delayArray) {
        return new CTVRetryPolicy().setDelayArray(delayArray);
    }
}
