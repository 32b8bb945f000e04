/*
 * Drives a channel list where each row shows a scaled logo, the current program title, a read-only
 * bar for how far the program has run, and a lock overlay. setData supplies the list and
 * setListener the click callback. setMenuItemBlocked sets a flag that, together with the session's
 * mobile-light state, decides whether rows count as blocked. onBindViewHolder passes each channel
 * to the holder's setChannel, which fills the views and then builds a spoken description from the
 * progress it just set. A click reports the channel and its current blocked state to the listener.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChannelsRecyclerAdapter extends RecyclerView.Adapter<ChannelsRecyclerAdapter.ChannelViewHolder> {

    private ArrayList<CTVAbsChannel> mChannels;
    private ChannelsAdapterListener mListener;

    /**
     * Counts toward blocking only when CTVSessionManager reports a mobile-light session. Changing
     * it does not rebind rows, so the overlay changes on the next bind while clicks see the new
     * value at once.
     */
    private boolean mMenuItemBlocked;

    private final int mLiveImageWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.channel_horizontal_row_item_image_width);
    private final int mLiveImageHeight = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.channel_horizontal_row_item_image_height);

    public ChannelsRecyclerAdapter() {
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channels_fragment_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        holder.setChannel(mChannels.get(position));
    }

    @Override
    public int getItemCount() {
        // Reads mChannels directly, so setData must have supplied a list before the RecyclerView
        // asks for the count.
        return mChannels.size();
    }

    public void setListener(ChannelsAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Only a new list instance triggers notifyDataSetChanged. Refilling the same list and passing
     * it again does not notify.
     */
    public void setData(ArrayList<CTVAbsChannel> channels) {
        if (mChannels != channels) {
            mChannels = channels;
            notifyDataSetChanged();
        }
    }

    public void setMenuItemBlocked(boolean blocked) {
        mMenuItemBlocked = blocked;
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final RelativeLayout mLockedLayout;
        public final ImageView mChannelImage;
        public final CTVTextView mChannelTitle;
        public final SeekBar mChannelProgress;
        public CTVAbsChannel mChannel;

        public ChannelViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mLockedLayout = (RelativeLayout) view.findViewById(R.id.channels_fragment_item_locked_layout);
            this.mChannelImage = (ImageView) view.findViewById(R.id.channel_item_channel_image);
            this.mChannelTitle = (CTVTextView) view.findViewById(R.id.channel_fragment_row_item_title_text_view);
            this.mChannelProgress = (SeekBar) view.findViewById(R.id.channel_fragment_progress_bar);
            // Disabled so the user cannot drag it; the bar only displays program progress.
            this.mChannelProgress.setEnabled(false);
            mView.setOnClickListener(this);
        }

        public void setProgressBar(int progress) {
            // The thumb is removed near both ends. For example, progress 3 or 97 shows a bare bar,
            // while 50 shows the oval thumb.
            if (progress < 5 || progress > 95) {
                mChannelProgress.setThumb(null);
            } else {
                mChannelProgress.setThumb(ContextCompat.getDrawable(itemView.getContext(), R.drawable.oval_seekbar_thumb));
            }
            this.mChannelProgress.setProgress(progress);
        }

        public void setChannel(CTVAbsChannel ctvAbsChannel) {
            mChannel = ctvAbsChannel;

            final String scaleUrl = CTVUrlFactory.getImageScaleUrl(ctvAbsChannel.getImageUrl(), mLiveImageWidth, mLiveImageHeight);
            CTVEPGProgram program = ctvAbsChannel.getCurrentProgram();
            String epgProgramTitle = program.getTitle(App.getAppContext().getString(R.string.epg_fake_program_title));
            mChannelTitle.setText(epgProgramTitle);

            // Programs flagged fake show zero progress instead of a value computed from their
            // start time and duration.
            if (program.isFakeProgram()) {
                setProgressBar(0);
            } else {
                setProgressBar(Utils.calculateProgressViewProgress(program.getStartTime(), program.getDuration()));
            }
            // A row is locked when it is blocked for the session or when its inner subscribed
            // channel reports not subscribed. INVISIBLE keeps the overlay's space in the layout.
            boolean isLocked = isChannelBlocked() || isChannelSubscribed(ctvAbsChannel);
            int lockVisibility = isLocked ? View.VISIBLE : View.INVISIBLE;
            mLockedLayout.setVisibility(lockVisibility);

            // The image is loaded through the application context, and dontAnimate skips Glide's
            // transition when a recycled row gets a new image.
            Glide.with(App.getAppContext()).load(scaleUrl).dontAnimate().into(mChannelImage);
            // Subscribed entries use the trimmed inner channel name and unsubscribed ones the
            // promotion title. Any other subtype leaves the name empty.
            String channelName = "";
            if (ctvAbsChannel instanceof CTVSubscribedChannel) {
                channelName = ((CTVSubscribedChannel) ctvAbsChannel).getChannel().getName().trim();
            } else if (ctvAbsChannel instanceof CTVUnsubscribedChannel) {
                channelName = ((CTVUnsubscribedChannel) ctvAbsChannel).getPromotion().getTitle();
            }

            long startTime = program.getStartTime();
            long endTime = program.getEndTime();
            // Whole minutes from end minus start, truncated, so 5,400,000 ms gives 90. The
            // progress bar value came from getDuration instead.
            long programDuration = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);
            // Must run after setProgressBar, because it reads the progress that was just set.
            // Integer math: progress 40 with 90 minutes gives 5400 / 100 = 54.
            long remainingTime = ((100 - mChannelProgress.getProgress()) * programDuration) / 100;

            // The parts are read in this order: name, program title, progress percent, remaining
            // minutes, total minutes, then the closing hint. For example, 40 percent of a
            // 90-minute program gives 40% and 54 of 90.
            String contentDesc = channelName + " " +
                    App.getAppContext().getString(R.string.accessibility_vod_channels_current_program) + " " + epgProgramTitle +
                    ", " + App.getAppContext().getString(R.string.accessibility_vod_channels_progress) + mChannelProgress.getProgress() + "%. " +
                    App.getAppContext().getString(R.string.accessibility_vod_channels_remaining_time_1) + " " + remainingTime + " " +
                    App.getAppContext().getString(R.string.accessibility_vod_channels_remaining_time_2) + " " + programDuration + " " +
                    App.getAppContext().getString(R.string.accessibility_vod_channels_remaining_time_3) +
                    App.getAppContext().getString(R.string.accessibility_vod_channels_description);

            itemView.setContentDescription(contentDesc);
        }

        /**
         * Reads mChannel, so the result is meaningful only after setChannel has run for this
         * holder.
         */
        private boolean isChannelBlocked() {
            return (CTVSessionManager.getInstance().isMobileLight() && mMenuItemBlocked) || mChannel.isMobileLimited();
        }

        /**
         * Returns true only for a CTVSubscribedChannel whose inner channel is not subscribed. Any
         * other subtype gives false.
         */
        private boolean isChannelSubscribed(CTVAbsChannel channel) {

            if (channel instanceof CTVSubscribedChannel) {
                return !(((CTVSubscribedChannel) channel).getChannel().isSubscribed());
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // Blocked state is recomputed on each click, so the listener gets the current flag
            // even if the row was bound before setMenuItemBlocked changed it.
            boolean isBlocked = isChannelBlocked();
            if (mListener != null) {
                mListener.onChannelClick(mChannel, isBlocked);
            }
        }
    }


    public interface ChannelsAdapterListener {
        void onChannelClick(CTVAbsChannel ctvAbsChannel, boolean isChannelLocked);
    }
}
