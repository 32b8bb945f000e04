/*
 * Feeds the home screen's vertical list, where row 0 is an auto-scrolling pager of featured
 * assets, row 1 is a horizontal row of channels, and each later row is a horizontal row of VOD
 * assets for one category. Callers hand in all four lists through setData, and each row's holder
 * passes its slice to a nested adapter on bind. Clicks from the nested adapters and from the pager
 * come back through the holders to the one HomeFragmentRecyclerAdapterListener. The pager's view,
 * adapter, handler and current page are outer fields, shared by the jumbo holder, the timer
 * runnable and the jumbo accessibility delegate. destroy cancels the pending timer post.
 */
package com.norrira.cellcomtv.adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.models.VodCategoryHeaderItem;
import com.norrira.cellcomtv.utils.CenterLayoutManager;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;

public class HomeFragmentRecyclerAdapter extends RecyclerView.Adapter {

	/**
	 * Delay in milliseconds between automatic pager moves. It is also used when the timer restarts
	 * after a page change or when accessibility focus leaves the pager.
	 */
	private static final long JUMBO_AUTO_SCROLL_INTERVAL = 8000;

	private Activity mActivity;
	private HomeFragmentRecyclerAdapterListener mListener;

	private ArrayList<CTVAbsAsset> mJumboAssets = new ArrayList<>();
	private ArrayList<CTVAbsChannel> mChannels = new ArrayList<>();
	private ArrayList<ArrayList<CTVVodAsset>> mVodAssets = new ArrayList<>();
	private ArrayList<VodCategoryHeaderItem> mVodAssetCategories = new ArrayList<>();
	private ViewPager mJumboViewPager;
	private JumboFragmentPagerAdapter mJumboAdapter;
	/**
	 * -1 means no page has been chosen yet, and onBindViewHolder uses that to place the pager on
	 * its first bind.
	 */
	private int mCurrentJumboPosition = -1;
	private Handler mJumboHandler;
	/**
	 * Moves the pager one page toward index 0, wrapping from page 0 to the last page, then reposts
	 * itself, so it runs every interval until its callbacks are removed. With 4 assets the pages
	 * go 3, 2, 1, 0, 3 and so on.
	 */
	private Runnable mJumboRunnable = new Runnable() {
		@Override
		public void run() {
			// The pager field is set only when the jumbo row holder is created. Until then the
			// runnable returns without reposting.
			if (mJumboViewPager == null) {
				return;
			}
			if (mCurrentJumboPosition == 0) {
				mCurrentJumboPosition = (mJumboAdapter.getCount() - 1);
			} else {
				mCurrentJumboPosition--;
			}
			mJumboViewPager.setCurrentItem(mCurrentJumboPosition, true);
			mJumboHandler.postDelayed(mJumboRunnable, JUMBO_AUTO_SCROLL_INTERVAL);
		}
	};

	public HomeFragmentRecyclerAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setListener(HomeFragmentRecyclerAdapterListener listener) {
		mListener = listener;
	}

	/**
	 * Each list is compared by reference, so passing the same list object after changing its
	 * contents triggers no refresh. vodAssets must not be null, since getItemCount calls size on
	 * it, and vodCategoryItems needs an entry at each index used in vodAssets.
	 */
	public void setData(ArrayList<CTVAbsAsset> jumboAssets, ArrayList<CTVAbsChannel> channels,
	                    ArrayList<ArrayList<CTVVodAsset>> vodAssets, ArrayList<VodCategoryHeaderItem> vodCategoryItems) {
		if (mJumboAssets != jumboAssets) {
			mJumboAssets = jumboAssets;
			notifyDataSetChanged();
		}
		if (mChannels != channels) {
			mChannels = channels;
			notifyDataSetChanged();
		}
		if (mVodAssets != vodAssets) {
			mVodAssets = vodAssets;
			notifyDataSetChanged();
		}
		if (mVodAssetCategories != vodCategoryItems) {
			mVodAssetCategories = vodCategoryItems;
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType equals the row position (see getItemViewType), so 0 and 1 get their own
		// holders, and each position from 2 up builds a VOD row from the shared horizontal-row
		// layout.
		switch (viewType) {
			case 0:
				View jumboView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jumbo_view_pager_recycler_view_item, parent, false);
				return new JumboRowViewHolder(jumboView);
			case 1:
				View channelsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizonal_row_recycler_view_item, parent, false);
				return new ChannelRowViewHolder(channelsView);
			default:
				View vodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizonal_row_recycler_view_item, parent, false);
				return new VodRowViewHolder(vodView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Row 0 uses the pager fields set by JumboRowViewHolder rather than the holder itself. The
		// holder constructor leaves mCurrentJumboPosition at -1, because the fresh pager adapter
		// has no assets and getCount is 0, so the first bind places the pager; with 5 assets it is
		// set to 5.
		switch (position) {
			case 0:
				mJumboAdapter.setData(mJumboAssets);
                mJumboAdapter.setRowIndex(position);
				if (mCurrentJumboPosition == -1) {
					mCurrentJumboPosition = mJumboAdapter.getCount();
					mJumboViewPager.setCurrentItem(mCurrentJumboPosition);
				}
				break;
			case 1:
				((ChannelRowViewHolder) holder).bind(position);
				break;
			default:
				((VodRowViewHolder) holder).bind(position);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// One row per VOD category plus the fixed jumbo and channel rows, so an empty vodAssets
		// still yields two rows.
		return mVodAssets.size() + 2;
	}

	/**
	 * Cancels the pending auto-scroll post, since otherwise the runnable keeps reposting itself.
	 * Does nothing if the jumbo row was never created.
	 */
	public void destroy() {
		if (mJumboHandler != null) {
			mJumboHandler.removeCallbacks(mJumboRunnable);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives each row its own view type, so a holder is reused only at
		// its own position. VodRowViewHolder.bind relies on that position to find its category.
		if (position >= 0) {
			return position;
		}
		return -1;
	}

	public interface HomeFragmentRecyclerAdapterListener {
		void onJumboFragmentClicked(CTVAbsAsset absAsset);

		void onChannelTitleClick();

		void onChannelItemClicked(CTVAbsChannel ctvAbsChannel);

		void onVodRowTitleClicked(CTVCategoryItem mediumCategoryItem, CTVCategoryItem subCategoty);

		void onVodItemClicked(CTVVodAsset asset, CTVCategoryItem category, boolean isLimited);
	}

	/**
	 * Pauses auto-scroll while accessibility focus is on the pager and restarts the full interval
	 * when focus clears.
	 */
	public class JumboAccessibilityDelegate extends View.AccessibilityDelegate {
		@Override
		public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
			if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
				mJumboHandler.removeCallbacks(mJumboRunnable);
			} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
				mJumboHandler.postDelayed(mJumboRunnable, JUMBO_AUTO_SCROLL_INTERVAL);
			}
			return super.onRequestSendAccessibilityEvent(host, child, event);
		}
	}

	/**
	 * Keeps a horizontal row scrolled to the item that gets accessibility focus after a
	 * swipe-style move. A focus-cleared event not preceded by a hover-enter marks a swipe, and the
	 * next focused event scrolls the host RecyclerView to the focused child's adapter position.
	 * When focus arrives right after a hover-enter, no scroll happens.
	 */
	public class HorizontalAccessibilityDelegate extends View.AccessibilityDelegate {

		private AccessibilityEvent mLastEvent;
		private boolean isSwipe;

		@Override
		public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
			Log.d("TEST", "onRequestSendAccessibilityEvent: event: " + event);
			switch (event.getEventType()) {
				case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
					if (isSwipe) {
						isSwipe = false;
						if (host instanceof RecyclerView) {
							((RecyclerView) host).scrollToPosition(((RecyclerView) host).getChildAdapterPosition(child));
						}
					}
					break;
				case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED:
					if (mLastEvent != null && mLastEvent.getEventType() != AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
						isSwipe = true;
					}
					break;
			}
			// A copy is kept because the framework may recycle the event passed in once dispatch
			// ends.
			mLastEvent = AccessibilityEvent.obtain(event);
			return super.onRequestSendAccessibilityEvent(host, child, event);
		}
	}

	/**
	 * Builds the pager and starts the auto-scroll timer in its constructor, storing both in outer
	 * fields. Its page listener keeps mCurrentJumboPosition in step with page changes.
	 */
	class JumboRowViewHolder extends RecyclerView.ViewHolder
			implements ViewPager.OnPageChangeListener, JumboFragmentPagerAdapter.JumboFragmentPagerAdapterListener {

		public JumboRowViewHolder(View itemView) {
			super(itemView);
			initViews(itemView);
			initViewContent();
			initListeners();
		}

		private void initViews(View itemView) {
			mJumboViewPager = (ViewPager) itemView.findViewById(R.id.jumbo_view_pager);
			mJumboViewPager.setAccessibilityDelegate(new JumboAccessibilityDelegate());
		}

		private void initViewContent() {
			// Keeps two pages built on each side of the current one.
			mJumboViewPager.setOffscreenPageLimit(2);
			if (App.getAppContext().getResources().getBoolean(R.bool.is_tablet)) {
				// On tablets a negative page margin pulls neighbouring pages into view. With a
				// 1280 px screen, an 800 px item width and a 100 px tablet margin, marginOffset is
				// 380, so pages sit 380 px closer together.
				int marginOffset = Utils.getScreenWidth() - App.getAppContext().getResources().getDimensionPixelSize(R.dimen.jumbo_fragment_item_width)
						- App.getAppContext().getResources().getDimensionPixelSize(R.dimen.jumbo_fragment_tablet_margin);
				mJumboViewPager.setPageMargin(-marginOffset);
			}
			mJumboAdapter = new JumboFragmentPagerAdapter(mActivity.getFragmentManager(), this);
			mJumboViewPager.setAdapter(mJumboAdapter);
			// The fresh adapter has no assets yet, so getCount is 0 and both the page and the
			// position receive -1 here.
			mJumboViewPager.setCurrentItem(mJumboAdapter.getCount() - 1);
			mCurrentJumboPosition = mJumboAdapter.getCount() - 1;
			mJumboHandler = new Handler();
			// Starts the first timed move; the runnable reposts itself from then on.
			mJumboHandler.postDelayed(mJumboRunnable, JUMBO_AUTO_SCROLL_INTERVAL);
		}

		private void initListeners() {
			mJumboViewPager.addOnPageChangeListener(this);
		}

		/**
		 * Restarts the timer after a page change, so the next automatic move comes a full interval
		 * later. It also records the page so the runnable continues from there.
		 */
		@Override
		public void onPageSelected(int position) {
			if (mJumboHandler != null) {
				mJumboHandler.removeCallbacks(mJumboRunnable);
				mJumboHandler.postDelayed(mJumboRunnable, JUMBO_AUTO_SCROLL_INTERVAL);
			}
			mCurrentJumboPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * Forwards a click from the pager adapter to the outer listener if one is set.
		 */
		@Override
		public void onJumboFragmentClicked(CTVAbsAsset absAsset) {
			if (mListener != null) {
				mListener.onJumboFragmentClicked(absAsset);
			}
		}
	}

	/**
	 * Channel row at position 1, whose title clicks and item clicks go to the outer listener.
	 */
	class ChannelRowViewHolder extends RecyclerView.ViewHolder
			implements ChannelHorizontalRowRecyclerAdapter.ChannelItemListener, View.OnClickListener {

		private CTVTextView mChannelTitle;
		private RecyclerView mChannelRecyclerView;
		private ChannelHorizontalRowRecyclerAdapter mChannelAdapter;

		public ChannelRowViewHolder(View itemView) {
			super(itemView);
			initViews(itemView);
			initContentView();
			initListeners();
		}

		private void initViews(View itemView) {
			mChannelTitle = (CTVTextView) itemView.findViewById(R.id.horizontal_row_title_text_view);
			mChannelRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_row_recycler_view);
			mChannelRecyclerView.setAccessibilityDelegate(new HorizontalAccessibilityDelegate());
		}

		private void initContentView() {
			mChannelTitle.setText(App.getAppContext().getResources().getString(R.string.channels));
			mChannelRecyclerView.setLayoutManager(new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
			mChannelAdapter = new ChannelHorizontalRowRecyclerAdapter();
			mChannelRecyclerView.setAdapter(mChannelAdapter);
		}

		private void initListeners() {
			mChannelTitle.setOnClickListener(this);
			mChannelAdapter.setListener(this);
		}

		/**
		 * Called only for position 1, which is passed to the nested adapter as its row index along
		 * with the whole channel list.
		 */
		public void bind(int position) {
			mChannelAdapter.setData(mChannels);
			mChannelAdapter.setRowIndex(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.horizontal_row_title_text_view:
					if (mListener != null) {
						mListener.onChannelTitleClick();
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onChannelItemClicked(CTVAbsChannel ctvAbsChannel) {
			if (mListener != null) {
				mListener.onChannelItemClicked(ctvAbsChannel);
			}
		}
	}

	/**
	 * VOD row for positions 2 and up. bind keeps the row's category and sub-category so title
	 * clicks and item clicks can report them.
	 */
	class VodRowViewHolder extends RecyclerView.ViewHolder
			implements VodHorizontalRowRecyclerAdapter.VodItemListener, View.OnClickListener {

		private CTVTextView mVodTitle;
		private RecyclerView mVodRecyclerView;
		private VodHorizontalRowRecyclerAdapter mVodAdapter;
		private CTVCategoryItem mCategoryItem;
        private CTVCategoryItem mSubCategoty;

		public VodRowViewHolder(View itemView) {
			super(itemView);
			initViews(itemView);
			initContentView();
			initListeners();
		}

		private void initViews(View itemView) {
			mVodTitle = (CTVTextView) itemView.findViewById(R.id.horizontal_row_title_text_view);
			mVodRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_row_recycler_view);
			mVodRecyclerView.setAccessibilityDelegate(new HorizontalAccessibilityDelegate());
		}

		private void initContentView() {
			mVodRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
			mVodAdapter = new VodHorizontalRowRecyclerAdapter(1);
			mVodRecyclerView.setAdapter(mVodAdapter);
		}

		private void initListeners() {
			mVodTitle.setOnClickListener(this);
			mVodAdapter.setListener(this);
		}

		public void bind(int position) {
			// Rows 0 and 1 are the jumbo and channel rows, so position 2 maps to index 0 of
			// mVodAssets and mVodAssetCategories.
			mVodAdapter.setData(mVodAssets.get(position - 2));
			mCategoryItem = mVodAssetCategories.get(position - 2).getCTVCategoryItem();
            mSubCategoty = mVodAssetCategories.get(position - 2).getSubCategory();
			mVodTitle.setText(mVodAssetCategories.get(position - 2).getTitle());
            mVodTitle.setContentDescription(mVodAssetCategories.get(position - 2).getTitle());
			mVodAdapter.setRowIndex(position);
			// The category's mobile-limited flag decides whether the nested adapter blocks its
			// items, so the category item must not be null.
			mVodAdapter.setBlocked(mCategoryItem.isMobileLimited());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.horizontal_row_title_text_view:
					if (mListener != null) {
						mListener.onVodRowTitleClicked(mCategoryItem, mSubCategoty);
					}
					break;
				default:
					break;
			}
		}

        @Override
        public void onLastWatchedItemClicked(CTVVodAsset asset) {

        }

        /**
         * The nested adapter reports only the asset and its limited flag, and the row adds its
         * category before forwarding.
         */
        @Override
		public void onVodItemClicked(CTVVodAsset asset, boolean isLimited) {
			if (mListener != null) {
				mListener.onVodItemClicked(asset, mCategoryItem, isLimited);
			}
		}
	}
}
