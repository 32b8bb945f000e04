/*
 * Shows the channel list as a grid with a scroll-to-top arrow, and hands a clicked channel to
 * MainActivity for playback. The channels are read once, when the view is created, from the SDK's
 * data manager: subscribed channels when a session is logged in, unsubscribed ones otherwise.
 * onCreate runs before onCreateView, so the blocked flag read from the arguments is already set
 * when setViewContent passes it to the adapter. The arrow follows the same scroll rule as the
 * category grid: it slides in when the last item is visible and out when it is not.
 */
package com.norrira.cellcomtv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.adapters.ChannelsRecyclerAdapter;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelsFragment extends AbsBaseFragment implements View.OnClickListener, ChannelsRecyclerAdapter.ChannelsAdapterListener {

    /**
     * Bundle key written by newInstance and read in onCreate; the flag defaults to false if it is
     * missing.
     */
    public static final String MENU_ITEM_BLOCKED_KEY = "menu_item_blocked_key";
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private ChannelsRecyclerAdapter mChannelsAdapter;
    private RelativeLayout mBottomArrow;
    private boolean mMenuItemBlocked;

    public static ChannelsFragment newInstance(boolean menuItemBlocked) {
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putBoolean(MENU_ITEM_BLOCKED_KEY, menuItemBlocked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view, the adapter with its data, and the listeners are all built before the view is
        // returned, so the list reflects the data manager's state only at this moment.
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        initView(view);
        setViewContent();
        setListeners();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMenuItemBlocked = getArguments().getBoolean(MENU_ITEM_BLOCKED_KEY, false);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channels_list);
        mBottomArrow = (RelativeLayout) view.findViewById(R.id.list_bottom_arrow_up);
    }

    private void setViewContent() {
        // The column count comes from resources and can differ between layouts.
        int spanCount = getResources().getInteger(R.integer.channels_grid_column);

        Context context = App.getAppContext();
        mLayoutManager = new GridLayoutManager(context, spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mChannelsAdapter = new ChannelsRecyclerAdapter();
        mChannelsAdapter.setData(getChannels());
        mChannelsAdapter.setMenuItemBlocked(mMenuItemBlocked);
        mChannelsAdapter.setListener(this);
        mRecyclerView.setAdapter(mChannelsAdapter);
    }

    private void setListeners() {
        // The AtomicBoolean records whether the arrow is currently shown, so an animation starts
        // only when the bottom state changes.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private AtomicBoolean isAtBottom = new AtomicBoolean(false);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                // Example: with 12 channels, first visible position 8 and 4 visible, 8 + 4 >= 12
                // shows the arrow; if all 12 are visible, nothing changes.
                if (visibleItemCount == totalItemCount) {
                    //Don't bother doing anything
                } else if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    if (isAtBottom.compareAndSet(false, true)) {
                        showBottomArrow();
                    }
                } else {
                    if (isAtBottom.compareAndSet(true, false)) {
                        hideBottomArrow();
                    }
                }
            }
        });

        mBottomArrow.setOnClickListener(this);
    }

    private void showBottomArrow() {
        mBottomArrow.animate().translationY(0).setDuration(200).start();
    }

    private void hideBottomArrow() {
        // Moves the arrow down by its own height, so it sits just below its resting position,
        // where translationY 0 puts it back.
        mBottomArrow.animate().translationY(mBottomArrow.getHeight()).setDuration(200).start();
    }

    /**
     * Always returns a new list, empty when the list for the current login state is null.
     * Subscribed channels are first copied into a typed list and then added as CTVAbsChannel.
     */
    private ArrayList<CTVAbsChannel> getChannels() {
        ArrayList<CTVAbsChannel> channels = new ArrayList<>();

        // Login state decides which of the two SDK lists is shown, and only one of them is ever
        // used.
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            if (CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList() != null) {
                ArrayList<CTVSubscribedChannel> subscribeChannels = new ArrayList<>();

                for (CTVSubscribedChannel subscribedChannel : CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()) {
                    subscribeChannels.add(subscribedChannel);
                }

                for (CTVAbsChannel subscribedChannel : subscribeChannels) {
                    channels.add(subscribedChannel);
                }
            }
        } else {
            if (CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList() != null) {
                for (CTVUnsubscribedChannel unSubscribedChanel : CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList()) {
                    channels.add(unSubscribedChanel);
                }
            }
        }

        return channels;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.list_bottom_arrow_up) {
            onBottomArrowClick();
        }
    }

    private void onBottomArrowClick() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onChannelClick(CTVAbsChannel channel, boolean isItemBlocked) {
        ((MainActivity) getActivity()).startPlay(channel, true, isItemBlocked);
    }
}
