/*
 * Collects playback statistics and error reports for the player and sends them as JSON maps
 * through network controllers, with every request's result coming back to this singleton's
 * onSuccess and onError. It holds one player report and one error report at a time: the init
 * methods create them, the playerReport methods change the player report only while one exists,
 * and the send paths start a controller and then drop the held report. Error reports can also be
 * queued in shared preferences through addErrorReport and flushed later. sendAllErrorsReports
 * first starts a connection check, and the CHECK_CONNECTION success in onSuccess empties the
 * stored list and resends each entry; an entry whose resend fails is stored again.
 */
package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVEPAReportType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVErrorReport;
import com.zenbezo.cellcomtvsdk.models.CTVPlayerReport;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVExternalReport;
import com.zenbezo.cellcomtvsdk.models.responses.CTVEventReport;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCheckConnectionController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVReportController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVEPAController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVEPAEventController;
import com.zenbezo.cellcomtvsdk.utils.CTVLastErrorReportRepository;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ICTVResponse so that it can pass itself as the listener to the controllers it starts,
 * which makes all of its request results meet in the two switch statements below.
 */
public class CTVEPAManager implements ICTVResponse {

    public void setPendingErrorReport(CTVErrorReport mPendingErrorReport) {
        this.mPendingErrorReport = mPendingErrorReport;
    }

    public CTVErrorReport getPendingErrorReport() {
        return mPendingErrorReport;
    }

    /**
     * Queues a report for a later flush unless the repository reports that the last added error
     * was of connectivity type or that this report is a duplicate. A stored report also becomes
     * the repository's last added report, which is what the next call's checks are made against.
     */
    public void addErrorReport(CTVErrorReport errorReport) {
        boolean isLastErrorTypeConnectivity = CTVLastErrorReportRepository.isLastErrorTypeConnectivity();
        boolean duplicate = CTVLastErrorReportRepository.checkForDuplicateErrorReport(errorReport);
        if (isLastErrorTypeConnectivity || duplicate) {
            CTVLogUtils.e(TAG, errorReport.getCode() + " error not added. isLastErrorConnectivityType: " + isLastErrorTypeConnectivity + ", duplicate: " + duplicate);
        } else {
            CTVSharedPrefsManager.getInstance().addErrorReport(errorReport);
            CTVLastErrorReportRepository.setLastAddedErrorReport(errorReport);
        }
    }

    public void sendAllErrorsReports() {
        sendAllErrorsReports(true);
    }

    /**
     * Passing false skips the login and connection gate. The check controller starts only when
     * stored reports exist, and the actual resends happen in the CHECK_CONNECTION case of
     * onSuccess. onError has no CHECK_CONNECTION case, so a failed check sends nothing and leaves
     * the stored list as it is.
     */
    public void sendAllErrorsReports(boolean checkLoginAndConnection) {
        if (!checkLoginAndConnection || (CTVSessionManager.getInstance().isLoggedIn()
                && CTVConnectivityManager.getInstance().isConnectionAvailable())) {
            ArrayList<CTVErrorReport> localErrorReports = CTVSharedPrefsManager.getInstance().getAllErrorReports();
            if (localErrorReports != null && !localErrorReports.isEmpty()) {
                CTVCheckConnectionController checkConnectionController = new CTVCheckConnectionController();
                checkConnectionController.setListener(this);
                checkConnectionController.start();
            }
        }
    }

    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case EPA_REPORT:
                // Error report sends set the controller extra to the report code, while sendReport
                // sets no extra, so an extra that is missing, empty or not a String is logged as a
                // player report.
                String extra = null;
                if (response.getExtra() instanceof String)
                    extra = (String) response.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    CTVLogUtils.d(TAG, "Error report number " + response.getExtra() + " has sent successfully");
                } else {
                    CTVLogUtils.d(TAG, "Player report has sent successfully");
                }
                break;
            case EPA_EVENT_REPORT:
                CTVLogUtils.d(TAG, "Event report number " + response.getExtra() + " has sent successfully");
                break;
            case SEND_EXTERNAL_RESOURCES_REPORT:
                CTVLogUtils.d(TAG, "External resources report sent successfully!");
                break;
            case CHECK_CONNECTION:
                // The stored list is read again when the check succeeds rather than taken from
                // sendAllErrorsReports, so it includes reports that were added while the check was
                // running.
                ArrayList<CTVErrorReport> localErrorReports = CTVSharedPrefsManager.getInstance().getAllErrorReports();
                if (localErrorReports != null && !localErrorReports.isEmpty()) {
                    // The repeat gate and the stored list are cleared before the requests start. A
                    // report whose request fails is stored again for a later call.
                    CTVLastErrorReportRepository.clearLastError();
                    CTVSharedPrefsManager.getInstance().clearErrorReportsList();
                    for (CTVErrorReport errorReport :
                            localErrorReports) {
                        // Null entries in the stored list are dropped: they are neither sent nor
                        // stored again.
                        if (errorReport != null) {
                            sendStoredErrorReport(errorReport);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable throwable) {
        // Only these two types are logged; failures of event reports and connection checks reach
        // this method and are ignored.
        switch (responseType) {
            case EPA_REPORT:
                CTVLogUtils.d(TAG, "Error report sending failed");
                break;
            case SEND_EXTERNAL_RESOURCES_REPORT:
                CTVLogUtils.e(TAG, "External error report sending failed");
                break;
        }
    }

    /**
     * The instance is created the first time getInstance touches this holder class, under the
     * language's rules for class initialization.
     */
    private static class LazyHolder {
        private static CTVEPAManager INSTANCE = new CTVEPAManager();
    }

    /**
     * The error report built by the init methods, which is cleared by reportError or
     * resetErrorReport.
     */
    private CTVErrorReport mErrorReport;
    /**
     * The player report for the current playback, which is null between sessions; most
     * playerReport methods are no-ops while it is null.
     */
    private CTVPlayerReport mPlayerReport;
    private CTVEventReport mEventReport;
    /**
     * Only stored and returned here, for callers to keep a report aside.
     */
    private CTVErrorReport mPendingErrorReport;
    public static final String TAG = CTVEPAManager.class.getSimpleName();

    private CTVEPAManager() {
    }

    public static CTVEPAManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * initialize player report for live HLSPlaylist
     */
    public void initPlayerReportForPlaylist(CTVChannelItem channelItem, CTVEPGProgram program, CTVVODDetails vodDetails) {
        // A report that is still held is sent first and only then replaced. sendReport clears the
        // field, and the next line sets it again with the new playlist data.
        if (mPlayerReport == null) {
            mPlayerReport = new CTVPlayerReport(channelItem, program, vodDetails);
        } else {
            sendReport();
            mPlayerReport = new CTVPlayerReport(channelItem, program, vodDetails);
        }
    }

    /**
     * initialize player report for VOD
     */
    public void initPlayerReportForVod(CTVVodAsset vodAsset) {
        // Unlike the playlist variant, a report that is already held is kept and nothing is sent,
        // so callers must send or reset it before a new VOD session can get its own report.
        if (mPlayerReport == null) {
            mPlayerReport = new CTVPlayerReport(vodAsset);
        }
    }

    /**
     * initialize player report for live channels
     */
    public void initPlayerReportForChannel(CTVChannelItem channelItem) {
        if (mPlayerReport == null) {
            mPlayerReport = new CTVPlayerReport(channelItem);
        }
    }

    /**
     * initialize player report for recordings
     */
    public void initPlayerReportForRecording(CTVRecording recording) {
        // The previous report is overwritten without being sent.
        mPlayerReport = new CTVPlayerReport(recording);
    }

    public void initPlayerReportForPastProgram(CTVEPGProgram ctvEPGProgram, CTVSubscribedChannel ctvSubscribedChannel) {
        mPlayerReport = new CTVPlayerReport(ctvEPGProgram);
        // The channel's name is trimmed before it is stored. The subscribed channel, its channel
        // and its name must all be non-null, or this line throws.
        mPlayerReport.setChannelName(ctvSubscribedChannel.getChannel().getName().trim());

    }

    public void initPlayerReportForCommercial(CTVAdsPolicy adsPolicy) {
        mPlayerReport = new CTVPlayerReport(adsPolicy);
    }

    /**
     * initialize error report for VOD
     */
    public void initErrorReportForVod(CTVVodAsset vodAsset) {
        // Keeps any error report that already exists; initErrorReportForRecording, by contrast,
        // always overwrites it.
        if (mErrorReport == null) {
            mErrorReport = new CTVErrorReport(vodAsset);
        }
    }

    /**
     * initialize error report for live channels
     */
    public void initErrorReportForChannel(CTVChannelItem channelItem) {
        if (mErrorReport == null) {
            mErrorReport = new CTVErrorReport(channelItem);
        }
    }

    public void initErrorReportForRecording(CTVRecording recording) {
        mErrorReport = new CTVErrorReport(recording);
    }

    public void resetPlayerReport() {
        mPlayerReport = null;
    }

    public void resetErrorReport() {
        mErrorReport = null;
    }

    public void sendPlayerReport() {
        if (mPlayerReport != null) {
            sendReport();
        }
    }

    /**
     * Independent of the held reports: it wraps the event and stream strings in an external report
     * and posts its map through CTVReportController. It differs from sendAmazonReport only in the
     * report type.
     */
    public void sendNetflixReport(String eventReport, String stream) {
        // send external report
        CTVEPAReportType epaReportType = CTVEPAReportType.nfxEvent;
        CTVExternalReport report = new CTVExternalReport(eventReport, stream);
        HashMap json = report.ToJson();
        CTVReportController controller = new CTVReportController(json, epaReportType);
        controller.setListener(this);
        controller.start();
    }

    public void sendAmazonReport(String eventReport, String stream) {
        // send external report
        CTVEPAReportType epaReportType = CTVEPAReportType.amzEvent;
        CTVExternalReport report = new CTVExternalReport(eventReport, stream);
        HashMap json = report.ToJson();
        CTVReportController controller = new CTVReportController(json, epaReportType);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Replaces any held error report, including one made by an init method, and sends it at once;
     * reportError then clears the field.
     */
    public void sendErrorReport(CTVErrorReport errorReport) {
        mErrorReport = errorReport;
        reportError();
    }

    /**
     * Used only for reports taken from storage. The anonymous listener passes both outcomes on to
     * this manager, and on error it also puts the report back into shared preferences so that the
     * next flush retries it. The parameter is final because the anonymous class captures it.
     */
    private void sendStoredErrorReport(final CTVErrorReport errorReport) {
        CTVEPAController controller = new CTVEPAController(CTVEPAReportType.error, errorReport.errorReportToJson());
        controller.setExtra(errorReport.getCode());
        controller.setListener(new ICTVResponse() {
            @Override
            public void onSuccess(CTVResponse response) {
                CTVEPAManager.this.onSuccess(response);
            }

            @Override
            public void onError(CTVResponseType responseType, Throwable throwable) {
                CTVEPAManager.this.onError(responseType, throwable);
                // Written straight to preferences, so the connectivity and duplicate checks in
                // addErrorReport do not apply to a retried report.
                CTVSharedPrefsManager.getInstance().addErrorReport(errorReport);
            }
        });
        controller.start();
    }

    private void reportError() {
        // Requires mErrorReport to be non-null, which sendErrorReport ensures only when it is
        // given a non-null report.
        CTVLogUtils.d(TAG, "sending error report number " + mErrorReport.getCode() + ". " + mErrorReport.getEndTime() + "startTime:" + mErrorReport.getStartTime());
        CTVEPAReportType epaReportType = CTVEPAReportType.error;
        HashMap json = mErrorReport.errorReportToJson();
        CTVEPAController controller = new CTVEPAController(epaReportType, json);
        controller.setExtra(mErrorReport.getCode());
        controller.setListener(this);
        controller.start();
        // The field is cleared right after start because the controller already has the JSON map
        // it needs.
        mErrorReport = null;
    }

    /**
     * Requires a held player report. sendPlayerReport checks for it, and
     * initPlayerReportForPlaylist calls this only in its non-null branch.
     */
    private void sendReport() {
        CTVEPAReportType epaReportType = CTVEPAReportType.HLSPlaylist;
        HashMap json = mPlayerReport.playerReportToJson();
        CTVEPAController controller = new CTVEPAController(epaReportType, json);
        controller.setListener(this);
        controller.start();
        mPlayerReport = null;
    }

    public void sendEventReport(CTVEventReport eventReport) {
        mEventReport = eventReport;
        reportEvent();
    }

    private void reportEvent() {
        CTVEPAEventController controller = new CTVEPAEventController(mEventReport.eventReportToJson());
        controller.setListener(this);
        // The event type's name becomes the extra, and onSuccess logs it as the event report's
        // number.
        controller.setExtra(mEventReport.getEventType().name());
        controller.start();
        mEventReport = null;
    }

    public void addWifiInfo() {
        if (mPlayerReport != null) {
            mPlayerReport.addWifiInfo();
        }
    }

    public void playerReportSetUrl(String url) {
        if (mPlayerReport != null) {
            mPlayerReport.setUrl(url);
        }
    }

    public void playerReportSetStreamerUrl(String streamerUrl) {
        if (mPlayerReport != null) {
            mPlayerReport.setStreamerUrl(streamerUrl);
        }
    }

    /**
     * The counter methods each read the current count and write it back plus one; without a held
     * report the event is not counted.
     */
    public void playerReportBitRateChanged() {
        if (mPlayerReport != null) {
            mPlayerReport.setPlaylistChanges(mPlayerReport.getPlaylistChanges() + 1);
        }
    }

    public void playerReportVideoStopped() {
        if (mPlayerReport != null) {
            mPlayerReport.setVideoStopped(mPlayerReport.getVideoStopped() + 1);
        }
    }

    public void playerReportAudioStopped() {
        if (mPlayerReport != null) {
            mPlayerReport.setAudioStopped(mPlayerReport.getAudioStopped() + 1);
        }
    }

    public void playerReportSlowBitrate() {
        if (mPlayerReport != null) {
            mPlayerReport.setBitrateTooSlow(mPlayerReport.getBitrateTooSlow() + 1);
        }
    }

    public void playerReportSetInitTime() {
        if (mPlayerReport != null) {
            // The init time is the difference, computed by CTVTimeUtils, between the report's
            // playback start in milliseconds and the current local time.
            String initTime = CTVTimeUtils.getDiffTime(mPlayerReport.getPlaybackStartTimeInMillis(), CTVTimeUtils.getCurrentLocalTime());
            CTVLogUtils.i(TAG, "playerReportSetInitTime: " + initTime);
            mPlayerReport.setPlaybackInitTime(initTime);
        }
    }

    public void playerReportOffline() {

    }

    public void playerReportOnline() {

    }

    public void playerReportSetStartTimeInMillis(long startTimeInMillis) {
        if (mPlayerReport != null) {
            mPlayerReport.setStartTimeInMillis(startTimeInMillis);
        }
    }

    public void playerReportSetPlaybackStartTime() {
        if (mPlayerReport != null) {
            String startTime = CTVTimeUtils.getCurrentTimeAsString();
            mPlayerReport.setPlaybackStartTime(startTime);
        }
    }

    public void playerReportPlaybackWatchTime(String watchTime) {
        if (mPlayerReport != null) {
            mPlayerReport.setPlaybackWatchTime(watchTime);
        }
    }

    /**
     * startPosition is in milliseconds. For example, 3,725,000 gives hours 3725000/3600000 = 1,
     * minutes (3725000/60000) % 60 = 62 % 60 = 2 and seconds 3725 % 60 = 5, which formats as
     * "01:02:05". Hours are not wrapped, so positions of 100 hours or more produce a longer hour
     * field.
     */
    public void playerReportSetStartPosition(int startPosition) {
        String startPositionTime;
        if (mPlayerReport != null) {
            int hours;
            int minutes;
            int seconds;
            if (startPosition != 0) {
                hours = (int) ((startPosition / (1000 * 60 * 60)));
                minutes = (int) ((startPosition / (1000 * 60)) % 60);
                seconds = (int) (startPosition / 1000) % 60;
                startPositionTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                startPositionTime = "00:00:00";
            }
            mPlayerReport.setPlaybackStartPosition(startPositionTime);
        }
    }

    public void playerReportSetPlaybackEndTime() {
        if (mPlayerReport != null) {
            String endTime = CTVTimeUtils.getCurrentTimeAsString();
            mPlayerReport.setPlaybackEndTime(endTime);
        }
    }

    public void playerReportSetSpeed(long speed) {
        // Speeds of zero or below are dropped, so only positive measurements are added to the
        // report.
        if (mPlayerReport != null && speed > 0) {
            mPlayerReport.addSpeedResult(speed);
        }
    }

    public void playerReportBrokenDown() {
        if (mPlayerReport != null) {
            mPlayerReport.setBrokenDown(mPlayerReport.getBrokenDown() + 1);
        }
    }

    public void playerReportVodPlayListId(String playListId) {
        if (mPlayerReport != null) {
            mPlayerReport.setVodPlaylistId(playListId);
        }
    }

    /**
     * Returns the held object itself, or null when no report is active, so any change to it
     * affects the report that will be sent.
     */
    public CTVPlayerReport getPlayerReport() {
        return mPlayerReport;
    }

    public CTVErrorReport getErrorReport() {
        return mErrorReport;
    }
}
