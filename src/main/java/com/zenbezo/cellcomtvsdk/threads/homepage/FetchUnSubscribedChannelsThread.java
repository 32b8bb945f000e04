package com.zenbezo.cellcomtvsdk.threads.homepage;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVChannelsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;

import java.util.List;

/**
 * Loads the channels shown to a logged-out user (the linear channels promotion of this client
 * type, each with its EPG) and delivers them once on the main handler.
 */
public class FetchUnSubscribedChannelsThread extends Thread implements CTVChannelsManager.CTVUnSabscribedChannelsAndProgramsCallback {

    private FetchUnSubscribedChannelsThreadCallback mListener;
    private boolean mIsInProgress = false;

    public interface FetchUnSubscribedChannelsThreadCallback {
        void onUnSubscribedChannelsReady(List<CTVUnsubscribedChannel> result);
    }

    public FetchUnSubscribedChannelsThread(FetchUnSubscribedChannelsThreadCallback listener) {
        mListener = listener;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    @Override
    public void run() {
        mIsInProgress = true;
        // Same promotion choice as CTVDataManager.fetchChannelsPromotions.
        CTVPromotionId promotionId = NorriraTvSDK.getClientType() == CTVClientType.MOBILE || NorriraTvSDK.getClientType() == CTVClientType.TABLET
                ? CTVPromotionId.MobileLinearChannels : CTVPromotionId.ScreensLinearChannels;
        // Blocking: the manager calls back on this thread before returning.
        new CTVChannelsManager().getUnsabscribedChannelsWithPrograms(promotionId, this);
    }

    @Override
    public void onGetUnSubscribedChannelsAndProgramsTaskCompleted(final List<CTVUnsubscribedChannel> channels) {
        // Cleared before posting, so a retry started from the callback is not refused.
        mIsInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUnSubscribedChannelsReady(channels);
                    mListener = null;
                }
            }
        });
    }
}
