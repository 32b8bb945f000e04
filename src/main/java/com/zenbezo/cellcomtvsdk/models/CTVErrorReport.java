/*
 * Collects the fields of an error report and turns them into a key-value map. Every constructor
 * calls initReport, which fills in subscriber, device, network and portal-type details from the
 * SDK's shared managers and stamps startTime. The content-specific constructors then add a channel
 * or VOD id. Callers set the code, cause, URL and similar values through setters.
 * errorReportToJson then stamps endTime, computes downTime from the two stamps, refreshes device
 * type and uptime, and returns the map, so the reported down time runs from construction to the
 * moment the map is built.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.HashMap;

public class CTVErrorReport {
    // Need to be specified
    private String code;
    private String appVersion;
    private String streamType = "";
    private int retry;

    // can be calculated right away
    private String subscriberId;
    private String name = "";
    private String instance = "portal";
    private String startTime = "";
    private String endTime ="";
    private String downTime = "";

    private String channelId;
    private String vodId ="";

    private String errorCause;
    private int errorCode;
    private String url;
    private boolean hasPopUp;

    private String deviceModel;
    private String deviceMac ="";
    /**
     * Read from the platform release string at field initialisation, not in initReport.
     */
    private String deviceSoftware =  Build.VERSION.RELEASE;
    private String deviceUniqueId = "";
    private String deviceUptime = "0.0";
    /**
     * Only an initial value: errorReportToJson resets it from the client type, and keeps it for
     * any type other than TV, MOBILE or TABLET.
     */
    private String deviceType = "android tv";
    private String equipmentId;
    private int wirelessEnabled = 0;
    private int isTouch = 0;
    private byte portalType;
    private String playoutId;


    public CTVErrorReport(){
        initReport();
    }

    /**
     * A null channel, or a channel without an id, leaves channelId null.
     */
    public CTVErrorReport(CTVChannelItem channel) {

        super();
        initReport();
        if(channel != null && channel.getChannelId() != null){
            setChannelId(channel.getChannelId());
        }
    }

    /**
     * Maps the recording's channel id to a subscribed channel by comparing it with each channel's
     * scheduler channel id, then stores that channel's own id. The first match wins, and no match
     * leaves channelId null.
     */
    public CTVErrorReport(CTVRecording item) {
        super();
        initReport();
    if(item != null){
      String scheduleChannelId = item.getChannelId();
        // No lookup is done when the data manager has no subscribed-channel list.
        if(CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList() != null){

            for(CTVSubscribedChannel channel: CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()){

                if(TextUtils.equals(scheduleChannelId,channel.getChannel().getAttributes().getSchedulerChannelId())){
                    setChannelId(channel.getChannel().getChannelId());
                    break;
                }
            }
        }
    }
}

    /**
     * Prefers the asset's own VOD id and falls back to the id in its details only when the first
     * is null or empty. If both are empty, vodId keeps its empty default.
     */
    public CTVErrorReport(CTVVodAsset asset) {
        super();
        initReport();
        if( asset.getVodId() != null && asset.getVodId().length() >0){
            vodId = asset.getVodId();
        }else if( asset.getVodDetails().getId() != null && asset.getVodDetails().getId().length() > 0) {
            vodId = asset.getVodDetails().getId();
        }
    }

    /**
     * code and hasPopUp are set before initReport, which touches neither field, so their order
     * relative to it does not matter.
     */
    public CTVErrorReport(String code, boolean hasPopUp) {
        this.code = code;
        this.hasPopUp = hasPopUp;
        initReport();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }




    /**
     * Fills every field that can be derived without the caller. Every constructor calls it, so
     * startTime always marks when the report object was created.
     */
    private void initReport(){

        // A missing subscriber id is reported as an empty string instead of null.
        subscriberId = CTVPreferencesManager.getInstance().getSubscriberId() != null ? CTVPreferencesManager.getInstance().getSubscriberId() : "";
        name = geErrorName();

        // A failure reading the client id is printed and ignored, and deviceUniqueId keeps its
        // empty default.
        try {
            deviceUniqueId = CTVCredential.getInstance().getDevice().getClientId();
        }catch (Exception e ){
            e.printStackTrace();
        }
        startTime = CTVTimeUtils.getCurrentTimeAsString();
        deviceMac = CTVNetworkUtils.getMacAddr();
        equipmentId = getDeviceId();
        playoutId = getPlayoutId();
        // deviceModel is filled with the manufacturer string.
        deviceModel = Build.MANUFACTURER;
        wirelessEnabled = CTVNetworkUtils.isWifiEnabled();
        // Stored as 1 or 0 so the map reports it as a number.
        isTouch = CTVDataUtils.isTouch(NorriraTvSDK.getAppContext())?1:0;
        // portal type: 0 mobile, 1 standard portal, 2 mobile light
        if(NorriraTvSDK.getClientType() == CTVClientType.MOBILE){
            portalType = (byte) (CTVSessionManager.getInstance().isMobileLight() ? 2 : 0);
        }else{
            portalType = 1;
        }
    }


    /**
     * When logged in, joins the subscriber id and the current millisecond time, e.g. subscriber 42
     * at 1700000000000 gives "42-1700000000000". Logged out, it returns null.
     */
    private   String getPlayoutId() {

        if (CTVSessionManager.getInstance().isLoggedIn()) {
            return CTVPreferencesManager.getInstance().getSubscriberId() + "-" + System.currentTimeMillis();
        }
        return null;
    }

    @Nullable
    private String geErrorName() {
        if (CTVSessionManager.getInstance().isLoggedIn()) {

            return CTVPreferencesManager.getInstance().getFirstName() + " "
                    + CTVPreferencesManager.getInstance().getLastName();
        }
        return null;
    }

    private String getDeviceId() {
        // Null when shared preferences hold no device.
        return CTVSharedPrefsManager.getInstance().getDevice() != null ? CTVSharedPrefsManager.getInstance().getDevice().getDeviceId() : null;

    }

    /**
     * Call this once the error is over. Each call overwrites endTime with the current time, so
     * calling it again moves endTime and downTime forward.
     */
    public HashMap errorReportToJson() {

        endTime = CTVTimeUtils.getCurrentTimeAsString();
        downTime = CTVTimeUtils.getDiffTimeByString(startTime, endTime, 1);
        HashMap<String, Object> map = new HashMap<String, Object>();

        // The client type is cast to the enum, and types not listed keep the previous deviceType.
        switch ((CTVClientType) NorriraTvSDK.getClientType()) {
            case TV:
                deviceType = "android tv";
                break;
            case MOBILE:
            case TABLET:
                deviceType = "android";
                break;
            default:
                break;
        }

        deviceUptime = CTVDataUtils.getDeviceUptime();

        try {


            map.put("appVersion", this.appVersion);
            if(!TextUtils.isEmpty(this.streamType)) {
                map.put("streamType", this.streamType);
            }
            map.put("deviceMac", this.deviceMac);
            map.put("deviceSoftware", String.valueOf(this.deviceSoftware));
            map.put("deviceType", this.deviceType);
            map.put("deviceUniqueId", this.deviceUniqueId);
            map.put("deviceUptime", this.deviceUptime);
            map.put("streamType", this.streamType);
            map.put("subscriberId", this.subscriberId);
            map.put("name", this.name);
            map.put("instance", this.instance);
            map.put("code", this.code);
            // The boolean is sent as 1 or 0.
            map.put("hasPopup", this.hasPopUp?1:0);
            // vodId is left out when empty, so reports built from a channel or recording carry no
            // vodId unless setVodId was called.
            if(!TextUtils.isEmpty(this.vodId)) {
                map.put("vodId", this.vodId);
            }
            map.put("deviceHdmiStates", 1.4);
            map.put("startTime", this.startTime);
            map.put("endTime", this.endTime);
            map.put("equipmentId",this.equipmentId );
            map.put("deviceModel",this.deviceModel);
            map.put("portalType",this.portalType);
            map.put("playoutId",this.playoutId);
            map.put("errorCause",this.errorCause);
            if(!TextUtils.isEmpty(appVersion)) {
                map.put("appVersion", this.appVersion);
            }

            if(!TextUtils.isEmpty(url)) {
                map.put("url",this.url);
            }
            map.put("isTouch", this.isTouch);
            map.put("downTime", this.downTime);
            map.put("equipmentId",this.equipmentId);
            map.put("deviceModel",this.deviceModel);
            map.put("portalType",this.portalType);

            if(this.playoutId != null) {
                map.put("playoutId", this.playoutId);
            }
            // retry and errorCode are omitted when 0, so a zero value and an unset one look the
            // same in the map.
            if(retry !=0){
                map.put("retry", this.retry);
            }
            if(this.errorCode != 0){
                map.put("errorCode", this.errorCode );
            }

            // A later put replaces the earlier value for the same key in a HashMap, so errorCause
            // and url end up present as keys even when null.
            map.put("errorCause",this.errorCause);
            map.put("url",this.url);

            return map;
        } catch (Exception ex) {
            return map;
        }
    }


    public String getCode() {
        return code;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHasPopUp(boolean hasPopUp) {
        this.hasPopUp = hasPopUp;
    }
}
