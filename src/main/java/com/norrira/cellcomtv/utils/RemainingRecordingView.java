/*
 * Shows recording quota usage as seven boxes and a remaining/total text pair.
 * setRecordingsBoxStatus stores the status and calls createView, which inflates the layout on the
 * first call only. Each call then refills the boxes from the occupied share and rewrites both text
 * views.
 */
package com.norrira.cellcomtv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsBoxStatus;

public class RemainingRecordingView extends FrameLayout {

    /**
     * The layout must hold ImageViews tagged "0" through "6", one per box.
     */
    private static final int NUMBER_OF_BOXES = 7;
    private CTVRecordingsBoxStatus mCTVRecordingsBoxStatus;
    private View mView;
    /**
     * Keeps later status updates from inflating the layout a second time; they reuse mView.
     */
    private boolean mIsInflated = false;
    private CTVTextView mRemainingTime;
    private CTVTextView mTotalTime;

    public RemainingRecordingView(Context context) {
        super(context);
    }

    public RemainingRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemainingRecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RemainingRecordingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void createView() {
        if (!mIsInflated) {
            mIsInflated = true;
            mView = inflate(getContext(), R.layout.npvr_quota_view, RemainingRecordingView.this);
        }
        // Runs on every call, so a new status refreshes boxes and text.
        initView(mView);
        setViewContent();
    }

    private void initView(View view) {
        mRemainingTime = (CTVTextView) view.findViewById(R.id.remaining_time);
        mTotalTime = (CTVTextView) view.findViewById(R.id.total_time);

        int quotaBoxes = calculateQuotaPinkBoxes();

        for (int i = 0; i < NUMBER_OF_BOXES; i++) {
            ImageView imageBox = (ImageView) view.findViewWithTag(String.valueOf(i));
            // Boxes below the computed count get the filled image and the rest get the outline
            // image.
            if (i < quotaBoxes) {
                imageBox.setImageResource(R.drawable.npvr_quota_foreground_no_corner);
            } else {
                imageBox.setImageResource(R.drawable.npvr_quota_foreground_only_stroke);
            }
        }
    }


    public void setRecordingsBoxStatus(CTVRecordingsBoxStatus quota) {
        this.mCTVRecordingsBoxStatus = quota;
        createView();
    }

    private void setViewContent() {
        String fullText = calculateQuotaText();
        // The built text has no comma of its own, so the split depends on a string resource
        // supplying one; the first piece goes to the remaining view and the second to the total
        // view.
        String[] split = fullText.split(",");

        mRemainingTime.setText(split[0]);
        mTotalTime.setText(split[1]);
    }

    /**
     * Both numbers are the raw values divided by 60 and rounded. Example: total 600, occupied 150
     * gives total 10 and remaining round(450 / 60 = 7.5) = 8. A null status or zero total gives 0
     * and 0.
     */
    private String calculateQuotaText() {

        int occupiedToHour = 0;
        int totalQuotaRemaining = 0;

        if (mCTVRecordingsBoxStatus != null) {

            long quota = mCTVRecordingsBoxStatus.getTotal();
            long occupied = mCTVRecordingsBoxStatus.getOccupied();

            if (quota != 0) {
                totalQuotaRemaining = Math.round((float) quota / 60);
                if (occupied != 0) {
                    occupiedToHour = Math.round(((float) quota - (float) occupied) / 60);
                    // Clamped so occupied above the total shows 0 rather than a negative number.
                    if (occupiedToHour < 0) {
                        occupiedToHour = 0;
                    }
                } else {
                    occupiedToHour = totalQuotaRemaining; // nothing occupied, so the full quota remains
                }
            }
        }

        return getContext().getString(R.string.npvr_quota_text_remaining) + " " + occupiedToHour + " " + getContext().getString(R.string.npvr_quota_text_hours_from) + " " + totalQuotaRemaining + " " + getContext().getString(R.string.npvr_quota_text_hours);
    }

    /**
     * Filled boxes are round(occupied / total × 7). Example: 150 of 600 gives 1.75, so 2 boxes.
     * Nothing occupied gives 0; any result above 7 fills all seven.
     */
    private int calculateQuotaPinkBoxes() {
        if (mCTVRecordingsBoxStatus == null) {
            return 0;
        }

        long quota = mCTVRecordingsBoxStatus.getTotal();
        long occupied = mCTVRecordingsBoxStatus.getOccupied();

        if (occupied == 0) {
            return 0;
        } else {

            int proportion = Math.round(((float) occupied / (float) quota) * NUMBER_OF_BOXES);

            return proportion;
        }
    }
}
