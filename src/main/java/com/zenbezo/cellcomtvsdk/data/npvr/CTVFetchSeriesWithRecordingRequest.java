/*
 * Groups a caller-supplied list of recordings under the subscriber's recorded series from the
 * server and delivers a sorted list through a callback. fetchAllSeriesWithRecordings starts the
 * series controller with this object as its listener. onSuccess hands the server's series to
 * createUpdatedSeriesWithRecordings, which builds series entries, attaches past recordings,
 * filters, sorts and reports. Errors and an empty recording list both report null. The temp and
 * final lists are created once in the constructor and are filled in place, not cleared between
 * calls.
 */
package com.zenbezo.cellcomtvsdk.data.npvr;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.comparators.CTVRecordingShowTimeComparator;
import com.zenbezo.cellcomtvsdk.comparators.CTVSeriesWithRecordingsNameComparator;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSeries;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriberSeries;
import com.zenbezo.cellcomtvsdk.models.CTVSeriesWithRecordings;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetSeriesRecordingsController;

import java.util.ArrayList;
import java.util.Collections;

class CTVFetchSeriesWithRecordingRequest implements ICTVResponse {

    /**
     * Receives the sorted final list on success, or null when there are no recordings or the
     * request failed.
     */
    public interface OnFetchSeriesWithRecordingCallback {
        void onFetchSeriesWithRecordingDone(ArrayList<CTVSeriesWithRecordings> seriesWithRecordings);
    }

    private String mSubscriberId;

    private OnFetchSeriesWithRecordingCallback mOnFetchSeriesWithRecordingListener;

    /**
     * Only past recordings whose program type is "Series" or "Program" are grouped; all others are
     * ignored.
     */
    private ArrayList<CTVRecording> mRecordings;
    /**
     * Every candidate series: server series with a non-empty ID, plus virtual series created for
     * Series recordings that matched none of them.
     */
    private ArrayList<CTVSeriesWithRecordings> mSeriesTempArray;
    /**
     * The subset of candidates that has at least one recording and a non-empty name; this same
     * list object is passed to the callback.
     */
    private ArrayList<CTVSeriesWithRecordings> mSeriesFinalArray;

    public CTVFetchSeriesWithRecordingRequest(String subscriberId, ArrayList<CTVRecording> recordings) {
        mSubscriberId = subscriberId;
        mRecordings = recordings;
        mSeriesTempArray = new ArrayList<>();
        mSeriesFinalArray = new ArrayList<>();
    }

    /**
     * The result arrives asynchronously in onSuccess or onError, and it is reported only if a
     * listener is set by then.
     */
    public void fetchAllSeriesWithRecordings() {
        CTVGetSeriesRecordingsController controller = new CTVGetSeriesRecordingsController(mSubscriberId);
        controller.setListener(this);
        controller.start();
    }

    public void setOnFetchSeriesWithRecordingListener(OnFetchSeriesWithRecordingCallback onFetchSeriesWithRecordingListener) {
        mOnFetchSeriesWithRecordingListener = onFetchSeriesWithRecordingListener;
    }

    /**
     * Only GET_SERIES_RECORDINGS responses are processed; any other type is ignored and no
     * callback fires.
     */
    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case GET_SERIES_RECORDINGS:

                CTVRecordingsSubscriberSeries recordingsSubscriberSeries = (CTVRecordingsSubscriberSeries) response.getResponse();
                createUpdatedSeriesWithRecordings(recordingsSubscriberSeries.getRecordingsSeries());

                break;
            default:
                break;
        }
    }

    /**
     * Example: server series "s1", plus a past Series recording with series ID "s1" and another
     * with "s2". The first joins "s1"; the second gets a new virtual series "s2" named after its
     * program. Both are reported if named, sorted by name.
     */
    private void createUpdatedSeriesWithRecordings(ArrayList<CTVRecordingsSeries> recordingsSeriesArray) {
        if ((mRecordings != null) && (mRecordings.size() > 0)) {
            //build series array
            for (CTVRecordingsSeries recordingsSeries : recordingsSeriesArray) {
                // Server series with an empty ID are skipped, so no recording can join them.
                if (!TextUtils.isEmpty(recordingsSeries.getSeriesID())) {
                    mSeriesTempArray.add(new CTVSeriesWithRecordings(recordingsSeries));
                }
            }
            //iterate on recordings
            for (CTVRecording recording : mRecordings) {
                if (((recording.getProgramInfo().getProgramType().equals("Series")) && (recording.isPastRecording()))) {
                    boolean isAdded = false;
                    // The recording joins only the first series with a matching ID, even if later
                    // entries share that ID.
                    for (CTVSeriesWithRecordings series : mSeriesTempArray) {
                        if (recording.getProgramInfo().getSerieasId().equals(series.getSeries().getSeriesID())) {
                            series.addRecordingToSeries(recording);
                            isAdded = true;
                            break;
                        }
                    }
                    // With no match, a virtual series is built from the recording's own program
                    // info, so the recording is still listed. If the program name is empty, the
                    // series stays unnamed and the filter below drops it.
                    if (!isAdded) {

                        CTVRecordingsSeries virtualRecordingsSeries = new CTVRecordingsSeries();
                        virtualRecordingsSeries.setSeriesID(recording.getProgramInfo().getSerieasId());

                        if (!TextUtils.isEmpty(recording.getProgramInfo().getName())) {
                            virtualRecordingsSeries.setName(recording.getProgramInfo().getName());
                        }
                        if (!TextUtils.isEmpty(recording.getChannelId())) {
                            virtualRecordingsSeries.setChannel(Integer.parseInt(recording.getChannelId()));
                        }
                        mSeriesTempArray.add(new CTVSeriesWithRecordings(virtualRecordingsSeries, recording, false));
                    }
                } else if (((recording.getProgramInfo().getProgramType().equals("Program")) && (recording.isPastRecording()))) {
                    //find the series to add recording to
                    for (CTVSeriesWithRecordings series : mSeriesTempArray) {
                        // Program recordings only join series that already exist, never create
                        // one, and they join every series with a matching ID. The loop follows the
                        // input order, so a Program recording that comes before the Series
                        // recording that creates its virtual series is not added to it.
                        if (recording.getProgramInfo().getSerieasId().equals(series.getSeries().getSeriesID())) {

                            boolean isAdded = false;
                            ArrayList<CTVRecording> seriesRecordings = series.getRecordings();
                            for (CTVRecording seriesRecording : seriesRecordings) {

                                // Duplicates are detected by showing ID. The loop keeps scanning
                                // after a match, but the outcome is the same.
                                if (seriesRecording.getShowingId().equals(recording.getShowingId())) {
                                    isAdded = true;
                                }
                            }

                            if (!isAdded) {
                                series.addRecordingToSeries(recording);
                            }
                        }
                    }
                }
            }
            //keep only named series that have recordings
            for (CTVSeriesWithRecordings series : mSeriesTempArray) {
                // A series is dropped if it has no recordings or its name is null or empty.
                if ((series.getRecordings().size() > 0) && (series.getSeries().getName() != null) && (!series.getSeries().getName().isEmpty())) {
                    mSeriesFinalArray.add(series);
                }
            }
            //sort series recordings in all seasons
            for (CTVSeriesWithRecordings series : mSeriesFinalArray) {
                // Orders each series' recordings by show time, using the comparator built with 0.
                Collections.sort(series.getRecordings(), new CTVRecordingShowTimeComparator(0));
            }

            for (CTVSeriesWithRecordings series : mSeriesFinalArray) {
                Collections.sort(series.getRecordings(), new CTVRecordingShowTimeComparator(0));
            }

            // The series themselves are ordered by the name comparator.
            Collections.sort(mSeriesFinalArray, new CTVSeriesWithRecordingsNameComparator());

            if (mOnFetchSeriesWithRecordingListener != null) {
                mOnFetchSeriesWithRecordingListener.onFetchSeriesWithRecordingDone(mSeriesFinalArray);
            }
        } else {
            // With no recordings supplied, the callback gets null even though the server returned
            // series.
            notifyFetchSeriesEmpty();
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // Every error, whatever the response type, is reported as null, the same as the empty
        // case.
        notifyFetchSeriesEmpty();

    }

    private void notifyFetchSeriesEmpty() {
        if (mOnFetchSeriesWithRecordingListener != null) {
            mOnFetchSeriesWithRecordingListener.onFetchSeriesWithRecordingDone(null);
        }
    }
}
