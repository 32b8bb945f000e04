/*
 * Builds channel lists with their program guides, making every network call synchronously, so it
 * is meant to run on a worker thread. The unsubscribed path fetches the promotions for a promotion
 * id, loads a guide for each one and hands the list to a one-shot callback kept in instance
 * fields. The subscribed path asks CTVAllChannelsController for all channels, then on a new thread
 * splits them into TV channels and radio stations, loads their guides, sorts them and reports
 * through a callback. The static playlist offset is computed in the constructor, shared by every
 * instance and used by the static getChannelEpg to shift guide times of playlist channels.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.comparators.CTVChannelComparator;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVChannelContentType;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVPromotionId;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelDescription;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVDeclaredStream;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.responses.CTVEPGResponse;
import com.zenbezo.cellcomtvsdk.models.volume.CTVRadioStation;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVEPGController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVAllChannelsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDisplayUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@WorkerThread
public class CTVChannelsManager {

    /**
     * Text looked for in a channel's description and compared with its AllowedDevices value; a
     * matching channel is pinned to the head of the subscribed list.
     */
    public static final String NETFLIX = "NETFLIX";

    public static interface CTVUnSabscribedChannelsAndProgramsCallback {
        public void onGetUnSubscribedChannelsAndProgramsTaskCompleted(List<CTVUnsubscribedChannel> aPromotionsList);
    }

    /**
     * Shift added to the start time of every program on PLAYLIST channels; being static, the value
     * from the most recently constructed manager applies to all getChannelEpg calls.
     */
    private static int mPlaylistStartTimeOffset;
    private final static String TAG = CTVAssetsManager.class.getSimpleName();

    /**
     * Recreated at the start of each unsubscribed request and filled by getChannelsPrograms.
     */
    private List<CTVUnsubscribedChannel> mUnsabscribedChannels;
    /**
     * Listener for the current unsubscribed request; notifyGetProgramsComplete clears it after one
     * delivery.
     */
    private CTVUnSabscribedChannelsAndProgramsCallback mUnSubsribedListener;


    /**
     * Recomputes the shared static offset, so a later login or config change only takes effect
     * when the next manager is constructed.
     */
    public CTVChannelsManager() {
        calculatePlaylistStartTimeOffset();
    }

    /**
     * Blocks on the promotions call and on every guide request; any exception ends with the
     * listener receiving whatever was collected so far, which is the empty list if the promotions
     * fetch itself failed.
     */
    @WorkerThread
    public void getUnsabscribedChannelsWithPrograms(CTVPromotionId promotionId, CTVUnSabscribedChannelsAndProgramsCallback listener) {

        mUnSubsribedListener = listener;

        mUnsabscribedChannels = new ArrayList<CTVUnsubscribedChannel>();

        CTVPromotionsController promoController = new CTVPromotionsController(promotionId.name());

        try {

            List<CTVPromotion> response = promoController.startSync();

            getChannelsPrograms(response);

        } catch (Exception e) {
            notifyGetProgramsComplete();
        }

    }

    /**
     * Guides are requested with content type UNKNOWN, so no playlist offset is applied; a
     * promotion whose guide comes back null is still added, just without a program list.
     */
    @WorkerThread
    private void getChannelsPrograms(List<CTVPromotion> response) {

        long startTime = CTVTimeUtils.getStartOfDayRoundedHour(null);

        for (CTVPromotion promotion : response) {

            CTVUnsubscribedChannel channelItem = new CTVUnsubscribedChannel(promotion);

            List<CTVEPGProgram> items = getChannelEpg(promotion.getRefId(), startTime, CTVChannelContentType.UNKNOWN);
            if (items != null) {
                channelItem.setProgrammList(items);
            }

            mUnsabscribedChannels.add(channelItem);

        }

        notifyGetProgramsComplete();

    }


    /**
     * Delivers TV channels with guides, radio stations with guides, every non-null raw channel
     * item, and whether the channel request succeeded.
     */
    public interface CTVSubscribedChannelsAndProgramsCallback {
        void onGetSubscribedChannelsAndProgrammsCallback(List<CTVSubscribedChannel> channels, List<CTVRadioStation> radioChannels, List<CTVChannelItem> favoritesList, boolean success);
    }

    //==============================================================================================
    // Get Subscribed Channels With Programms
    //==============================================================================================
    @WorkerThread
    public void getSubscribedChannels(final CTVSubscribedChannelsAndProgramsCallback listener) {

        // TV clients take the current time from NTP
        long currentTime;
        if (NorriraTvSDK.getClientType() == CTVClientType.TV) {
            currentTime = CTVDataManager.getInstance().getCurrentNtpDate();
        } else {
            currentTime = CTVTimeUtils.getCurrentTimeRoundedHour();
        }

        // Every guide request in this pass uses this one start-of-day value, so all channels cover
        // the same window.
        final long _startTime = CTVTimeUtils.getStartOfDayRoundedHour(currentTime);

        // controller.start returns at once; onSuccess moves to a new thread because the guide
        // fetches below are synchronous, one per channel.
        CTVAllChannelsController controller = new CTVAllChannelsController();
        controller.setListener(new ICTVResponse<HashMap<String, CTVChannelItem>>() {

            @Override
            public void onSuccess(final CTVResponse<HashMap<String, CTVChannelItem>> response) {

                // The listener is called on this new thread, not on the thread that called
                // getSubscribedChannels.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<CTVChannelItem> channelItemList = new ArrayList<CTVChannelItem>();
                        List<CTVChannelItem> favoritesList = new ArrayList<CTVChannelItem>();
                        List<CTVChannelItem> radioStationsList = new ArrayList<CTVChannelItem>();

                        HashMap<String, CTVChannelItem> map = response.getResponse();


                        CTVChannelItem netflixItem = null;

                        if (map != null) {

                            boolean isDeviceSupport4K = CTVDisplayUtils.isDeviceSupport4k() && CTVCustomConfigsManager.getInstance().is4KEnabled();

                            for (CTVChannelItem item : map.values()) {

                                if (item == null) continue;

                                // Favorites receive every non-null item before any filtering,
                                // radio and rejected channels included.
                                favoritesList.add(item);


                                // Together with the STG/4K check and a TEST AllowedDevices value
                                // in the description, this forms the fallback that still shows a
                                // channel rejected by the normal filters when staging is enabled
                                // on a test set-top box.
                                boolean isStagingAndTestDevice = CTVPreferencesManager.getInstance().isStagingEnabled() &&
                                        CTVPreferencesManager.getInstance().isTestSTB();

                                boolean isStagingChannelOr4k = item.getAttributes() != null &&
                                        (TextUtils.equals(item.getAttributes().getScreens(), "STG")
                                                || item.getAttributes().is4K());

                                String channelDescription = item.getDescription();
                                boolean isFroTestSTB = false;
                                // Only descriptions that start like a JSON object are parsed; the
                                // channel package is copied onto the item as a side effect, and
                                // the description is assumed non-null.
                                if (channelDescription.startsWith("{")) {
                                    Gson gson = new Gson();
                                    CTVChannelDescription descriptionObj = gson.fromJson(channelDescription, CTVChannelDescription.class);
                                    if (descriptionObj != null) {
                                        item.setChannelPackage(descriptionObj.getChannelPackage());
                                        String allowed = descriptionObj.getAllowedDevices();
                                        if ("TEST".equals(allowed)) {
                                            isFroTestSTB = true;
                                        }
                                    }
                                }

                                // Application id RAD marks radio; such items skip every channel
                                // filter and go only to the radio list, and only with a URL
                                // starting with http.
                                if (item.getApplicationId().equals("RAD")) {

                                    if (item.getUrl() != null && item.getUrl().startsWith("http")) {

                                        radioStationsList.add(item);
                                    }
                                } else {
                                    // A TV channel must pass all four checks; if several
                                    // descriptions contain NETFLIX, each replaces the previous one
                                    // and only the last seen in map order is kept.
                                    if (isAllowedChannel(item, isDeviceSupport4K) && !isIdanPlus(item) && !isExternal(item) && isInTimeGroup(item)) {

                                        if (item.getDescription().contains(NETFLIX)) {
                                            netflixItem = item;
                                        } else {
                                            channelItemList.add(item);
                                        }
                                    } else if (isStagingAndTestDevice && isFroTestSTB && isStagingChannelOr4k) {
                                        channelItemList.add(item);
                                    }

                                }

                            }
                        }

                        // Radio items are sorted by their natural ordering before guides are
                        // loaded, so the output keeps that order.
                        Collections.sort(radioStationsList);

                        List<CTVSubscribedChannel> subcribddedItem = new ArrayList<CTVSubscribedChannel>();

                        for (CTVChannelItem ch : channelItemList) {

                            List<CTVEPGProgram> items = getChannelEpg(ch.getChannelId(), _startTime, ch.getChannelContentType());
                            // A channel whose guide request returns null is dropped from the
                            // result entirely.
                            if (items == null) continue;

                            CTVSubscribedChannel sCh = new CTVSubscribedChannel(ch);
                            sCh.setProgrammList(items);
                            subcribddedItem.add(sCh);

                        }

                        List<CTVRadioStation> radioStationItems = new ArrayList<CTVRadioStation>();
                        for (CTVChannelItem radioItem : radioStationsList) {

                            List<CTVEPGProgram> items = getChannelEpg(radioItem.getChannelId(), _startTime, radioItem.getChannelContentType());
                            if (items == null) continue;

                            CTVRadioStation radioStationItem = new CTVRadioStation(radioItem);
                            radioStationItem.setProgrammList(items);
                            radioStationItems.add(radioStationItem);

                        }
                        // Sorting happens before the NETFLIX channel is added, so inserting it at
                        // index 0 keeps it first whatever the comparator says.
                        Collections.sort(subcribddedItem, new CTVChannelComparator());

                        if (netflixItem != null) {

                            List<CTVEPGProgram> items = getChannelEpg(netflixItem.getChannelId(), _startTime, netflixItem.getChannelContentType());
                            if (items != null) {
                                CTVSubscribedChannel sCh = new CTVSubscribedChannel(netflixItem);
                                sCh.setProgrammList(items);
                                subcribddedItem.add(0, sCh);
                            }

                        }

                        if (listener != null) {
                            listener.onGetSubscribedChannelsAndProgrammsCallback(subcribddedItem, radioStationItems, favoritesList, true);
                        }

                    }
                }).start();
            }

            @Override
            public void onError(CTVResponseType type, Throwable e) {
                if (listener != null) {
                    // The error path reports empty, non-null lists with success false and starts
                    // no thread.
                    listener.onGetSubscribedChannelsAndProgrammsCallback(new ArrayList<CTVSubscribedChannel>(), new ArrayList<CTVRadioStation>(), new ArrayList<CTVChannelItem>(), false);
                }
            }
        });
        controller.start();
    }

    //==============================================================================================
    // Offset Calculation
    //==============================================================================================
    private static void calculatePlaylistStartTimeOffset() {

        // The offset applies only when a non-zero playlist offset is configured and a session is
        // logged in; otherwise it is reset to 0.
        int playlistOffset = CTVCustomConfigsManager.getInstance().getPlaylistOffset();

        if (playlistOffset != 0 && CTVSessionManager.getInstance().isLoggedIn()) {


            String subScriberID = CTVPreferencesManager.getInstance().getSubscriberId();

            long subscriberId = 0;

            // A missing or non-numeric subscriber id leaves the id at 0, which yields an offset of
            // -playlistOffset.
            if (!TextUtils.isEmpty(subScriberID) && TextUtils.isDigitsOnly(subScriberID)) {
                subscriberId = Long.parseLong(CTVPreferencesManager.getInstance().getSubscriberId());
            }

            // Spreads subscribers over [-playlistOffset, playlistOffset-1] for a positive setting:
            // playlistOffset 30 and id 12345 give 12345 % 60 = 45, minus 30 = 15, stored as 15000.
            int offset = (int) (subscriberId % (playlistOffset * 2)) - playlistOffset;


            int secondsOffset = offset * 1000;

            mPlaylistStartTimeOffset = secondsOffset;

        } else {
            mPlaylistStartTimeOffset = 0;
        }

    }

    /**
     * Blocks on the guide request; for PLAYLIST channels it shifts each program's start time by
     * the shared offset in place, then returns the response's program list, or null when there is
     * no response.
     */
    public static List<CTVEPGProgram> getChannelEpg(String channelId, long startTime, CTVChannelContentType contentType) {

        CTVEPGController controller = new CTVEPGController(channelId, startTime);
        CTVEPGResponse epgResponse = controller.startSync();

        if (epgResponse != null && contentType == CTVChannelContentType.PLAYLIST) {


            List<CTVEPGProgram> items = epgResponse.getPrograms();

            if (items != null) {

                for (CTVEPGProgram program : items) {
                    program.setStartTime(program.getStartTime() + mPlaylistStartTimeOffset);
                }

            }

        }

        return epgResponse == null ? null : epgResponse.getPrograms();
    }


    //==============================================================================================
    // Channel validation
    //==============================================================================================
    private boolean isExternal(CTVChannelItem ch) {
        // A description that is not JSON, or that lacks an "external" key (getString throws for a
        // missing key), counts as not external.
        String external = null;
        try {
            JSONObject json = new JSONObject(ch.getDescription());
            external = json.getString("external");
        } catch (JSONException e) {
            return false;
        }

        if (external != null) {
            return true;
        }

        return false;
    }

    /**
     * Lets the channel through when the description cannot be parsed or has no AllowedDevices key,
     * since both end in JSONException.
     */
    private boolean isAllowedChannel(CTVChannelItem ch, boolean isDeviceSupport4k) {
        boolean res = true;

        try {
            JSONObject json = new JSONObject(ch.getDescription());
            String allowdString = "SCREENS";
            // Mobile and tablet look for "Mobile" and TV for "SCREENS", as a case-sensitive
            // substring; e.g. a TV client with AllowedDevices "Mobile" passes only through a 4K
            // branch on a 4K-capable device, or if the value equals NETFLIX exactly.
            switch (NorriraTvSDK.getClientType()) {
                case MOBILE:
                case TABLET:
                    allowdString = "Mobile";
                    break;
                case TV:
                    allowdString = "SCREENS";
                    break;
            }

            String allowed = json.getString("AllowedDevices");
            if (allowed == null || allowed.contains(allowdString) || allowed.equals("")) {
                res = true;
            } else if (isDeviceSupport4k && allowed.toLowerCase().contains("4k")) {
                res = true;
            } else if (isDeviceSupport4k && ch.getAttributes() != null && ch.getAttributes().is4K()) {
                res = true;
            } else {
                res = allowed.equals(NETFLIX);
            }


        } catch (JSONException e) {
            return true;
        }
        return res;
    }


    private boolean isIdanPlus(CTVChannelItem ch) {
        // Looks only at the first main declared stream, whose URI containing "dvb" excludes the
        // channel; declared streams and their main list must be non-null.
        if (ch.getDeclaredStreams().getMain().size() > 0 && ((CTVDeclaredStream) ch.getDeclaredStreams().getMain().get(0)).getUri().contains("dvb")) {
            return true;
        }

        return false;
    }

    private boolean isInTimeGroup(CTVChannelItem ch) {
        return CTVPreferencesManager.getInstance().isChannelInTimeGroup(ch.getDescription());
    }

    /**
     * Runs the listener once and then nulls it; the list is non-null only once
     * getUnsabscribedChannelsWithPrograms has started.
     */
    private void notifyGetProgramsComplete() {
        if (mUnsabscribedChannels != null) {
            mUnSubsribedListener.onGetUnSubscribedChannelsAndProgramsTaskCompleted(mUnsabscribedChannels);
            mUnSubsribedListener = null;
        }
    }

}
