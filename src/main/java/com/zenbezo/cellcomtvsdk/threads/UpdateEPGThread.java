package com.zenbezo.cellcomtvsdk.threads;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVChannelsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVChannelContentType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.List;

/**
 * Extends the programme lists of the given channels in place through CTVChannelsManager.getChannelEpg
 * and reports once on the main handler.
 * <p>
 * Forced (one channel asked for more, see CTVDataManager.forceUpdateSingleChannelEPG): one day
 * before its first programme when isPast, else from the end of its last one. When that fetch brings
 * no new programme, the channel has reached its limit in that direction and the result is reported
 * as not forced with isSingleUpdate, so that the data manager marks the limit. A failed fetch marks
 * nothing.
 * <p>
 * Not forced (periodic): each channel whose programmes end within the next 24 hours gets the
 * following programmes appended; the result is reported as not forced.
 */
public class UpdateEPGThread extends Thread {

    private final List<CTVAbsChannel> mChannels;
    private final boolean mIsForced;
    private final boolean mIsPast;
    private UpdateEPGThreadCallback mListener;
    private boolean mIsInProgress = false;

    public interface UpdateEPGThreadCallback {
        void onEPGUpdateReady(List<CTVAbsChannel> channels, boolean isForced, boolean isSingleUpdate, boolean isPast);
    }

    public UpdateEPGThread(List<CTVAbsChannel> channels, UpdateEPGThreadCallback listener, boolean isForced, boolean isPast) {
        mChannels = channels;
        mListener = listener;
        mIsForced = isForced;
        mIsPast = isPast;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    @Override
    public void run() {
        mIsInProgress = true;

        if (mChannels == null || mChannels.isEmpty()) {
            notifyResult(false, false);
            return;
        }

        if (mIsForced) {
            boolean isSingleUpdate = mChannels.size() == 1;
            boolean reachedLimit = false;
            for (CTVAbsChannel channel : mChannels) {
                Boolean added = extendChannel(channel, mIsPast);
                if (added != null && !added) {
                    reachedLimit = true;
                }
            }
            notifyResult(!(isSingleUpdate && reachedLimit), isSingleUpdate);
        } else {
            long horizon = CTVTimeUtils.get24HoursAhead(CTVTimeUtils.getCurrentLocalTime());
            for (CTVAbsChannel channel : mChannels) {
                List<CTVEPGProgram> programs = channel.getProgramList();
                if (!isOnlyFake(programs) && programs.get(programs.size() - 1).getEndTime() < horizon) {
                    extendChannel(channel, false);
                }
            }
            notifyResult(false, false);
        }
    }

    /**
     * @return true when programmes were added, false when the fetch brought none (the limit), null
     * when nothing could be fetched (no real programme to start from, or the request failed).
     */
    private static Boolean extendChannel(CTVAbsChannel channel, boolean isPast) {
        List<CTVEPGProgram> programs = channel.getProgramList();
        if (isOnlyFake(programs)) {
            return null;
        }
        long fromTime = isPast ? CTVTimeUtils.get24HoursAgo(programs.get(0).getStartTime())
                : programs.get(programs.size() - 1).getEndTime();
        CTVChannelContentType contentType = channel instanceof CTVSubscribedChannel
                ? ((CTVSubscribedChannel) channel).getChannel().getChannelContentType() : CTVChannelContentType.UNKNOWN;
        List<CTVEPGProgram> fetched = CTVChannelsManager.getChannelEpg(channel.getChannelId(), fromTime, contentType);
        if (fetched == null) {
            return null;
        }
        return channel.addProgramsToList(fetched, isPast);
    }

    private static boolean isOnlyFake(List<CTVEPGProgram> programs) {
        return programs.size() == 1 && programs.get(0).isFakeProgram();
    }

    private void notifyResult(final boolean isForced, final boolean isSingleUpdate) {
        mIsInProgress = false;
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onEPGUpdateReady(mChannels, isForced, isSingleUpdate, mIsPast);
                    mListener = null;
                }
            }
        });
    }
}
