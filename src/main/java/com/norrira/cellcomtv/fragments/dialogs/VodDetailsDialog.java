/*
 * Shows a full-screen details dialog for a video-on-demand asset: a movie gets one details page,
 * and a series gets a row of season tabs above an episodes view. Loading runs as a chain of
 * asynchronous calls that all report back to this class. These are a details fetch tagged with an
 * extra string, a group-id fetch when the series has no id, and a category thread that lists the
 * seasons. onFetchDetailsForAssetComplete branches on the tag and may call loadSeries or
 * loadSeason again once details arrive. A season passed in is swapped in onCreate for a series
 * asset built from its tree id, and its season number is kept so the matching tab can be selected
 * once the seasons load.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.adapters.SeasonsTabRecyclerAdapter;
import com.norrira.cellcomtv.models.SeasonAssetWithEpisodesAssets;
import com.norrira.cellcomtv.utils.AccessibilityUtils;
import com.norrira.cellcomtv.utils.CenterLayoutManager;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.norrira.cellcomtv.views.VODAssetEpisodesView;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.threads.FetchAssetsForCategoryThread;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Registers itself as the listener of every asynchronous source it starts, so each result comes
 * back here; the fetch callbacks drop results that arrive after the fragment is no longer added.
 */
public class VodDetailsDialog extends FullScreenDialogFragment implements CTVAssetsManager.CTVFetchDetailsForAssetsCallback, View.OnClickListener, ICTVResponse<List<CTVVodAsset>>, FetchAssetsForCategoryThread.FetchAssetsForCategoryThreadCallback, VODAssetEpisodesView.EpisodesViewListener, SeasonsTabRecyclerAdapter.SeasonTabCallback {

    private static final String EXTRA_IS_LOCK = "extra_is_lock";

    public static final String TAG = VodDetailsDialog.class.getSimpleName();

    /**
     * Marker searched for inside tree-id segments, both when parsing a passed-in season and when
     * matching season tabs in moveToSeason.
     */
    public static final String SEASON = "SN";

    /**
     * Tags set as the extra on each CTVAssetsManager request and handed back to
     * onFetchDetailsForAssetComplete, which branches on them to know which loading stage the
     * result belongs to.
     */
    private static final String EXTRA_LOAD_VOD_DETAILS = "extra_load_vod_details";
    private static final String EXTRA_LOAD_SEASON_DETAILS = "extra_load_season_details";
    private static final String EXTRA_LOAD_SERIES_DETAILS = "extra_load_series_details";
    private static final String EXTRA_LOAD_SEASONS_FOR_SERIES_DETAILS = "extra_load_seasons_for_series_details";
    private static final String EXTRA_VOD_CATEGORY = "extra_vod_category";

    /**
     * Key for the asset argument; digestVodAsset reads it back with get and a cast.
     */
    public static final String EXTRA_VOD_ASSET = "vodAsset";
    private CTVVodAsset mVodAsset;
    /**
     * Season number parsed from a season asset's tree id; 0 means none was given, and moveToSeason
     * then leaves the first season loaded.
     */
    private int mSeasonIndex;
    private boolean mIsLock;

    /**
     * Set in onPause so that onResume refreshes the episodes view once after the dialog is shown
     * again.
     */
    private boolean mNeedToUpdate;

    private ImageView mCloseButton;
    private ImageView mImageView;
    private ImageView mPlayButton;
    private CTVTextView mTitle;
    private ImageView mRightArrow;
    private ImageView mLeftArrow;
    private RelativeLayout mWatchButton;
    private FrameLayout mTrailerButton;
    private RelativeLayout mOuterLayout;
    private ImageView mLockIcon;
    private ImageView mTitleLockIcon;

    private FrameLayout mEpisodesHolder;

    private RecyclerView mSeasonsTab;
    private SeasonsTabRecyclerAdapter mSeasonsTabAdapter;

    /**
     * Mobile-limited flag of the season last passed to loadSeason; it feeds isBlocked and the lock
     * passed when a series is played.
     */
    private boolean mSeasonLocked;

    private CTVAssetType mType;

    private CTVTextView mDescription;
    private CTVTextView mDirector;
    private CTVTextView mActors;
    private CTVTextView mAwards;
    private CTVTextView mMessage;
    private CTVTextView mInfo;

    private LoginProgressDialog mProgressDialog;

    /**
     * Both wrap the series asset and receive the same season list; the first feeds the tab
     * adapter, and the second is what moveToSeason and loadAssetToRecycler index into.
     */
    private SeasonAssetWithEpisodesAssets mSeasonAssetWithEpisodesAssets;
    private SeasonAssetWithEpisodesAssets mSeasons;
    /**
     * Width is set in initViews for every type, but height only for non-series types, at three
     * quarters of the width.
     */
    private int mImageViewWidth;
    private int mImageViewHeight;
    /**
     * Non-null only while a group-id fetch is pending; onSuccess and onError clear it, onPause
     * cancels it and onResume restarts it.
     */
    private CTVFetchAssetsController mFetchAssetsController;
    private CTVCategoryItem mCategoryItem;

    public static VodDetailsDialog newInstance(CTVVodAsset vodAsset, CTVCategoryItem vodCategory) {
        return newInstance(vodAsset, vodCategory, false);
    }

    /**
     * Arguments are read back in onCreate; isLock makes the content count as blocked whatever the
     * asset's own flags say.
     */
    public static VodDetailsDialog newInstance(CTVVodAsset vodAsset, CTVCategoryItem vodCategory, boolean isLock) {
        VodDetailsDialog fragment = new VodDetailsDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VOD_ASSET, vodAsset);
        args.putParcelable(EXTRA_VOD_CATEGORY, vodCategory);
        args.putBoolean(EXTRA_IS_LOCK, isLock);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        digestVodAsset();
    }

    /**
     * Must run before onCreateView, because mType picks the layout and the loading path there.
     */
    private void digestVodAsset() {
        mVodAsset = (CTVVodAsset) getArguments().get(EXTRA_VOD_ASSET);
        mCategoryItem = getArguments().getParcelable(EXTRA_VOD_CATEGORY);
        mIsLock = getArguments().getBoolean(EXTRA_IS_LOCK);
        mType = mVodAsset.getAssetType();

        mSeasonIndex = 0;
        if (mType == CTVAssetType.SEASON) {
            String vodTreeId = mVodAsset.getVodTreeId();
            // The series tree id is the season's tree id with its last segment cut off, so
            // a/b/SN_2 gives a/b.
            String seriesVodTreeId = vodTreeId.substring(0, vodTreeId.lastIndexOf("/"));
            StringTokenizer vodTreeIdTokenizer = new StringTokenizer(mVodAsset.getVodTreeId(), "/");

            // Each segment that contains the marker is split on underscores, and its first
            // all-digit piece becomes the season index, so SN_3 gives 3; a later matching segment
            // overrides an earlier one.
            while (vodTreeIdTokenizer.hasMoreTokens()) {
                String tempToken = vodTreeIdTokenizer.nextToken();

                if (tempToken.contains(SEASON)) {
                    StringTokenizer seasonTokenizer = new StringTokenizer(tempToken, "_");

                    while (seasonTokenizer.hasMoreTokens()) {
                        String tempSeasonToken = seasonTokenizer.nextToken();

                        if (TextUtils.isDigitsOnly(tempSeasonToken)) {
                            mSeasonIndex = Integer.parseInt(tempSeasonToken);

                            break;
                        }
                    }
                }
            }

            // Only the tree id, type and title are copied from the season; the category is then
            // rebuilt from this new series asset rather than taken from the arguments.
            CTVVodAsset series = new CTVVodAsset();
            series.setVodTreeId(seriesVodTreeId);
            series.setAssetType(CTVAssetType.SERIES);
            series.setTitle(mVodAsset.getTitle());

            mType = CTVAssetType.SERIES;
            mVodAsset = series;

            mCategoryItem = CTVDataUtils.getCategoryItemFromAsset(mVodAsset);
        }

        CTVLogUtils.d(TAG, "onAssetClick: Title: " + mVodAsset.getTitle() + " season: " + mSeasonIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tells MainActivity the dialog is open; onDismiss reports it closed with the same call.
        openVodDetailsDialog(true);

        View contentView;

        // MOVIE and SERIES start loading their content; any other type only inflates the
        // single-asset layout and wires listeners, so initViewContent never fills it.
        switch (mType) {
            case MOVIE: {
                contentView = inflater.inflate(R.layout.dialog_fragment_vod_single_asset_details, container, false);
                initViews(contentView);
                initListeners();
                loadVOD();
                break;
            }
            case SERIES: {
                contentView = inflater.inflate(R.layout.dialog_fragment_vod_series_details, container, false);
                initViews(contentView);
                initListeners();
                loadSeries();
                break;
            }
            default: {
                contentView = inflater.inflate(R.layout.dialog_fragment_vod_single_asset_details, container, false);
                initViews(contentView);
                initListeners();
                break;
            }
        }

        return contentView;
    }

    private void openVodDetailsDialog(boolean open) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openVodDetailsDialog(open);
        }
    }

    /**
     * The dialog can't be cancelled, so it stays up until dismissDialog runs from initViewContent
     * or onDismiss.
     */
    private void showProgressDialog() {
        mProgressDialog = new LoginProgressDialog();
        mProgressDialog.setCancelable(false);
        mProgressDialog.show(getFragmentManager(), null);
    }

    @Override
    protected void initViews(View contentView) {

        mCloseButton = (ImageView) contentView.findViewById(R.id.vod_details_dialog_fragment_close_button);
        mImageView = (ImageView) contentView.findViewById(R.id.vod_details_dialog_fragment_asset_image_view);
        mPlayButton = (ImageView) contentView.findViewById(R.id.vod_details_dialog_fragment_play_button);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.btn_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.btn_right_arrow);
        // The arrows are null-checked because the layout may lack them, while the views wired in
        // initListeners are used without a check.
        if (mLeftArrow != null) {
            mLeftArrow.setOnClickListener(this);
        }

        if (mRightArrow != null) {
            mRightArrow.setOnClickListener(this);
        }

        // Example: on a tablet with a 1200-pixel screen the image is 400 wide; on a phone it spans
        // the screen less the inner padding on both sides.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            mImageViewWidth = Utils.getScreenWidth() / 3;
        } else {
            mImageViewWidth = Utils.getScreenWidth() - App.getAppContext().getResources().getDimensionPixelSize(R.dimen.vod_details_dialog_fragment_inner_layout_padding) * 2;
        }

        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        imageLayoutParams.width = mImageViewWidth;
        // Series keep the layout's own height; other types get 4:3, so a width of 400 gives a
        // height of 300.
        if (mType != CTVAssetType.SERIES) {
            mImageViewHeight = (int) (mImageViewWidth * 0.75);
            imageLayoutParams.height = mImageViewHeight;
        }
        mImageView.setLayoutParams(imageLayoutParams);
        mImageView.invalidate();
        mTitle = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_title_text_view);
        mTitleLockIcon = (ImageView) contentView.findViewById(R.id.vod_details_dialog_fragment_lock_image_view);
        mWatchButton = (RelativeLayout) contentView.findViewById(R.id.vod_details_dialog_fragment_watch_button);
        mTrailerButton = (FrameLayout) contentView.findViewById(R.id.vod_details_dialog_fragment_trailer_button);
        mOuterLayout = (RelativeLayout) contentView.findViewById(R.id.vod_details_dialog_fragment_outer_layout);
        mLockIcon = (ImageView) contentView.findViewById(R.id.vod_details_dialog_fragment_lock_image_button_view);

        // Text detail views are looked up only for movies or on tablets; on a phone series they
        // stay null, and initViewContent touches them only for non-series types or tablets.
        if (mType == CTVAssetType.MOVIE || getResources().getBoolean(R.bool.is_tablet)) {
            mDescription = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_description);
            mDirector = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_director);
            mActors = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_actors);
            mAwards = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_awards);
            mMessage = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_message);
            mInfo = (CTVTextView) contentView.findViewById(R.id.vod_details_dialog_fragment_info);
        }

        // The episodes holder and the season tabs exist only in the series layout.
        if (mType == CTVAssetType.SERIES) {
            mEpisodesHolder = (FrameLayout) contentView.findViewById(R.id.frame_episodes);
            mSeasonsTab = (RecyclerView) contentView.findViewById(R.id.vod_details_dialog_fragment_season_tab_recycler_view);
        }
    }

    @Override
    protected void initListeners() {
        mCloseButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mWatchButton.setOnClickListener(this);
        mTrailerButton.setOnClickListener(this);
        mOuterLayout.setOnClickListener(this);
    }

    @Override
    protected void initViewContent() {

        // Nothing is shown until details are present; the fetch callbacks call this again once
        // they have them.
        if (mVodAsset.getVodDetails() == null)
            return;

        String title = VODAssetInfoUtils.getEpisodeTitleString(mVodAsset, mCategoryItem, true);
        String desc = VODAssetInfoUtils.getFullDescription(mVodAsset, true, false);
        String director = VODAssetInfoUtils.getDirectorsString(mVodAsset);
        String actors = VODAssetInfoUtils.getActersString(mVodAsset);
        String awards = VODAssetInfoUtils.getAwardString(mVodAsset);

        String message = VODAssetInfoUtils.getMessageString(mVodAsset);
        String info = VODAssetInfoUtils.getInfoString(mVodAsset);


        boolean isBlocked = isBlocked();

        // The trailer button shows only when the details report a preview.
        if (mVodAsset.getVodDetails().getHasPreview())
            mTrailerButton.setVisibility(View.VISIBLE);
        else
            mTrailerButton.setVisibility(View.GONE);


        if (isBlocked) {
            mTitleLockIcon.setVisibility(View.VISIBLE);
        } else
            mTitleLockIcon.setVisibility(View.GONE);
        // Watch stays visible even when the asset is blocked; the lock is passed on to playback
        // instead.
        mWatchButton.setVisibility(View.VISIBLE);

        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else
            mTitle.setVisibility(View.INVISIBLE);

        // The lock icon is null-checked because not every layout has one.
        if (mType != CTVAssetType.SERIES || getResources().getBoolean(R.bool.is_tablet)) {
            if (mLockIcon != null) {
                if (isBlocked)
                    mLockIcon.setVisibility(View.VISIBLE);
                else
                    mLockIcon.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(desc)) {
                mDescription.setText(desc);
                mDescription.setVisibility(View.VISIBLE);
            } else
                mDescription.setVisibility(View.GONE);

            if (director != null) {
                mDirector.setVisibility(View.VISIBLE);
                mDirector.setText(director);
            } else
                mDirector.setVisibility(View.GONE);

            if (actors != null) {
                mActors.setVisibility(View.VISIBLE);
                mActors.setText(actors);
            } else
                mActors.setVisibility(View.GONE);

            if (awards != null) {
                mAwards.setVisibility(View.VISIBLE);
                mAwards.setText(awards);
            } else
                mAwards.setVisibility(View.GONE);

            if (message != null) {
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(message);
            } else
                mMessage.setVisibility(View.GONE);

            if (info != null) {
                mInfo.setText(info);
                mInfo.setVisibility(View.VISIBLE);
            } else
                mInfo.setVisibility(View.GONE);
        }

        String imageUrl;

        // Movies use the asset poster and fall back to the details poster; series use the selected
        // tab's season, so the tab adapter must already exist. Every request is scaled to 452 by
        // 339, the same 4:3 ratio as the image view.
        if (mVodAsset.getAssetType() != CTVAssetType.SERIES) {
            if (mVodAsset.getPosterUrl() != null) {
                imageUrl = CTVUrlFactory.getImageScaleUrl(mVodAsset.getPosterUrl(), 452, 339);
            } else {
                imageUrl = CTVUrlFactory.getImageScaleUrl(mVodAsset.getVodDetails().getPosterUrl(), 452, 339);
            }
        } else {
            CTVVodAsset episode = mSeasonsTabAdapter.getSelectedSeason();
            if (episode.getPosterUrl() != null) {
                imageUrl = CTVUrlFactory.getImageScaleUrl(episode.getPosterUrl(), 452, 339);
            } else imageUrl = CTVUrlFactory.getImageScaleUrl(episode.getVodDetails().getPosterUrl(), 452, 339);
        }

        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity()).load(imageUrl).into(mImageView);
        // Re-enables watch after loadAssetToRecycler disabled it, and closes the loading dialog
        // because a finished load ends here.
        mWatchButton.setEnabled(true);
        dismissDialog();
    }

    private void dismissDialog() {
        // The isAdded check skips a progress dialog that was never attached or is already gone.
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fetches the movie's details when they are missing; the result returns under the movie tag
     * and initViewContent runs from there.
     */
    private void loadVOD() {
        if (mVodAsset.getVodDetails() == null) {
            showProgressDialog();

            ArrayList<CTVVodAsset> list = new ArrayList<>();
            list.add(mVodAsset);

            CTVAssetsManager ctvAssetsManager = new CTVAssetsManager();
            ctvAssetsManager.setExtra(EXTRA_LOAD_VOD_DETAILS);
            ctvAssetsManager.fetchDetailsForAssets(list, this, true);
        } else {
            initViewContent();
        }
    }

    /**
     * Runs up to twice. Without details it fetches them by id, or through the group id when there
     * is none. When called again from the series-details callback, now with details, it lists the
     * series' seasons through the category thread.
     */
    private void loadSeries() {
        if (mVodAsset.getVodDetails() == null) {

            showProgressDialog();

            if (mVodAsset.getId() != null) {
                ArrayList<CTVVodAsset> list = new ArrayList<>();
                list.add(mVodAsset);

                CTVAssetsManager ctvAssetsManager = new CTVAssetsManager();
                ctvAssetsManager.setExtra(EXTRA_LOAD_SERIES_DETAILS);
                ctvAssetsManager.fetchDetailsForAssets(list, this, true);
            } else {
                // With no id, a controller fetches the group's assets by expiration date, newest
                // first, and onSuccess turns the first asset into a series-details fetch.
                String groupID = CTVDataUtils.getENHIdFromVodTreeID(mVodAsset);
                mFetchAssetsController = new CTVFetchAssetsController(groupID, "EXPIRATION_DATE", "DESCENDING");
                mFetchAssetsController.setListener(this).start();
            }
        } else {
            mSeasonAssetWithEpisodesAssets = new SeasonAssetWithEpisodesAssets(mVodAsset);

            // Without a category the seasons can't be listed, so the screen is backed out of
            // instead.
            if (mCategoryItem == null) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }

            String episodeSortOrder = VODAssetInfoUtils.getEpisodeSortOrder(mCategoryItem);
            // Seasons are sorted by title in the order VODAssetInfoUtils gives for the category;
            // the thread returns on the UI thread to onFetchAssetsForCategoryThreadComplete.
            FetchAssetsForCategoryThread fetchAssetsForCategoryThread = new FetchAssetsForCategoryThread(mCategoryItem, "TITLE", episodeSortOrder, this);
            fetchAssetsForCategoryThread.setReturnToUIThread(true);
            fetchAssetsForCategoryThread.start();
        }
    }

    /**
     * Each season switch empties the holder first. With details it builds a new episodes view;
     * without them it fetches them, and this method runs again from the season-details callback.
     */
    private void loadSeason(CTVVodAsset episodesParent) {
        mSeasonLocked = episodesParent.isMobileLimited();
        mEpisodesHolder.removeAllViews();

        CTVVODDetails vodDetails = episodesParent.getVodDetails();
        if (vodDetails == null) {
            showProgressDialog();

            if (episodesParent.getId() != null) {
                ArrayList<CTVVodAsset> list = new ArrayList<>();
                list.add(episodesParent);

                CTVAssetsManager ctvAssetsManager = new CTVAssetsManager();
                ctvAssetsManager.setExtra(EXTRA_LOAD_SEASON_DETAILS);
                ctvAssetsManager.fetchDetailsForAssets(list, this, true);
            } else {
                // The group id here comes from the dialog's series asset, not from the season
                // passed in.
                String groupID = CTVDataUtils.getENHIdFromVodTreeID(mVodAsset);
                mFetchAssetsController = new CTVFetchAssetsController(groupID, "EXPIRATION_DATE", "DESCENDING");
                mFetchAssetsController.setListener(this).start();
            }
        } else {
            // Episodes are blocked by the dialog lock or by this season's studio limit.
            boolean isBlocked = mIsLock || episodesParent.isMobileLimited(CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey());

            VODAssetEpisodesView vodAssetEpisodesView = new VODAssetEpisodesView(getActivity(), isBlocked);
            vodAssetEpisodesView.setEpisodesViewListener(this);
            vodAssetEpisodesView.setInitParams(mCategoryItem, episodesParent);
            mEpisodesHolder.addView(vodAssetEpisodesView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        // The header shows the placeholder until initViewContent loads the season poster; the view
        // is null after onDismiss, which the check covers.
        if (mImageView != null) {
            mImageView.setImageResource(R.drawable.series_cell_placeholder);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared so that a season loading later skips the header image.
        mImageView = null;

        if (mCloseButton != null)
            mCloseButton.removeCallbacks(mRunnable);

        // Matches the open call in onCreateView.
        openVodDetailsDialog(false);

        dismissDialog();
        super.onDismiss(dialog);
    }

    @Override
    public void onFetchDetailsForAssetComplete(List<CTVVodAsset> list, Object extra) {

        // Results can arrive after the dialog has closed, and are dropped then.
        if (!isAdded())
            return;

        // A null or empty details result closes the whole dialog.
        if (list != null && list.size() != 0) {
            CTVVodAsset vodAsset;
            if (extra != null) {
                if (extra.equals(EXTRA_LOAD_VOD_DETAILS)) {
                    mVodAsset = list.get(0);
                    initViewContent();
                } else if (extra.equals(EXTRA_LOAD_SERIES_DETAILS)) {
                    // The detailed series replaces the current asset and both wrappers are rebuilt
                    // from it; loadSeries then runs again and, now with details, starts the season
                    // listing.
                    mVodAsset = list.get(0);
                    mSeasonAssetWithEpisodesAssets = new SeasonAssetWithEpisodesAssets(mVodAsset);
                    mSeasons = new SeasonAssetWithEpisodesAssets(mVodAsset);
                    loadSeries();
                } else if (extra.equals(EXTRA_LOAD_SEASONS_FOR_SERIES_DETAILS)) {
                    // Here the list holds the series' seasons; the tabs are built only when the
                    // wrapper holds a series.
                    mSeasonAssetWithEpisodesAssets.setEpisodes(list);

                    if (mSeasonAssetWithEpisodesAssets.getSeason().getAssetType() == CTVAssetType.SERIES) {

                        if (mSeasons == null)
                            mSeasons = new SeasonAssetWithEpisodesAssets(mVodAsset);
                        mSeasons.setEpisodes(list);

                        mSeasonsTabAdapter = new SeasonsTabRecyclerAdapter(mIsLock);
                        mSeasonsTabAdapter.setData(mSeasonAssetWithEpisodesAssets.getEpisodes());
                        mSeasonsTabAdapter.setCallback(this);
                        mSeasonsTab.setLayoutManager(new CenterLayoutManager(App.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
                        mSeasonsTab.setAdapter(mSeasonsTabAdapter);

                        // The first season loads by default; moveToSeason then switches to the
                        // requested one, if any.
                        if (mSeasonsTabAdapter != null && mSeasonsTabAdapter.getItemCount() > 0) {
                            vodAsset = mSeasonAssetWithEpisodesAssets.getEpisodes().get(0);
                            loadSeason(vodAsset);
                        }
                    }

                    moveToSeason();

                    // initViewContent reads the selected tab for the series image, so it runs
                    // after the tabs exist.
                    initViewContent();

                } else if (extra.equals(EXTRA_LOAD_SEASON_DETAILS)) {
                    // Season details have arrived; loadSeason runs again with the detailed season
                    // and now builds its episodes view.
                    loadSeason(list.get(0));
                }
            }
        } else {
            getDialog().dismiss();
        }
    }

    private boolean moveToSeason() {

        // Example: index 3 matches a season whose tree id has a segment such as SN_3, so that tab
        // is selected and its season loaded.
        if (mType == CTVAssetType.SERIES && mSeasonIndex > 0) {

            // Seasons are scanned in list order, and the first match wins and returns true.
            for (int i = 0; i < mSeasons.getEpisodes().size(); i++) {
                String vodTreeId = mSeasons.getEpisodes().get(i).getVodTreeId();

                StringTokenizer vodTreeIdTokenizer = new StringTokenizer(vodTreeId, "/");

                while (vodTreeIdTokenizer.hasMoreTokens()) {
                    String tempToken = vodTreeIdTokenizer.nextToken();

                    if (tempToken.contains(SEASON) && tempToken.contains(String.valueOf(mSeasonIndex))) {
                        mSeasonsTabAdapter.goToPosition(i);
                        loadAssetToRecycler(i);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vod_details_dialog_fragment_watch_button:
            case R.id.vod_details_dialog_fragment_play_button:
                if (mType == CTVAssetType.SERIES) {
                    // The episodes view is the holder's only child, added by loadSeason; without
                    // it the click does nothing.
                    View child = mEpisodesHolder.getChildAt(0);

                    if (child instanceof VODAssetEpisodesView) {
                        VODAssetEpisodesView seriesStrip = (VODAssetEpisodesView) child;
                        List<CTVVodAsset> episodes = seriesStrip.getEpisodesList();

                        if (episodes == null || episodes.isEmpty()) {
                            return;
                        }
                        Log.d(TAG, "onClick: episodes size: " + episodes.size());
                        // Playback starts at index 0 of the visible episode list, passing the
                        // view's descending flag and the dialog or season lock.
                        SeasonAssetWithEpisodesAssets seasonAssetWithEpisodesAssets = new SeasonAssetWithEpisodesAssets(seriesStrip.getSeasonAsset(), episodes, 0);
                        ((MainActivity) getActivity()).startPlay(seasonAssetWithEpisodesAssets, true, seriesStrip.isDescending(), true, true, mIsLock || mSeasonLocked);
                    }
                } else {
                    ((MainActivity) getActivity()).startPlay(mVodAsset, false, true, isBlocked());
                }
                break;
            // Same call as the movie watch path, but with the second argument set to true.
            case R.id.vod_details_dialog_fragment_trailer_button:
                ((MainActivity) getActivity()).startPlay(mVodAsset, true, true, isBlocked());
                break;
            // Taps on the outer area and on the close button both dismiss.
            case R.id.vod_details_dialog_fragment_outer_layout:
            case R.id.vod_details_dialog_fragment_close_button:
                this.getDialog().dismiss();
                break;
            case R.id.btn_left_arrow:
                onLeftArrowClick();
                break;
            case R.id.btn_right_arrow:
                onRightArrowClick();
                break;
        }
    }

    @Override
    public void onSuccess(CTVResponse<List<CTVVodAsset>> response) {
        // Cleared first so that onResume never restarts a finished fetch.
        mFetchAssetsController = null;
        // An empty result closes the dialog, as a failed fetch does.
        if (response.getResponse() == null || response.getResponse().isEmpty()) {
            onError(response.getResponseType(), null);
            return;
        }

        if (isAdded()) {

            ArrayList<CTVVodAsset> vodAssets = new ArrayList<>();
            vodAssets.addAll(response.getResponse());

            CTVAssetsManager ctvAssetsManager = new CTVAssetsManager();
            ctvAssetsManager.setExtra(EXTRA_LOAD_SERIES_DETAILS);
            // The group's first asset takes the series type and tree id, so that after it becomes
            // mVodAsset in the series-details callback, the series branch and the tree-id group
            // lookup still apply.
            vodAssets.get(0).setAssetType(mVodAsset.getAssetType());
            vodAssets.get(0).setVodTreeId(mVodAsset.getVodTreeId());
            ctvAssetsManager.fetchDetailsForAssets(vodAssets, this, true);
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable throwable) {
        mFetchAssetsController = null;
        // The whole dialog closes, as after an empty details fetch, and its dismiss closes the
        // loading dialog.
        if (isAdded()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onFetchAssetsForCategoryThreadComplete(CTVCategoryItemWithAssets categoryItemWithAssets) {

        if (!isAdded())
            return;

        // Only series use this result, and an empty category does nothing. If the first asset has
        // no details, details are fetched for the whole list under the seasons tag; otherwise the
        // list goes straight on as that fetch's result.
        if (mType == CTVAssetType.SERIES && categoryItemWithAssets != null && categoryItemWithAssets.getAssets().size() > 0) {
            if (categoryItemWithAssets.getAssets().get(0).getVodDetails() == null) {
                CTVAssetsManager ctvAssetsManager = new CTVAssetsManager();
                ctvAssetsManager.setExtra(EXTRA_LOAD_SEASONS_FOR_SERIES_DETAILS);
                ctvAssetsManager.fetchDetailsForAssets(categoryItemWithAssets.getAssets(), this, true);
            } else {
                onFetchDetailsForAssetComplete(categoryItemWithAssets.getAssets(), EXTRA_LOAD_SEASONS_FOR_SERIES_DETAILS);
            }
        }
    }

    /**
     * The watch button stays disabled until initViewContent runs for the new season. Indices at or
     * above the list size fall back to the last season.
     */
    private void loadAssetToRecycler(int seasonIndex) {
        mWatchButton.setEnabled(false);
        if (seasonIndex >= mSeasons.getEpisodes().size()) {
            seasonIndex = mSeasons.getEpisodes().size() - 1;
        }
        // Example: with three seasons, index 5 is clamped to 2, the last season.
        CTVVodAsset vodAsset = mSeasons.getEpisodes().get(seasonIndex);
        loadSeason(vodAsset);
    }

    private void centerCurrentItem(int index) {
        // Scrolls the tab row so that the chosen season comes into view.
        mSeasonsTab.smoothScrollToPosition(index);
    }

    private void onLeftArrowClick() {
        // The adapter exists only after the seasons load, so both arrows do nothing before then.
        if (mSeasonsTabAdapter != null) {
            mSeasonsTabAdapter.moveLeft();
        }
    }

    private void onRightArrowClick() {
        if (mSeasonsTabAdapter != null) {
            mSeasonsTabAdapter.moveRight();
        }
    }

    @Override
    public void onEpisodeClicked(CTVVodAsset vodAsset, int episodeIndex, boolean isBlocked) {
        ((MainActivity) getActivity()).startPlay(vodAsset, false, true, isBlocked || isBlocked());
    }

    @Override
    public void onSeasonLoaded() {
        // The episodes view reports its season ready, and the header text and image are refreshed
        // from it.
        if (isAdded()) {
            initViewContent();
        }
    }

    /**
     * Gives accessibility focus to the close button; onResume posts it half a second after each
     * resume.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            AccessibilityUtils.requestFocus(getActivity(), mCloseButton);
        }
    };

    @Override
    public void onSeasonClick(CTVVodAsset episode, int position) {
        // Loads the clicked season, then centers its tab.
        loadAssetToRecycler(position);
        centerCurrentItem(position);
    }


    @Override
    public void onResume() {
        super.onResume();

        NorriraTvSDK.getMainHandler().postDelayed(mRunnable, 500L);
        // Refreshes the current episodes view once after a pause, so changes made while away show
        // up.
        if (mEpisodesHolder != null && mNeedToUpdate) {
            mNeedToUpdate = false;

            View child = mEpisodesHolder.getChildAt(0);

            if (child instanceof VODAssetEpisodesView) {
                VODAssetEpisodesView seriesStrip = (VODAssetEpisodesView) child;

                seriesStrip.updateEpisodesData();
            }
        }

        // A group-id fetch that onPause stopped before its result is started again.
        if (mFetchAssetsController != null && !mFetchAssetsController.isExecuted()) {
            mFetchAssetsController.setListener(this).start();
        }
    }

    /**
     * Stops any group-id fetch still running, for onResume to start again, and marks the episode
     * list for refresh on resume.
     */
    @Override
    public void onPause() {
        if (mFetchAssetsController != null) {
            mFetchAssetsController.cancel();
        }
        mNeedToUpdate = true;

        super.onPause();
    }

    private boolean isBlocked() {
        // Blocked when the asset is limited under the configured studio key, when the dialog was
        // opened locked, or when the last loaded season is limited.
        return mVodAsset.isMobileLimited(CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey()) || mIsLock || mSeasonLocked;
    }
}
