/*
 * Displays recordings as rows that each expand to show a description with watch and delete
 * buttons, and collapses the previously opened row when another is opened. The open row is tracked
 * in three fields: mCurrentPosition, mLastExpandedRecordingIndex, and previousHolder, the last
 * holder shown. Binding snaps rows open or shut without animation, while clicks animate the
 * expansion and report it through OnRecordingItemClicked. Watch and delete taps also go to that
 * listener, and a delete first shifts the stored indices as if the deleted row had been removed.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NPVRRecordingsRecyclerAdapter extends RecyclerView.Adapter<NPVRRecordingsRecyclerAdapter.RecordingViewHolder> {

    @SuppressWarnings("unused")
    private static final String TAG = NPVRRecordingsRecyclerAdapter.class.getSimpleName();
    /**
     * Formats day, month and clock time, e.g. a start at 14:30 on 5 March gives "05.03, 14:30".
     * One instance is shared by every holder through the outer adapter.
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("dd.MM, HH:mm");
    /**
     * Position stored by the last click that opened a different row, or -1 when none. Bind keeps
     * that row expanded, and a delete of an earlier row lowers it by one.
     */
    private int mLastExpandedRecordingIndex = -1;
    /**
     * Position of the row currently treated as open. show() sets it to the holder's adapter
     * position, and a later click on that same row toggles it instead of reopening it.
     */
    private int mCurrentPosition = -1;
    /**
     * Holder most recently expanded, either by bind or by a click, so that the next click on
     * another row can collapse it.
     */
    private RecordingViewHolder previousHolder;

    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    private OnRecordingItemClicked mListener;
    private List<CTVRecording> mRecordingsList = new ArrayList<>();

    /**
     * Returns -1 when no row has been opened by a click, or when the opened row was clicked shut
     * or deleted.
     */
    public int getmLastExpandedRecordingIndex() {
        return mLastExpandedRecordingIndex;
    }

    public void setAdapterItemClicked(OnRecordingItemClicked onRecordingItemClicked) {
        mListener = onRecordingItemClicked;
    }

    private final int mNPVRImageWidth;
    private final int mNPVRImageHeight;

    public NPVRRecordingsRecyclerAdapter() {
        // Pixel sizes are read once here and passed to CTVUrlFactory.getImageScaleUrl for every
        // row's channel image.
        mNPVRImageWidth = (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.npvr_card_image_width);
        mNPVRImageHeight = (int) App.getAppContext().getResources().getDimensionPixelSize(R.dimen.npvr_card_image_height);
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_npvr, parent, false);
        return new RecordingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecordingViewHolder recordingViewHolder, final int position) {
        // The holder keeps its recording so its own button handlers and the listener callbacks
        // receive the item it shows.
        recordingViewHolder.mRecording = mRecordingsList.get(position);
        recordingViewHolder.bind();
        // A recycled holder may still carry an earlier row's open state, so every bind sets the
        // state explicitly. A row matching either stored index is shown at once and becomes
        // previousHolder.
        if (position == mCurrentPosition || mLastExpandedRecordingIndex == position) {
            recordingViewHolder.showNow();
            previousHolder = recordingViewHolder;
        } else {
            recordingViewHolder.hideNow();
        }

        recordingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: with mCurrentPosition at -1, tapping row 3 takes the lower path, where
                // show() sets mCurrentPosition to 3. Tapping row 3 again lands here and, since the
                // row is open, collapses it and resets both indices to -1.
                if (recordingViewHolder.getAdapterPosition() == mCurrentPosition) {
                    if (recordingViewHolder.open) {
                        recordingViewHolder.hide();
                        mCurrentPosition = -1;
                        mLastExpandedRecordingIndex = -1;
                    } else {
                        // Reopens a row that matches mCurrentPosition but is shut, and notifies
                        // the listener as any other open does.
                        recordingViewHolder.show();
                        if (mListener != null) {
                            mListener.onRecordingOpen(recordingViewHolder.mRecording, recordingViewHolder.getAdapterPosition());
                        }
                    }
                    return;
                }
                // Opening a different row: show() moves mCurrentPosition to this row before the
                // previous holder is collapsed.
                recordingViewHolder.show();
                if (mListener != null) {
                    mListener.onRecordingOpen(recordingViewHolder.mRecording, recordingViewHolder.getAdapterPosition());
                }

                if (previousHolder != null && previousHolder != recordingViewHolder) {
                    previousHolder.hide();
                }
                // Stores the position captured when this row was bound, not the value of
                // getAdapterPosition().
                mLastExpandedRecordingIndex = position;
                previousHolder = recordingViewHolder;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which setData allows.
        return (mRecordingsList != null) ? mRecordingsList.size() : 0;
    }

    /**
     * Keeps the given list itself rather than a copy. A null list is stored, but no refresh is
     * requested for it.
     */
    public void setData(final List<CTVRecording> npvrData) {
        mRecordingsList = npvrData;
        if (mRecordingsList == null)
            return;
        notifyDataSetChanged();
    }

    /**
     * With a different size, the held list is emptied and refilled in place. With the same size,
     * only the being-watched flag is copied index by index: item i of the new list updates item i
     * of the held list, and all other fields stay as they were.
     */
    public void updateData(List<CTVRecording> myRecordings) {
        if (mRecordingsList.size() != myRecordings.size()) {
            mRecordingsList.clear();
            mRecordingsList.addAll(myRecordings);
        } else {
            for (int i = 0; i < mRecordingsList.size(); i++) {
                mRecordingsList.get(i).setBeingWatched(myRecordings.get(i).isBeingWatched());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and recording. The open flag tracks whether the expanded container is
     * showing, and each show/hide pair differs only in whether the expansion animates.
     */
    class RecordingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mRecordingImage;
        private final CTVTextView mRecordingTitle;
        private final CTVTextView mAgeRate;
        private final CTVTextView mRecordingDate;
        private final ImageView mPlus;
        private final LinearLayout mRecordingExpandedContainer;
        private final CTVTextView mProgramDescription;
        private final CTVTextView mWatch, mDeleteRecord;
        private final CTVTextView mFailedLabel;
        private Date mDate;
        private CTVRecording mRecording;
        private boolean open;

        RecordingViewHolder(View itemView) {
            super(itemView);
            mRecordingImage = (ImageView) itemView.findViewById(R.id.npvr_item_image);
            mRecordingTitle = (CTVTextView) itemView.findViewById(R.id.npvr_item_name);
            mAgeRate = (CTVTextView) itemView.findViewById(R.id.vpvr_item_expanded_age_rate);
            mRecordingDate = (CTVTextView) itemView.findViewById(R.id.vpvr_item_description);
            mPlus = (ImageView) itemView.findViewById(R.id.npvr_plus_image);
            mRecordingExpandedContainer = (LinearLayout) itemView.findViewById(R.id.recording_expanded_container);
            mProgramDescription = (CTVTextView) itemView.findViewById(R.id.vpvr_item_expanded_description);
            mWatch = (CTVTextView) itemView.findViewById(R.id.vpvr_item_btn_watch);
            mDeleteRecord = (CTVTextView) itemView.findViewById(R.id.vpvr_item_btn_delete_record);
            mFailedLabel = (CTVTextView) itemView.findViewById(R.id.vpvr_item_record_failed_label);

            // A pivot at the top edge makes the expansion grow downward. Starting at zero scale
            // and alpha leaves the container collapsed until show or showNow runs.
            mRecordingExpandedContainer.setPivotY(0);
            mRecordingExpandedContainer.setScaleY(0);
            mRecordingExpandedContainer.setAlpha(0);

            mWatch.setOnClickListener(this);
            mDeleteRecord.setOnClickListener(this);

            // A single Date that setDate resets on every bind.
            mDate = new Date();
        }

        public void bind() {
            setTitle();
            setImage();
            setDate();
            setDescription();
            setBottomButtons();
        }

        private void setBottomButtons() {
            // A failed recording shows the failure label in place of the watch button; the delete
            // button stays as it is either way.
            if (mRecording.isRecrordingFailed()) {
                mFailedLabel.setVisibility(View.VISIBLE);
                mWatch.setVisibility(View.GONE);
            } else {
                mFailedLabel.setVisibility(View.GONE);
                mWatch.setVisibility(View.VISIBLE);
            }
        }

        private void setTitle() {
            String contentDescription = mRecording.getProgramInfo().getName();
            if (mRecording.isBeingWatched()) {
                // Appends an eye icon while the recording is being watched. updateData changes
                // that flag, and the rebind it triggers refreshes the title.
                contentDescription = contentDescription + " " + Utils.convertUnicodeToIcon("eye");
            }
            mRecordingTitle.setText(contentDescription);
            mRecordingTitle.setContentDescription(contentDescription);
        }

        private void setDescription() {
            // The age rating is hidden when the rating string is null or empty.
            String beautifyRatingText = VODAssetInfoUtils.getRatingString(mRecording);
            if (!TextUtils.isEmpty(beautifyRatingText)) {
                mAgeRate.setText(beautifyRatingText);
                mAgeRate.setVisibility(View.VISIBLE);
            } else {
                mAgeRate.setVisibility(View.GONE);
            }
            String name = mRecording.getProgramInfo().getProgramDescription();
            // A null description becomes empty, and each line break is replaced by a space.
            name = name == null ? "" : name.trim().replaceAll("\n", " ");
            // Without ABR details the duration is empty, which convertDurationMillisToMinutes
            // turns into an empty string, so the text ends in " ()".
            String duration = mRecording.getAbrDetails() == null ? "" : mRecording.getAbrDetails().getDuration();

            name = name + " (" + convertDurationMillisToMinutes(duration) + ")";
            mProgramDescription.setText(name);
            mProgramDescription.setContentDescription(name);
        }

        private void setDate() {
            mDate.setTime(mRecording.getStartTime());
            // The weekday, day, month and clock time all come from the recording start time.
            String str = CTVTimeUtils.convertDateToDaysOfWeek(mRecording.getStartTime());
            str += ", " + mDateFormat.format(mDate);
            mRecordingDate.setText(str);
            mRecordingDate.setContentDescription(str);
        }

        private void setImage() {
            // Scans all subscribed channels for one whose scheduler channel id equals the
            // recording's. If several match, the last one wins; with no match, imageUrl and
            // channelName stay null.
            String channelId = mRecording.getChannelId();
            String imageUrl = null;
            String channelName = null;
            for (CTVSubscribedChannel subscribeChannels : CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()) {

                if (channelId.equals(subscribeChannels.getChannel().getAttributes().getSchedulerChannelId())) {
                    imageUrl = subscribeChannels.getImageUrl();
                    channelName = subscribeChannels.getChannel().getName();
                }
            }
            // Requests the image at the card size read in the adapter constructor. The channel
            // name then becomes the content description of the image's parent view rather than the
            // image itself.
            imageUrl = CTVUrlFactory.getImageScaleUrl(imageUrl,mNPVRImageWidth, mNPVRImageHeight);
            Glide.with(App.getAppContext()).load(imageUrl).into(mRecordingImage);
            ((ViewGroup) (mRecordingImage.getParent())).setContentDescription(channelName);
        }

        /**
         * Parses the value as a whole number and divides it by 60 with integer division, e.g.
         * "5430" gives 90 followed by the minutes string. A null, empty or non-numeric value
         * throws NumberFormatException and yields an empty string.
         */
        private String convertDurationMillisToMinutes(String duration) {
            try {
                long duration_millis = Long.parseLong(duration);
                int minutes = (int) (duration_millis / 60);
                return minutes + " " + App.getAppContext().getString(R.string.minutes);
            } catch (NumberFormatException e) {
                return "";
            }
        }

        /**
         * Animated open: alpha and scale are reset to zero first, so the animation always starts
         * from collapsed. mCurrentPosition is set to this row's adapter position.
         */
        private void show() {
            open = true;
            itemView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.selected_record_background));
            mPlus.setImageResource(R.drawable.npvr_minus);
            mRecordingExpandedContainer.setAlpha(0);
            mRecordingExpandedContainer.setScaleY(0);
            mRecordingExpandedContainer.setVisibility(View.VISIBLE);
            mRecordingExpandedContainer.animate().alpha(1).scaleY(1).start();
            mCurrentPosition = getAdapterPosition();
        }

        /**
         * Closes without animation: the container becomes GONE at once. Neither stored index
         * changes here, so callers reset them.
         */
        private void hide() {
            open = false;
            itemView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), android.R.color.transparent));
            mPlus.setImageResource(R.drawable.npvr_plus);
            mRecordingExpandedContainer.setVisibility(View.GONE);
        }

        /**
         * Used during binding: applies the open look instantly at full alpha and scale, without
         * touching mCurrentPosition.
         */
        private void showNow() {
            open = true;
            itemView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.selected_record_background));
            mPlus.setImageResource(R.drawable.npvr_minus);
            mRecordingExpandedContainer.setAlpha(1);
            mRecordingExpandedContainer.setScaleY(1);
            mRecordingExpandedContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Binding counterpart of hide. It also zeroes alpha and scale, matching the state that
         * show() animates from.
         */
        private void hideNow() {
            open = false;
            itemView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), android.R.color.transparent));
            mPlus.setImageResource(R.drawable.npvr_plus);
            mRecordingExpandedContainer.setAlpha(0);
            mRecordingExpandedContainer.setScaleY(0);
            mRecordingExpandedContainer.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Only the watch and delete buttons register this holder as their listener; any other
            // id is ignored.
            switch (view.getId()) {
                case R.id.vpvr_item_btn_watch:
                    onWatchClick();
                    break;
                case R.id.vpvr_item_btn_delete_record:
                    onDeleteRecordClick();
                    break;
            }
        }

        private void onWatchClick() {
            if (mListener != null) {
                mListener.onRecordingWatchClicked(mRecording, getAdapterPosition());
            }
        }

        private void onDeleteRecordClick() {
            // Example: with row 5 expanded, deleting row 2 makes the stored index 4, because the
            // rows after it move up one. Deleting row 5 clears it, and a position of -1 leaves
            // both indices unchanged.
            int position = getAdapterPosition();
            if (position == mCurrentPosition) {
                mCurrentPosition = -1;
            }
            if (position == mLastExpandedRecordingIndex) {
                mLastExpandedRecordingIndex = -1;
            } else if (position >= 0 && position < mLastExpandedRecordingIndex) {
                mLastExpandedRecordingIndex = mLastExpandedRecordingIndex - 1;
            }
            if (mListener != null) {
                mListener.onRecordingDeleteClicked(mRecording, position);
            }
        }
    }

    /**
     * Callbacks for opening a row, tapping delete and tapping watch. Each receives the recording
     * and its adapter position at the time of the tap.
     */
    public interface OnRecordingItemClicked {
        void onRecordingOpen(CTVRecording recording, int position);

        void onRecordingDeleteClicked(CTVRecording recording, int position);

        void onRecordingWatchClicked(CTVRecording recording, int position);
    }
}
