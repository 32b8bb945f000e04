/*
 * Feeds a horizontal RecyclerView row of channel tiles from a list of CTVAbsChannel. The owner
 * passes the list with setData and a click callback with setListener. onCreateViewHolder inflates
 * each tile, and on non-tablet devices it fixes the tile's width. onBindViewHolder hands off to
 * the holder's bind, which loads a scaled logo with Glide, shows the current program title,
 * toggles a lock overlay and builds a spoken description. Clicks go back through the holder to the
 * listener, with the channel at the bound position.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.ArrayList;

public class ChannelHorizontalRowRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CTVAbsChannel> mChannels;

    private ChannelItemListener mListener;

    /**
     * Logo request size in pixels. It is read once per adapter from dimension resources and passed
     * to CTVUrlFactory so the image URL asks for the tile's size.
     */
    private final int mChannelImageWidth = App.getAppContext().getResources().
            getDimensionPixelSize(R.dimen.channel_horizontal_row_item_image_width);
    private final int mChannelImageHeight = App.getAppContext().getResources().
            getDimensionPixelSize(R.dimen.channel_horizontal_row_item_image_height);
    private int mRowIndex = -1;

    public void setListener(ChannelItemListener listener) {
        mListener = listener;
    }

    /**
     * Only a different list instance triggers notifyDataSetChanged. Passing the same list again
     * after changing its contents does not notify, so the row keeps its old items until something
     * else refreshes it.
     */
    public void setData(ArrayList<CTVAbsChannel> channelList) {
        if (mChannels != channelList) {
            mChannels = channelList;
            notifyDataSetChanged();
        }
    }

    public void setRowIndex(int index) {
        mRowIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_horizontal_row_item, parent, false);

        // Phones override the inflated width with Utils.calculateHomeCellWidth, while tablets keep
        // the width from the layout file.
        if (!App.getAppContext().getResources().getBoolean(R.bool.is_tablet)) {
            view.getLayoutParams().width = Utils.calculateHomeCellWidth();
        }

        return new ChannelItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelItemViewHolder itemHolder = (ChannelItemViewHolder) holder;
        itemHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Reads mChannels directly, so setData must have supplied a list before the RecyclerView
        // asks for the count.
        return mChannels.size();
    }

    public interface ChannelItemListener {
        void onChannelItemClicked(CTVAbsChannel channel);
    }

    private class ChannelItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mChannelImageView;
        private final CTVTextView mTitleTextView;
        private final RelativeLayout mLockedChannelLayout;
        private final ImageView mLockedChannelImage;
        private int mPosition;

        public ChannelItemViewHolder(View itemView) {
            super(itemView);

            mChannelImageView = (ImageView) itemView.findViewById(R.id.channel_horizontal_row_item_image_view);
            mTitleTextView = (CTVTextView) itemView.findViewById(R.id.channel_horizontal_row_item_title_text_view);
            mLockedChannelImage = (ImageView) itemView.findViewById(R.id.iv_locked_channel);
            mLockedChannelLayout = (RelativeLayout) itemView.findViewById(R.id.locked_channel_layout);

            itemView.setOnClickListener(this);
        }

        /**
         * Holders are recycled, so each call sets every view again, including hiding the lock
         * overlay, so a reused tile does not keep the previous channel's state.
         */
        private void bind(int position) {
            mPosition = position;
            CTVAbsChannel channel = mChannels.get(position);
            String imageUrl = CTVUrlFactory.getImageScaleUrl(channel.getImageUrl(), mChannelImageWidth,
                    mChannelImageHeight);
            Glide.with(itemView.getContext()).load(imageUrl).fitCenter().into(mChannelImageView);

            // getTitle receives the epg_fake_program_title string. The result is both shown as
            // text and used as the title view's content description.
            String channelTitle = channel.getCurrentProgram().getTitle(App.getAppContext().getString(R.string.epg_fake_program_title));
            mTitleTextView.setText(channelTitle);
            mTitleTextView.setContentDescription(channelTitle);

            itemView.setTag(position);
            // Because && binds tighter than ||, the overlay shows when a subscribed-type channel
            // is mobile limited, or when isChannelSubscribed returns true, meaning its inner
            // channel reports not subscribed. An unsubscribed-type channel never shows it.
            if ((channel instanceof CTVSubscribedChannel) && channel.isMobileLimited() || isChannelSubscribed(channel)) {
                mLockedChannelLayout.setVisibility(View.VISIBLE);
            } else {
                mLockedChannelLayout.setVisibility(View.GONE);
            }
            // Subscribed entries use the trimmed inner channel name and unsubscribed ones use the
            // promotion title. Any other subtype leaves the name empty, so the description then
            // starts with a space.
            String channelName = "";
            if (channel instanceof CTVSubscribedChannel) {
                channelName = ((CTVSubscribedChannel) channel).getChannel().getName().trim();
            } else if (channel instanceof CTVUnsubscribedChannel) {
                channelName = ((CTVUnsubscribedChannel) channel).getPromotion().getTitle();
            }

            String contentDesc = channelName + " " +
                    App.getAppContext().getString(R.string.accessibility_channel_playing_now) + " " +
                    channelTitle + ". " + App.getAppContext().getString(R.string.accessibility_channel_click_to_play);

            itemView.setContentDescription(contentDesc);

        }

        /**
         * Uses the position stored by the last bind, not the holder's live adapter position, and
         * looks it up in whatever list mChannels holds at click time.
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onChannelItemClicked(mChannels.get(mPosition));
            }
        }

        /**
         * Returns true only for a CTVSubscribedChannel whose inner channel is not subscribed.
         * Despite the name, a subscribed channel gives false, and so does any other subtype.
         */
        private boolean isChannelSubscribed(CTVAbsChannel channel) {

            if (channel instanceof CTVSubscribedChannel) {
                return !(((CTVSubscribedChannel) channel).getChannel().isSubscribed());
            }
            return false;
        }
    }
}
