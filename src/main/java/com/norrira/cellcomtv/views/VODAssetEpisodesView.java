/*
 * Shows a season's episodes in a RecyclerView and loads them in two stages each time the view is
 * attached to a window or updateEpisodesData is called. loadSeason derives the season's category
 * item and sort order from the season asset, then runs a fetch thread that returns to the UI
 * thread. Its completion callback starts a detail fetch for the returned assets, tagged with an
 * extra string, and each progress update appends one detailed episode to the adapter. Callbacks
 * that arrive after the view is detached are dropped. loadSeason reads the season asset stored by
 * setInitParams, so that call belongs before attachment.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.adapters.AssetEpisodesRecyclerAdapter;
import com.norrira.cellcomtv.utils.CenterLayoutManager;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;

public class VODAssetEpisodesView extends FrameLayout implements AssetEpisodesRecyclerAdapter.OnAdapterItemClicked,
		FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback,
		CTVAssetsManager.CTVFetchDetailsForAssetProgressUpdateCallbacks{

	/**
	 * Tag handed to the assets manager and checked in onProgressUpdate, so only detail results
	 * from this view's own prefetch become episodes.
	 */
	public static final String EXTRA_LOAD_EPISODES_FOR_SEASON_DETAILS = "extra_load_episodes_for_season_details";
	private RecyclerView mExpandableListViewEpisodes;
	private boolean mIsLock;
	private EpisodesViewListener mListener;
	private CTVCategoryItem mCategoryItem;
	private CTVVodAsset mSeasonAsset;
	private boolean mIsDescending;
	private AssetEpisodesRecyclerAdapter assetEpisodesAdapter;
	private CenterLayoutManager mLinearLayoutManager;

	/**
	 * The lock flag goes to the adapter in initView and is fixed at construction; the XML
	 * constructors pass false.
	 */
	public VODAssetEpisodesView(Context context, boolean isLock) {
		this(context, null, 0, isLock);
	}

	public VODAssetEpisodesView(Context context) {
		this(context, null);
	}

	public VODAssetEpisodesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0, false);
	}

	public VODAssetEpisodesView(Context context, AttributeSet attrs, int defStyleAttr, boolean isLock) {
		super(context, attrs, defStyleAttr);
		mIsLock = isLock;
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadSeason();
	}

	private void init() {
		// initView looks up children of the inflated layout, so inflation has to come first.
		inflate(App.getAppContext(), R.layout.vod_asset_episodes_view, this);
		initView();
	}

	public void setInitParams(CTVCategoryItem categoryItem, CTVVodAsset seasonAsset) {
		mCategoryItem = categoryItem;

		if (assetEpisodesAdapter != null) {
			assetEpisodesAdapter.setCategoryItem(mCategoryItem);
		}

		mSeasonAsset = seasonAsset;
	}

	public CTVVodAsset getSeasonAsset() {
		return mSeasonAsset;
	}

	public boolean isDescending() {
		return mIsDescending;
	}

	/**
	 * Each detailed episode arrives separately through onProgressUpdate and is appended as it
	 * arrives; null results are skipped.
	 */
	public void addEpisode(CTVVodAsset episode) {
		if (episode != null)
			assetEpisodesAdapter.addEpisode(episode);
	}

	private void initView() {

		mExpandableListViewEpisodes = (RecyclerView) findViewById(R.id.episodes_expandable_listview);

		mLinearLayoutManager = new CenterLayoutManager(getContext());
		mExpandableListViewEpisodes.setLayoutManager(mLinearLayoutManager);

		// The adapter reports taps and cell expansions back to this view through the callback set
		// below.
		assetEpisodesAdapter = new AssetEpisodesRecyclerAdapter(mIsLock);
		assetEpisodesAdapter.setAdapterItemClicked(this);
		mExpandableListViewEpisodes.setAdapter(assetEpisodesAdapter);

	}

	public void setEpisodesViewListener(EpisodesViewListener listener) {
		mListener = listener;
	}

	@Override
	public void onAdapterItemClicked(CTVVodAsset asset, int position, boolean isLock) {
		if (mListener != null) {
			mListener.onEpisodeClicked(asset, position, isLock);
		}
	}

	@Override
	public void onEpisodeCellExpand(int expandedPosition) {
		// Scrolls the newly expanded cell into view through the custom layout manager; no
		// RecyclerView state is passed.
		mLinearLayoutManager.smoothScrollToPosition(mExpandableListViewEpisodes, null, expandedPosition);
	}

	private void loadSeason() {
		// Getting the CategoryItem for the season
		final CTVCategoryItem mCTVCategorySeasonItem = CTVDataUtils.getCategoryItemFromAsset(mSeasonAsset);
		// Sort Order
		String sortOrder = VODAssetInfoUtils.getEpisodeSortOrder(mCTVCategorySeasonItem);
		// Only an exact "DESCENDING" sets the flag; "ASCENDING", any other value or null leaves it
		// false.
		mIsDescending = TextUtils.equals(sortOrder, "DESCENDING");

		// Assets are requested sorted by "TITLE" in the season's order, and the callback is asked
		// to come back on the UI thread, where the adapter is touched.
		FetchAssetsForCategoryThread thread = new FetchAssetsForCategoryThread(mCTVCategorySeasonItem, "TITLE", sortOrder, this);
		thread.setReturnToUIThread(true);
		thread.start();

	}

	@Override
	public void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets) {
		// If the view was detached while fetching, the result is discarded and the listener is not
		// told.
		if (isAttachedToWindow()) {

			// Prefetch episodes details
			CTVAssetsManager assetsManager = new CTVAssetsManager();
			assetsManager.setExtra(EXTRA_LOAD_EPISODES_FOR_SEASON_DETAILS);
            assetsManager.fetchDetailsForAssets(categoryItemWithAssets.getAssets(), null, true , this);
			if (mListener != null) {
				// Fires once the asset list arrives, before any details, so the adapter may still
				// be empty at this point.
				mListener.onSeasonLoaded();
			}
		}
	}

	@Override
	public void onProgressUpdate(CTVVodAsset assetDetails, Object extra) {
		// Ignores results for other requests and results that arrive after the view is detached.
		if (isAttachedToWindow() && extra != null && extra.equals(EXTRA_LOAD_EPISODES_FOR_SEASON_DETAILS)) {
			addEpisode(assetDetails);
		}
	}

	public ArrayList<CTVVodAsset> getEpisodesList() {
		return assetEpisodesAdapter.getEpisodesList();
	}

	/**
	 * Runs the same two-stage fetch again.
	 */
	public void updateEpisodesData() {
		loadSeason();
	}

	public interface EpisodesViewListener {
		void onEpisodeClicked(CTVVodAsset asset, int position, boolean isBlocked);

		void onSeasonLoaded();
	}
}
