/*
 * Starts series recording for the series of an EPG program in two server steps.
 * startSeriesRecordingRequest rejects blocked programs and derives the scheduler channel ID and
 * program ID from the program and channel. It then starts the record-program controller. onSuccess
 * passes the returned showing ID, with the subscriber ID from preferences, to the
 * start-series-recording controller, whose success reports onSeriesRecorded. Except for the
 * blocked case, the listener is set to null after reporting, so only one outcome is delivered.
 */
package com.zenbezo.cellcomtvsdk.data.npvr;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVODProgramAttributes;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRecordProgramResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRecordProgramController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVStartSeriesRecordingController;

public class CTVRecordSeriesRequest implements ICTVResponse {

    public interface RecordSeriesCallbacks {
        /**
         * Invoked when the series-recording step succeeds.
         */
        void onSeriesRecorded(CTVSubscribedChannel channel, CTVEPGProgram program);

        /**
         * error is 1 for blocked recording or a missing showing ID, 2 for no scheduler channel,
         * otherwise the network exception's code or 0.
         */
        void onSeriesRecordFailed(CTVSubscribedChannel channel, CTVEPGProgram program, int error);

    }

    private CTVSubscribedChannel mChannel;
    private CTVEPGProgram mProgram;
    /**
     * Set only when the program ID's channel prefix equals this channel's ID and the channel has a
     * non-empty scheduler ID.
     */
    private String mSchedulerChannelId;
    private String mProgramID;

    private String mVideoQuality;

    private RecordSeriesCallbacks mListener;

    public CTVRecordSeriesRequest(CTVSubscribedChannel channel, CTVEPGProgram program) {
        mChannel = channel;
        mProgram = program;
    }

    public void setListener(RecordSeriesCallbacks listener) {
        mListener = listener;
    }

    public void startSeriesRecordingRequest() {
        CTVVODProgramAttributes vodProgramAttributes = mProgram.getAttributes();
        // A blocked program fails with code 1 before any request, and the listener is not cleared.
        if ((vodProgramAttributes != null) && (vodProgramAttributes.isBlockRecording())) {
            if (mListener != null) {
                mListener.onSeriesRecordFailed(mChannel, mProgram, 1);
            }
            return;
        }

        // For example, "12.3456" yields channel "12", which must equal the channel's ID, and
        // program "3456".
        String[] programIdArray = mProgram.getProgramId().split("\\.");
        if (programIdArray != null) {
            String channelId = programIdArray[0];
            if (mChannel.getChannelId().equals(channelId)) {
                String schedulerChannelId = mChannel.getChannel().getAttributes().getSchedulerChannelId();
                if (!TextUtils.isEmpty(schedulerChannelId)) {
                    mSchedulerChannelId = mChannel.getChannel().getAttributes().getSchedulerChannelId();
                }
            }
        }

        String[] programNameArray = mProgram.getProgramId().split("\\.");
        if (programNameArray != null) {
            // Uses the last dot segment as the program ID; an ID without dots is used whole.
            mProgramID = programNameArray[programNameArray.length - 1];
        }

        if ((vodProgramAttributes != null) && (mProgram.getAttributes().getVideoQuality() != null) && (mProgram.getAttributes().getVideoQuality().size() > 0)) {
            mVideoQuality = mProgram.getAttributes().getVideoQuality().get(0);
        }

        // Without a scheduler channel ID no request is made and code 2 is reported.
        if (TextUtils.isEmpty(mSchedulerChannelId)) {
            if (mListener != null) {
                mListener.onSeriesRecordFailed(mChannel, mProgram, 2);
                mListener = null;
            }
        } else {
            CTVRecordProgramController controller = new CTVRecordProgramController(mSchedulerChannelId, mProgramID);
            controller.setListener(this);
            controller.start();
        }
    }

    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            // The first step records the single program to obtain a showing ID for the series
            // step.
            case RECORD_PROGRAM:

                CTVRecordProgramResponse recordProgramResponse = (CTVRecordProgramResponse) response.getResponse();
                parseResponse(recordProgramResponse);

                break;
            // The series step succeeded, so success is reported once.
            case START_SERIES_RECORDING:

                if (mListener != null) {
                    mListener.onSeriesRecorded(mChannel, mProgram);
                    mListener = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        if (mListener != null) {
            int errorCode = 0;
            // A CTVPrivateNetworkException supplies the error code; any other error reports 0.
            if ((error != null) && (error instanceof CTVPrivateNetworkException)) {
                CTVPrivateNetworkException privateNetworkException = (CTVPrivateNetworkException) error;
                errorCode = privateNetworkException.getErrorCode();
            }

            mListener.onSeriesRecordFailed(mChannel, mProgram, errorCode);
            mListener = null;
        }
    }

    private void parseResponse(CTVRecordProgramResponse recordProgramResponse) {
        String showingID = recordProgramResponse.getShowingID();
        if (showingID != null) {
            // Only the subscriber ID and showing ID are sent to start the series recording.
            CTVStartSeriesRecordingController controller = new CTVStartSeriesRecordingController(CTVPreferencesManager.getInstance().getSubscriberId(), showingID);
            controller.setListener(this);
            controller.start();
        } else {
            // A missing showing ID is reported as code 1.
            if (mListener != null) {
                mListener.onSeriesRecordFailed(mChannel, mProgram, 1);
                mListener = null;
            }
        }
    }
}
