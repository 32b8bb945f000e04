/*
 * Keeps a per-day record of minutes watched per channel in shared preferences and turns it into a
 * ranked list of most-watched channels. addChannelToMostWatchedChannelsList reads the stored days
 * (newest at index 0), adds today's entry when needed, merges the channel's minutes into it, keeps
 * at most seven days and writes the list back. initMostWatchedChannels reads the same stored days
 * and sums minutes per channel over past days only, skipping unsubscribed channels and short
 * entries. It then sorts the totals, caps them at the configured maximum, keeps them in memory and
 * schedules an alarm for the next day. recalculate drops the alarm this instance holds before
 * recomputing.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.models.CTVMostWatchedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVMostWatchedChannelInfo;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.utils.CTVAlarmReceiver;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * This Manager used to handle "Most Watched Channels" data and calculations
 */
@SuppressWarnings("WeakerAccess")
public class CTVMostWatchedChannelsManager {

    /**
     * Request code for PendingIntent.getBroadcast; with the same receiver intent it yields the
     * same pending broadcast each time one is built.
     */
    private static final int ALARM_MANAGER_ID = 112;

    /**
     * Maximum number of day entries kept in storage; newest days are at index 0, so trimming drops
     * the oldest ones.
     */
    public static final int MAX_ITEMS_TO_SAVE = 7;

    public static final String TAG = CTVMostWatchedChannelsManager.class.getSimpleName();

    /**
     * Held only so cancelRecalculateSchedule can cancel the alarm set by scheduleNextCalculation;
     * both stay null until the first schedule and after a cancel.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Last computed result; it is replaced only when a calculation yields a non-empty list, so an
     * empty result keeps the previous ranking.
     */
    private ArrayList<CTVMostWatchedChannelInfo> mMostWatchedChannelsList = new ArrayList<>();

    /**
     * These config values are read once, when the singleton is created, so later config changes do
     * not reach this instance.
     */
    private int mDaysBack = CTVCustomConfigsManager.getInstance().getMostWatchedDaysBack();
    private int mMaxToShow = CTVCustomConfigsManager.getInstance().getMostWatchedMaxChannelsToShow();
    private int mMinimumMinutesPerChannel = CTVCustomConfigsManager.getInstance().getMostWatchedMinMinutesPerChannel();

    public static CTVMostWatchedChannelsManager getInstance() {
        return CTVMostWatchedChannelsManager.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static CTVMostWatchedChannelsManager INSTANCE = new CTVMostWatchedChannelsManager();
    }

    private CTVMostWatchedChannelsManager(){
    }

    /**
     * Releases the held alarm references; initMostWatchedChannels then schedules a fresh alarm on
     * every path.
     */
    public void recalculate(){
        cancelRecalculateSchedule();
        initMostWatchedChannels();
    }

    public void initMostWatchedChannels() {
        ArrayList<CTVMostWatchedChannel> mostWatchedChannelsListForCalculation =
                CTVSharedPrefsManager.getInstance().getMostWatchedChannelsList();

        // The count includes today's entry, which the sum skips: with mDaysBack 3 and entries for
        // today plus two past days, the check passes but only two past days are summed.
        if (mostWatchedChannelsListForCalculation.size() < mDaysBack) {
            CTVLogUtils.d(TAG, "Calculate my most watched channels - not enough days! - " + mostWatchedChannelsListForCalculation.size());
            scheduleNextCalculation();
            return;
        }

        List<CTVMostWatchedChannelInfo> finalList = unifyChannelsDataToArray(mostWatchedChannelsListForCalculation);

        if (!finalList.isEmpty()) {
            if (finalList.size() > mMaxToShow) {
                // subList is a view, but addAll below copies its elements into the member list.
                finalList = finalList.subList(0, mMaxToShow);
            }

            mMostWatchedChannelsList.clear();
            mMostWatchedChannelsList.addAll(finalList);
        }

        CTVLogUtils.d(TAG, "init most watched channels end: " + mMostWatchedChannelsList);

        scheduleNextCalculation();
    }

    /**
     * Target is the start of tomorrow as given by CTVTimeUtils, plus a random offset.
     */
    private void scheduleNextCalculation() {
        // set calculation time to the rounded start of tomorrow, + random up to 60 minutes
        long calculationTimeInMillis = CTVTimeUtils.getStartOfDayRoundedHour(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        // get random time up to 60 minutes
        int randomTimeToAddInMinutes = new Random().nextInt(60);

        // nextInt(60) yields 0 to 59, so for example 42 moves a midnight target to 00:42.
        calculationTimeInMillis += TimeUnit.MINUTES.toMillis(randomTimeToAddInMinutes);

        alarmManager = (AlarmManager) NorriraTvSDK.getAppContext().getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(NorriraTvSDK.getAppContext(), CTVAlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(NorriraTvSDK.getAppContext(), ALARM_MANAGER_ID, intent, 0);

        // RTC_WAKEUP can wake the device, and the one-hour window lets the system deliver anywhere
        // within an hour after the target time.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP,
                calculationTimeInMillis, AlarmManager.INTERVAL_HOUR, pendingIntent);

        CTVLogUtils.d(TAG, "Alarm set to " + new Date(calculationTimeInMillis).toString() + " to recalculate most watched channels");
    }

    public void cancelRecalculateSchedule() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }

        alarmManager = null;
        pendingIntent = null;
    }

    /**
     * Reads the stored days, makes sure index 0 is today, merges the minutes there, trims the list
     * to MAX_ITEMS_TO_SAVE and saves it back.
     */
    public void addChannelToMostWatchedChannelsList(CTVMostWatchedChannelInfo newChannelInfo) {
        CTVLogUtils.i(TAG, "Saving channel: " + newChannelInfo.getChannelId() + ", watched time: " +
                newChannelInfo.getMinutesCount() + " minutes.");

        ArrayList<CTVMostWatchedChannel> mostWatchedChannelsList = CTVSharedPrefsManager.getInstance().getMostWatchedChannelsList();

        CTVLogUtils.i(TAG, "Most watched channels. current list: " + mostWatchedChannelsList);

        if (shouldAddNewDay(mostWatchedChannelsList)) {
            //create new dayInfo and insert at start
            mostWatchedChannelsList.add(0, new CTVMostWatchedChannel());
        }

        //get latest day mostWatchedChannel object and its list
        int currentDayToSaveIndex = 0;
        // After the step above, index 0 always holds today's entry.
        CTVMostWatchedChannel currentMostWatchedChannel = mostWatchedChannelsList.get(currentDayToSaveIndex);
        ArrayList<CTVMostWatchedChannelInfo> list = currentMostWatchedChannel.getList();

        // If the channel is already listed for today, its minutes are added in place (10 stored
        // plus 5 new gives 15) and nothing is appended.
        if (shouldAddNewChannelInfoToList(list, newChannelInfo)) {
            list.add(newChannelInfo);
        }

        // Keeps the seven newest days; a new day inserted at index 0 pushes the oldest one out.
        if (mostWatchedChannelsList.size() > MAX_ITEMS_TO_SAVE) {
            mostWatchedChannelsList = new ArrayList<>(mostWatchedChannelsList.subList(0, MAX_ITEMS_TO_SAVE));
        }

        CTVLogUtils.i(TAG, "Most watched channels. final list: " + mostWatchedChannelsList);

        CTVSharedPrefsManager.getInstance().setMostWatchedChannelsList(mostWatchedChannelsList);
    }

    /**
     * Returns the member list itself, not a copy, so callers see later recalculations.
     */
    public List<CTVMostWatchedChannelInfo> getMostWatchedChannelsList() {
        return mMostWatchedChannelsList;
    }

    /**
     * Walks the stored days newest first, ignores the entry stamped today, sums minutes per
     * channel and stops after mDaysBack past days. The threshold applies per day entry: with a
     * 15-minute minimum, 20 and 30 minutes on two days give 50, but 20 and 10 give only 20.
     */
    @WorkerThread
    @NonNull
    private ArrayList<CTVMostWatchedChannelInfo> unifyChannelsDataToArray(ArrayList<CTVMostWatchedChannel> finalMostWatchedChannelsList) {
        ArrayList<CTVMostWatchedChannelInfo> finalList = new ArrayList<>();

        HashMap<String, Integer> hashMapOfUnifiedChannels = new HashMap<>();

        int relevantPastDaysCounter = 0;
        for (int i = 0; i < finalMostWatchedChannelsList.size(); i++) {
            CTVMostWatchedChannel mostWatchedChannel = finalMostWatchedChannelsList.get(i);
            long currentDateTimeStamp = mostWatchedChannel.getLastUpdateTimestamp();

            // Today's partial data is left out of the ranking.
            if (!CTVTimeUtils.isSameDay(System.currentTimeMillis(), currentDateTimeStamp)) {
                //not today so it's relevant
                relevantPastDaysCounter++;

                ArrayList<CTVMostWatchedChannelInfo> channelsList = mostWatchedChannel.getList();

                for (CTVMostWatchedChannelInfo channelInfo : channelsList) {
                    String currentChannelID = channelInfo.getChannelId();
                    int currentMinutes = channelInfo.getMinutesCount();

                    //skip channels that are not found or not subscribed
                    if (!isChannelValid(currentChannelID)) {
                        continue;
                    }

                    //skip channels watched less than minutes threshold
                    if (currentMinutes < mMinimumMinutesPerChannel) {
                        continue;
                    }

                    // Totals accumulate across days by channel id.
                    if (hashMapOfUnifiedChannels.containsKey(currentChannelID)) {
                        int previousMinutes = hashMapOfUnifiedChannels.get(currentChannelID);
                        currentMinutes += previousMinutes;
                        hashMapOfUnifiedChannels.put(currentChannelID, currentMinutes);
                    } else {
                        hashMapOfUnifiedChannels.put(currentChannelID, currentMinutes);
                    }
                }

                // Sits inside the past-day branch, so only past days count toward the limit.
                if (relevantPastDaysCounter >= mDaysBack) {
                    //analyzed all relevant days for most watched channels calculation
                    break;
                }
            }
        }

        if (!hashMapOfUnifiedChannels.isEmpty()) {
            for (String channelID : hashMapOfUnifiedChannels.keySet()) {
                finalList.add(new CTVMostWatchedChannelInfo(channelID, hashMapOfUnifiedChannels.get(channelID)));
            }

            // Order comes from CTVMostWatchedChannelInfo's own compareTo.
            Collections.sort(finalList);
        }

        return finalList;
    }

    /**
     * True for an empty list or when the newest entry was not last updated today.
     */
    private boolean shouldAddNewDay(ArrayList<CTVMostWatchedChannel> mostWatchedChannelInfoList) {
        if (mostWatchedChannelInfoList.isEmpty()) {
            return true;
        }

        //if current day already exists, do not add another one
        long currentDateTimeStamp = mostWatchedChannelInfoList.get(0).getLastUpdateTimestamp();

        return !CTVTimeUtils.isSameDay(System.currentTimeMillis(), currentDateTimeStamp);
    }

    /**
     * Also merges minutes into a matching entry as a side effect, then returns false so the caller
     * does not append a duplicate.
     */
    private boolean shouldAddNewChannelInfoToList(ArrayList<CTVMostWatchedChannelInfo> list, CTVMostWatchedChannelInfo channelInfo) {
        if (list.isEmpty()) {
            return true;
        }

        for (CTVMostWatchedChannelInfo existingChannelInfo : list) {
            String currentChannelID = existingChannelInfo.getChannelId();
            int currentChannelInfoMinutesCount = existingChannelInfo.getMinutesCount();
            if (TextUtils.equals(currentChannelID, channelInfo.getChannelId())) {
                existingChannelInfo.setMinutesCount(currentChannelInfoMinutesCount + channelInfo.getMinutesCount());
                return false;
            }
        }
        return true;
    }

    /**
     * A channel missing from the subscribed list, or present but not subscribed, counts as
     * invalid.
     */
    private static boolean isChannelValid(String channelID) {
        CTVSubscribedChannel subscribeChannel = getSubscribeChannel(channelID);

        return subscribeChannel != null && subscribeChannel.getChannel().isSubscribed();
    }

    /**
     * Linear search of the data manager's list; the first id match wins and null means no match.
     */
    @Nullable
    public static CTVSubscribedChannel getSubscribeChannel(String channelID) {
        List<CTVSubscribedChannel> subscribeChannels = CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList();

        for (CTVSubscribedChannel subscribeChannel : subscribeChannels) {
            if (TextUtils.equals(channelID, subscribeChannel.getChannel().getChannelId())) {
                return subscribeChannel;
            }
        }
        return null;
    }
}
