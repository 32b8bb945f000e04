/*
 * Shows the user's past recorded programs and the remaining recording quota. Each onResume
 * registers for recordings callbacks and starts a full recordings fetch. When the fetch completes,
 * onGetRecordingsComplete rebuilds the list and onGetRecordingsSubscriberComplete refreshes the
 * quota view, each only while the fragment is added. The list merges last-week and other past
 * recordings, then drops recordings on channels in the custom configs' exclude list. Watch taps
 * hand the recording to MainActivity; delete taps send a request to the recordings manager after a
 * connectivity check.
 */
package com.norrira.cellcomtv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.adapters.NPVRRecordingsRecyclerAdapter;
import com.norrira.cellcomtv.utils.RemainingRecordingView;
import com.norrira.cellcomtv.views.NPVRRecordingRecyclerView;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSeriesWithRecordings;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;

import java.util.ArrayList;

public class NPVRFragment extends AbsBaseFragment implements CTVRecordingsManager.OnGetRecordingsCallBack, NPVRRecordingsRecyclerAdapter.OnRecordingItemClicked {

    private RemainingRecordingView mRemainingRecordingView;
    private NPVRRecordingRecyclerView mRecordingRecyclerView;
    private TextView mNoRecordings;


    private boolean mShouldRefreshUI;
    private boolean mShouldUpdateData;
    private boolean mDeletedRecording;


    public static NPVRFragment newInstance() {

        Bundle args = new Bundle();

        NPVRFragment fragment = new NPVRFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_npvr, container, false);
        // The list is first filled from whatever the manager already holds, before the fetch
        // started in onResume returns.
        initView(view);
        initViewContent();
        return view;
    }


    private void initView(View view) {
        mRemainingRecordingView = (RemainingRecordingView) view.findViewById(R.id.remaining_quota);
        mRecordingRecyclerView = (NPVRRecordingRecyclerView) view.findViewById(R.id.npvr_recording_list);
        mNoRecordings = (TextView)view.findViewById(R.id.tv_no_recordings);
    }

    private void initViewContent() {
        mRemainingRecordingView.setRecordingsBoxStatus(CTVRecordingsManager.getInstance().getRecordingBoxStatus());
        if (mRecordingRecyclerView != null) {
            mRecordingRecyclerView.setListener(this);
        }

        updateRecordings();
    }

    private void updateRecordings() {
        // Last-week recordings come first, then the other past ones; a null list from the manager
        // is skipped rather than added.
        ArrayList<CTVRecording> recordingsList = new ArrayList<>();

        ArrayList<CTVRecording> ctvLastWeekRecordings = CTVRecordingsManager.getInstance().getLastWeekRecordings(false);
        if (ctvLastWeekRecordings != null) {
            recordingsList.addAll(ctvLastWeekRecordings);
        }
        ArrayList<CTVRecording> ctvMoreRecordings = CTVRecordingsManager.getInstance().getPastOtherRecordings(false);
        if (ctvMoreRecordings != null) {
            recordingsList.addAll(ctvMoreRecordings);
        }

        ArrayList<CTVRecording> resultRecordingsList = removeSpecificRecordings(recordingsList, CTVCustomConfigsManager.getInstance().getExcludeRecording());
        if (mRecordingRecyclerView != null) {
            mRecordingRecyclerView.setData(resultRecordingsList);
            // The empty-state text is shown only when the list view reports no recordings after
            // filtering.
            mNoRecordings.setVisibility(mRecordingRecyclerView.hasRecordings() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Removes items in place and returns the same list object. A null or empty exclude list
     * returns the list untouched, and recordings that are null or have no channel id are kept.
     * Decrementing i after a removal rechecks the item that shifted into that slot. Example: with
     * A(ch1), B(ch2), C(ch1) and exclude [ch1], A is removed at i=0, i goes to -1 then back to 0,
     * B is kept, and C is removed at i=1.
     */
    private ArrayList<CTVRecording> removeSpecificRecordings(ArrayList<CTVRecording> recordingsList, ArrayList<String> channelIds) {
        if (channelIds == null || channelIds.isEmpty()) {
            return recordingsList;
        }
        for (int i = 0; i < recordingsList.size(); i++) {
            CTVRecording recording = recordingsList.get(i);
            if (recording == null) {
                continue;
            }
            String recordingChannelId = recording.getChannelId();
            if (recordingChannelId == null) {
                continue;
            }

            if (channelIds.contains(recordingChannelId)) {
                recordingsList.remove(i);
                i--;
            }
        }

        return recordingsList;
    }

    @Override
    public void onResume() {
        super.onResume();
        CTVRecordingsManager.getInstance().addOnGetRecordingsCallBack(this);
        // The fetch starts after the callback is registered, so its completion reaches this
        // fragment.
        CTVRecordingsManager.getInstance().startGetAllRecordingsInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        CTVRecordingsManager.getInstance().removeOnGetRecordingsCallBack(this);
    }

    @Override
    public void onGetRecordingsComplete() {
        // Results can arrive after detach; the list is rebuilt only while the fragment is
        // attached.
        if (isAdded()) {
            updateRecordings();
        }
    }

    @Override
    public void onGetRecordingsSubscriberComplete() {
        if (isAdded()) {
            mRemainingRecordingView.setRecordingsBoxStatus(CTVRecordingsManager.getInstance().getRecordingBoxStatus());
        }
    }

    @Override
    public void onGetRecordingsFailed() {

    }

    @Override
    public void onGetSeriesRecordingsComplete(ArrayList<CTVSeriesWithRecordings> recordingsArrayList) {

    }

    @Override
    public void onRecordingWatchClicked(CTVRecording recording, int position) {
        if (getActivity() != null) {
            ((MainActivity)getActivity()).startPlay(recording, true);
        }
    }

    @Override
    public void onRecordingDeleteClicked(CTVRecording recording, int position) {
        // When offline, MainActivity shows its connectivity dialog and no delete request is sent.
        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            ((MainActivity) getActivity()).showConnectivityIssueDialog();
            return;
        }
        deleteItemFromServer(recording);
        mShouldRefreshUI = false;
    }

    private void deleteItemFromServer(CTVRecording recording) {
        // Deletes by the recording's showing id. In this class the list is rebuilt only at view
        // creation and in onGetRecordingsComplete, not right after this call.
        CTVRecordingsManager.getInstance().deleteRecordedProgram(recording.getShowingId(), true);
        mDeletedRecording = true;
    }

    @Override
    public void onRecordingOpen(CTVRecording recording, int position) {

    }
}
