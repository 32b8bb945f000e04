/*
 * Loads the subscribed TV channels with their program guides, the radio stations and the
 * unfiltered channel list on a background thread, then hands all three to a listener on the main
 * handler. If no subscribed channels were passed in, it asks CTVChannelsManager for everything and
 * gets the answer through the channels-manager callback. Otherwise it fills each given channel's
 * program list itself and passes the constructor lists back. Either path ends in notifyResult,
 * which clears the progress flag and posts a single delivery to the listener.
 */
package com.zenbezo.cellcomtvsdk.threads.homepage;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVChannelsManager;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.List;

public class FetchSubscribedChannelsThread extends Thread implements CTVChannelsManager.CTVSubscribedChannelsAndProgramsCallback {

    private static final String TAG = FetchSubscribedChannelsThread.class.getSimpleName();

    private FetchSubscribedChannelsThreadCallback mListener;
    private List<CTVSubscribedChannel> mSubscribedChannels;
    private List<CTVRadioStation> mRadioStations;
    private final List<CTVChannelItem> mUnfilteredChannels;

    /**
     * Set true when run starts and false inside notifyResult, before the posted runnable runs, so
     * it can read false while the listener has not yet been called.
     */
    private boolean mIsInProgress = false;


    public FetchSubscribedChannelsThread(List<CTVSubscribedChannel> subscribedChannels, List<CTVRadioStation> radioStations, List<CTVChannelItem> unfilteredChannels, FetchSubscribedChannelsThreadCallback listener) {
        mSubscribedChannels = subscribedChannels;
        mRadioStations = radioStations;
        mUnfilteredChannels = unfilteredChannels;
        mListener = listener;
    }


    public boolean isInProgress() {
        return mIsInProgress;
    }


    @Override
    public void run() {

        mIsInProgress = true;

        // Computed once, so every channel's guide is requested for the same start time.
        long time = CTVTimeUtils.getStartOfDayRoundedHour(null);

        // A null or empty list triggers a full fetch; run then returns without notifying, and the
        // result arrives later through onGetSubscribedChannelsAndProgrammsCallback.
        if (mSubscribedChannels == null || mSubscribedChannels.size() == 0) {
            new CTVChannelsManager().getSubscribedChannels(this);
        }
        else {
            for (CTVSubscribedChannel subscribedChannel : mSubscribedChannels) {
                // Overwrites the program list on the caller's own channel objects, and needs
                // getChannel() to be non-null for each entry.
                subscribedChannel.setProgrammList(CTVChannelsManager.getChannelEpg(subscribedChannel.getChannelId(), time, subscribedChannel.getChannel().getChannelContentType()));
            }

            // The radio and unfiltered lists are passed through as given, and success is always
            // reported in this branch.
            notifyResult(mSubscribedChannels, mRadioStations, mUnfilteredChannels, true);
        }
    }

    @Override
    public void onGetSubscribedChannelsAndProgrammsCallback(List<CTVSubscribedChannel> subscribedChannels, List<CTVRadioStation> radioStations, List<CTVChannelItem> unfilteredChannels, boolean isSuccessful) {
        notifyResult(subscribedChannels, radioStations, unfilteredChannels, isSuccessful);
    }

    private void notifyResult(List<CTVSubscribedChannel> subscribedChannels, List<CTVRadioStation> radioStations, List<CTVChannelItem> unfilteredChannels, boolean isSuccessful) {

        // Cleared before the post, not when the listener actually runs on the main thread.
        mIsInProgress = false;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSubscribedChannelsReady(subscribedChannels, isSuccessful);
                    mListener.onRadioChannelsReady(radioStations, isSuccessful);
                    mListener.onUnfilteredChannelsReady(unfilteredChannels, isSuccessful);
                    // Dropping the listener makes any later notifyResult post a runnable that does
                    // nothing, so results are delivered at most once.
                    mListener = null;
                }
            }
        };

        // The three listener methods run on the main handler's thread, in the order subscribed,
        // radio, unfiltered, each with the same success flag.
        NorriraTvSDK.getMainHandler().post(runnable);
    }


    /**
     * Callback interface for getting channels
     */
    public interface FetchSubscribedChannelsThreadCallback {
        void onSubscribedChannelsReady(List<CTVSubscribedChannel> subscribedChannels, boolean isSuccessful);
        void onRadioChannelsReady(List<CTVRadioStation> radioStations, boolean isSuccessful);
        void onUnfilteredChannelsReady(List<CTVChannelItem> unfilteredChannels, boolean isSuccessful);
    }

}
