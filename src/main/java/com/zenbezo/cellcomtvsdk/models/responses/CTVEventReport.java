/*
 * Builds one playback event for reporting. The constructor records the position, VOD id, event
 * type and cinema flag, then reads the subscriber id, password and MAC address from the SDK
 * singletons and packs them into a positional event-data list. eventReportToJson wraps that data
 * as the single entry of an "events" array.
 */
package com.zenbezo.cellcomtvsdk.models.responses;

import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.CTVEventType;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CTVEventReport {

    private String mSubscriberId;
    private String mPassword;
    private String mMacAddress;
    private String mVodId;
    private double mPositionSec = 0;
    private long mDateTime;
    private CTVEventType mEventType;
    private ArrayList<Object> mEventData;
    private boolean mCinema;

    /**
     * The assignments must come before initReport, because initReport copies mVodId and
     * mPositionSec into the event-data list at that moment.
     */
    public CTVEventReport(double positionSec, String vodId, CTVEventType eventType, boolean cinema) {
        mPassword = "";
        mVodId = "";
        mSubscriberId = "";
        mMacAddress = "";
        mPositionSec = positionSec;
        mVodId = vodId;
        mEventType = eventType;
        mCinema = cinema;
        initReport();
    }

    private void initReport() {
        // A missing subscriber id becomes an empty string, so "userId" is never null in the
        // output.
        mSubscriberId = CTVPreferencesManager.getInstance().getSubscriberId() != null ? CTVPreferencesManager.getInstance().getSubscriberId() : "";
        // The timestamp is taken at construction, not when the report is serialised.
        mDateTime = System.currentTimeMillis();
        mPassword = CTVCredential.getInstance().getPassword();
        mMacAddress = "ANDROID-" + CTVNetworkUtils.getMacAddr();

        // The receiver reads this list by position: password, MAC address, VOD id, then position
        // in seconds. Changing the order changes what each slot means.
        mEventData = new ArrayList<>();
        mEventData.add(mPassword);
        mEventData.add(mMacAddress);
        mEventData.add(mVodId);
        mEventData.add(mPositionSec);

    }

    public CTVEventType getEventType() {
        return mEventType;
    }

    /**
     * Produces {"events":[{eventTypeName, userId, eventData, dateTime}]}. For cinema reports every
     * "svod" in the type name becomes "tvod", so "svod-x" is sent as "tvod-x". A null event type
     * throws NullPointerException here.
     */
    public HashMap eventReportToJson() {
        HashMap eventReport = new HashMap<>();
        ArrayList events = new ArrayList<>();
        HashMap currentEvent = new HashMap<>();

        String eventTypeName = mEventType.getEventType();
        if(mCinema){
            if(eventTypeName.contains("svod")){
                eventTypeName = eventTypeName.replace("svod", "tvod");
            }
        }

        try {
            currentEvent.put("eventTypeName", eventTypeName);
            currentEvent.put("userId", mSubscriberId);
            currentEvent.put("eventData", mEventData);
            currentEvent.put("dateTime", mDateTime);
        } catch (Exception e) {
        }

        events.add(currentEvent);
        eventReport.put("events", events);

        return eventReport;
    }
}
