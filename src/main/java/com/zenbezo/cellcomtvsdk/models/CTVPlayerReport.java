/*
 * Each constructor fills the subscriber, device and equipment ids through initReport, then records
 * what is played: a channel, programme, VOD, recording or ad. The player then sets times, URLs and
 * counters and adds speed samples. playerReportToJson turns all of this into a flat map keyed by
 * the report field names. Counters hold absolute values, so a caller raises one by reading it with
 * its getter and setting the new value.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Build;

import com.zenbezo.cellcomtvsdk.data.CTVAdsPolicy;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects what happened during one playback (HLS playlist report): the content played, its
 * times, the counters of stalls and bitrate changes, and the measured speeds. The map is built by
 * playerReportToJson when the report is sent.
 */
public class CTVPlayerReport {

    private String subscriberId;
    /**
     * Stays empty rather than null when no credential device is known, because initReport only
     * replaces it when one exists.
     */
    private String deviceUniqueId = "";
    private String equipmentId;
    /**
     * The manufacturer, not the model, is sent as deviceModel; it is read once when the report is
     * created.
     */
    private String deviceModel = Build.MANUFACTURER;
    private String deviceSoftware = Build.VERSION.RELEASE;

    private String channelId;
    private String channelName;
    private String programId;
    private String vodId;
    private String showingId;
    private String vodPlaylistId;
    private String url;
    private String streamerUrl;

    /**
     * Read back through getPlaybackStartTimeInMillis; playerReportToJson does not send it.
     */
    private long playbackStartTimeInMillis;
    /**
     * The start, end, init, position and watch times are strings that the player sets and that are
     * sent unchanged.
     */
    private String playbackStartTime;
    private String playbackEndTime;
    private String playbackInitTime;
    private String playbackStartPosition;
    private String playbackWatchTime;

    private int playlistChanges;
    private int videoStopped;
    private int audioStopped;
    private int bitrateTooSlow;
    private int brokenDown;
    /**
     * Set by addWifiInfo to the int that CTVNetworkUtils.isWifiEnabled returns; zero until then.
     */
    private int wirelessEnabled;
    /**
     * Grows by one entry per addSpeedResult call.
     */
    private List<Long> speedResults = new ArrayList<>();

    public CTVPlayerReport(CTVChannelItem channel) {
        initReport();
        if (channel != null) {
            channelId = channel.getChannelId();
            channelName = channel.getName();
        }
    }

    /**
     * Delegates to the channel constructor, so a null channel still gets the ids from initReport;
     * a null program or VOD leaves its id null.
     */
    public CTVPlayerReport(CTVChannelItem channel, CTVEPGProgram program, CTVVODDetails vodDetails) {
        this(channel);
        if (program != null) {
            programId = program.getProgramId();
        }
        if (vodDetails != null) {
            vodId = vodDetails.getId();
        }
    }

    /**
     * The asset must not be null, because its VOD id is read directly.
     */
    public CTVPlayerReport(CTVVodAsset asset) {
        initReport();
        vodId = asset.getVodId();
    }

    public CTVPlayerReport(CTVRecording recording) {
        initReport();
        showingId = recording.getShowingId();
        channelId = recording.getChannelId();
    }

    public CTVPlayerReport(CTVEPGProgram program) {
        initReport();
        programId = program.getProgramId();
    }

    /**
     * Ad playback reuses the vodId field for the policy's reference id.
     */
    public CTVPlayerReport(CTVAdsPolicy adsPolicy) {
        initReport();
        vodId = adsPolicy.getRefId();
    }

    /**
     * subscriberId falls back to an empty string when no subscriber is stored, while equipmentId
     * stays null when no device is saved; the device id of the saved device becomes the equipment
     * id.
     */
    private void initReport() {
        subscriberId = CTVPreferencesManager.getInstance().getSubscriberId() != null ? CTVPreferencesManager.getInstance().getSubscriberId() : "";
        if (CTVCredential.getInstance().getDevice() != null) {
            deviceUniqueId = CTVCredential.getInstance().getDevice().getClientId();
        }
        equipmentId = CTVSharedPrefsManager.getInstance().getDevice() != null ? CTVSharedPrefsManager.getInstance().getDevice().getDeviceId() : null;
    }

    public void addWifiInfo() {
        wirelessEnabled = CTVNetworkUtils.isWifiEnabled();
    }

    public void addSpeedResult(long speed) {
        speedResults.add(speed);
    }

    /**
     * Builds a new map on each call, with one key per report field except the start time in
     * millis. Null fields go in as null values, which HashMap allows.
     */
    public HashMap<String, Object> playerReportToJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("subscriberId", subscriberId);
        map.put("deviceUniqueId", deviceUniqueId);
        map.put("equipmentId", equipmentId);
        map.put("deviceModel", deviceModel);
        map.put("deviceSoftware", deviceSoftware);
        map.put("channelId", channelId);
        map.put("channelName", channelName);
        map.put("programId", programId);
        map.put("vodId", vodId);
        map.put("showingId", showingId);
        map.put("vodPlaylistId", vodPlaylistId);
        map.put("url", url);
        map.put("streamerUrl", streamerUrl);
        map.put("playbackStartTime", playbackStartTime);
        map.put("playbackEndTime", playbackEndTime);
        map.put("playbackInitTime", playbackInitTime);
        map.put("playbackStartPosition", playbackStartPosition);
        map.put("playbackWatchTime", playbackWatchTime);
        map.put("playlistChanges", playlistChanges);
        map.put("videoStopped", videoStopped);
        map.put("audioStopped", audioStopped);
        map.put("bitrateTooSlow", bitrateTooSlow);
        map.put("brokenDown", brokenDown);
        map.put("wirelessEnabled", wirelessEnabled);
        // The list itself is put in, so speeds added after this call also appear in the returned
        // map.
        map.put("speedResults", speedResults);
        return map;
    }

    public long getPlaybackStartTimeInMillis() {
        return playbackStartTimeInMillis;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        playbackStartTimeInMillis = startTimeInMillis;
    }

    /**
     * Counter getters and setters come in pairs, so the player raises a counter, for example from
     * 2 to 3, by reading it and setting the new value.
     */
    public int getPlaylistChanges() {
        return playlistChanges;
    }

    public void setPlaylistChanges(int playlistChanges) {
        this.playlistChanges = playlistChanges;
    }

    public int getVideoStopped() {
        return videoStopped;
    }

    public void setVideoStopped(int videoStopped) {
        this.videoStopped = videoStopped;
    }

    public int getAudioStopped() {
        return audioStopped;
    }

    public void setAudioStopped(int audioStopped) {
        this.audioStopped = audioStopped;
    }

    public int getBitrateTooSlow() {
        return bitrateTooSlow;
    }

    public void setBitrateTooSlow(int bitrateTooSlow) {
        this.bitrateTooSlow = bitrateTooSlow;
    }

    public int getBrokenDown() {
        return brokenDown;
    }

    public void setBrokenDown(int brokenDown) {
        this.brokenDown = brokenDown;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVodPlaylistId(String vodPlaylistId) {
        this.vodPlaylistId = vodPlaylistId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStreamerUrl(String streamerUrl) {
        this.streamerUrl = streamerUrl;
    }

    public void setPlaybackStartTime(String playbackStartTime) {
        this.playbackStartTime = playbackStartTime;
    }

    public void setPlaybackEndTime(String playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    public void setPlaybackInitTime(String playbackInitTime) {
        this.playbackInitTime = playbackInitTime;
    }

    public void setPlaybackStartPosition(String playbackStartPosition) {
        this.playbackStartPosition = playbackStartPosition;
    }

    public void setPlaybackWatchTime(String playbackWatchTime) {
        this.playbackWatchTime = playbackWatchTime;
    }
}
