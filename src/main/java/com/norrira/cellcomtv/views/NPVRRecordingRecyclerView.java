/*
 * Scrollable list of recordings with an arrow that scrolls back to the top. Construction only
 * inflates npvr_recording_recycler_view and sets a layout manager, because no recordings exist
 * yet. Each non-null setData runs init again. On the first list, init creates the adapter. On
 * later lists, it restores the adapter's last expanded recording and scrolls to it. A scroll
 * listener slides the arrow in when the end of the list is visible and out when it is not. Watch
 * and delete taps from the adapter go to the outer listener, while opening a recording only
 * scrolls the list to it.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.adapters.NPVRRecordingsRecyclerAdapter;
import com.norrira.cellcomtv.utils.CenterLayoutManager;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NPVRRecordingRecyclerView extends FrameLayout
    implements View.OnClickListener, NPVRRecordingsRecyclerAdapter.OnRecordingItemClicked {

    private static final String TAG = "NPVRRecordingRecyclerView";
    private RecyclerView mNPVRRecordingRecyclerView;
    private RelativeLayout mBottomArrow;
    private List<CTVRecording> mRecordings;
    private NPVRRecordingsRecyclerAdapter mNPVRRecordingsRecyclerAdapter;
    /**
     * Outer listener for watch and delete taps, typed with the adapter's own callback interface.
     */
    private NPVRRecordingsRecyclerAdapter.OnRecordingItemClicked mListener;
    private CenterLayoutManager mLinearLayoutManager;

    private boolean mIsInflated = false;

    public NPVRRecordingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NPVRRecordingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NPVRRecordingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the constructor and again on every non-null setData. mIsInflated stops a second
     * inflation, but each call finds the views again, sets a new CenterLayoutManager and replaces
     * the scroll listener.
     */
    private void init() {
        if (!mIsInflated) {
            mIsInflated = true;
            inflate(getContext(), R.layout.npvr_recording_recycler_view, this);
        }
        initView();
        // Shows the arrow once the end of the list is reached, hides it when scrolling away
        mNPVRRecordingRecyclerView.clearOnScrollListeners();
        mNPVRRecordingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Remembers whether the arrow was last shown, so each show or hide runs once per
            // change of state rather than on every scroll event. The listener made by the next
            // init starts at false.
            private AtomicBoolean isAtBottom = new AtomicBoolean(false);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int first = mLinearLayoutManager.findFirstVisibleItemPosition();

                // When every item is on screen there is nothing further down to reach, so the
                // arrow is left as it is.
                if (visibleItemCount == totalItemCount) {
                    return;
                }

                // Example: with 10 items, 4 visible and first visible 6, 6 + 4 >= 10, so the end
                // is reached and the arrow shows once. Scrolling back to first visible 3 gives 7 <
                // 10, which hides it.
                if (first + visibleItemCount >= totalItemCount) {
                    if (isAtBottom.compareAndSet(false, true)) {
                        NPVRRecordingRecyclerView.this.showBottomArrow();
                    }
                } else {
                    if (isAtBottom.compareAndSet(true, false)) {
                        NPVRRecordingRecyclerView.this.hideBottomArrow();
                    }
                }
            }
        });
        mBottomArrow.setOnClickListener(this);
    }

    public void setListener(NPVRRecordingsRecyclerAdapter.OnRecordingItemClicked listener) {
        mListener = listener;
    }

    private void showBottomArrow() {
        mBottomArrow.animate().translationY(0).setDuration(200).start();
    }

    private void hideBottomArrow() {

        // Moves the arrow down by its own height, out of its laid-out place. translationY 0 in
        // showBottomArrow puts it back.
        mBottomArrow.animate().translationY(mBottomArrow.getHeight()).setDuration(200).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_bottom_arrow_up:
                onBottomArrowClick();
                break;
        }
    }

    private void onBottomArrowClick() {
        if (mNPVRRecordingRecyclerView != null) {
            mNPVRRecordingRecyclerView.smoothScrollToPosition(0);
        }
    }

    public void setData(List<CTVRecording> list) {
        mRecordings = list;
        // A null list is still stored, so hasRecordings turns false, but the views and the adapter
        // are left unchanged.
        if (mRecordings == null) {
            return;
        }
        init();
        if (mNPVRRecordingsRecyclerAdapter != null) {
            mNPVRRecordingsRecyclerAdapter.setData(mRecordings);
        }

    }

    public boolean hasRecordings()
    {
        // An empty list counts as no recordings.
        return mRecordings != null && mRecordings.size() > 0;
    }

    private void initView() {
        mNPVRRecordingRecyclerView = (RecyclerView) findViewById(R.id.npvr_list);
        mBottomArrow = (RelativeLayout) findViewById(R.id.list_bottom_arrow_up);
        // Each call makes a new CenterLayoutManager, so mLinearLayoutManager refers to the one the
        // RecyclerView currently uses.
        mLinearLayoutManager = new CenterLayoutManager(getContext());
        mNPVRRecordingRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (mRecordings != null) {
            // No adapter exists before the first non-null setData, and the helper methods below do
            // nothing while it is null.
            if (mNPVRRecordingsRecyclerAdapter == null) {
                mNPVRRecordingsRecyclerAdapter = new NPVRRecordingsRecyclerAdapter();
                mNPVRRecordingsRecyclerAdapter.setData(mRecordings);
                mNPVRRecordingsRecyclerAdapter.setAdapterItemClicked(this);
                mNPVRRecordingRecyclerView.setAdapter(mNPVRRecordingsRecyclerAdapter);
            }
            else {
                if (mNPVRRecordingsRecyclerAdapter.getmLastExpandedRecordingIndex() >=0) {
                    mNPVRRecordingsRecyclerAdapter.setCurrentPosition(mNPVRRecordingsRecyclerAdapter.getmLastExpandedRecordingIndex());
                    CTVLogUtils.d(TAG, "initView:  last position = "+ mNPVRRecordingsRecyclerAdapter.getmLastExpandedRecordingIndex());
                    // Posted to this thread's Handler, so the scroll runs after init returns and
                    // setData has passed the new list to the adapter.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mLinearLayoutManager.scrollToPosition(mNPVRRecordingsRecyclerAdapter.getmLastExpandedRecordingIndex());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRecordingOpen(CTVRecording recording, int position) {
        // The list scrolls to the opened recording without telling the outer listener.
        mLinearLayoutManager.smoothScrollToPosition(mNPVRRecordingRecyclerView, null, position);
    }

    @Override
    public void onRecordingWatchClicked(CTVRecording recording, int position) {
        if (mListener != null) {
            mListener.onRecordingWatchClicked(recording, position);
        }
    }

    @Override
    public void onRecordingDeleteClicked(CTVRecording recording, int position) {
        if (mListener != null) {
            mListener.onRecordingDeleteClicked(recording, position);
        }
    }

    public void notifyItemRemovedChanged(int position) {
        if (mNPVRRecordingsRecyclerAdapter != null) {
            // Rebinds from the given position to the end: with 8 items and position 3, items 3 to
            // 7 are refreshed.
            mNPVRRecordingsRecyclerAdapter.notifyItemRangeChanged(position, mNPVRRecordingsRecyclerAdapter.getItemCount() - position);
        }
    }

    public void updateData(ArrayList<CTVRecording> recordings) {
        if (mNPVRRecordingsRecyclerAdapter != null) {
            mNPVRRecordingsRecyclerAdapter.updateData(recordings);
        }
    }
}
