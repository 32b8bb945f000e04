/*
 * Shows a season's episodes as a list in which each row can swap its one-line summary for an
 * inline detail view, and a null entry in the list is drawn as a loading row. The adapter is the
 * click listener for every row and for each expanded detail view, and it forwards play requests
 * and expansions to one OnAdapterItemClicked. Only one row is tracked as expanded at a time:
 * previousHolder points at its holder and mLastExpandedEpisodeIndex at its position, so
 * onBindViewHolder can reopen it after recycling and closeVisibleCell can collapse it.
 * setCategoryItem must be called before the first row is created, because row creation and titles
 * read the category.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.norrira.cellcomtv.views.ProgressViewHolder;
import com.norrira.cellcomtv.views.VODAssetSingleEpisodeView;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;

public class AssetEpisodesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, VODAssetSingleEpisodeView.OnSingleEpisodeListener {

    /**
     * Entries may be null, and a null entry is drawn as a progress row (view type 1).
     * getEpisodesList returns this same list, not a copy.
     */
    private ArrayList<CTVVodAsset> mEpisodesList = new ArrayList<>();
    /**
     * When true, every episode row is treated as blocked whatever its asset says.
     */
    private boolean mIsLock;
    private OnAdapterItemClicked mAdapterItemClicked;
    /**
     * Holder of the currently expanded row, or null when none is expanded. Only closeVisibleCell
     * clears it, and each expand or rebind of the expanded position replaces it.
     */
    private EpisodeViewHolder previousHolder;
    /**
     * -1 means no episode is currently expanded.
     */
    private int mLastExpandedEpisodeIndex = -1;
    private CTVCategoryItem mCategoryItem;


    public AssetEpisodesRecyclerAdapter(boolean isLock) {
        mIsLock = isLock;
    }


    public void setCategoryItem(CTVCategoryItem categoryItem) {
        mCategoryItem = categoryItem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is a real episode, and anything else (a null entry) gets a progress row. The
        // lock is fixed when the holder is created, so a later setCategoryItem does not change it
        // for holders that already exist.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vod_asset_episode_recycler_view, parent, false);
            holder = new EpisodeViewHolder(itemView);
            ((EpisodeViewHolder) holder).setLock(mIsLock || mCategoryItem.isMobileLimited());
        } else {
            View categoryItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_holder_progress, parent, false);
            holder = new ProgressViewHolder(categoryItemView);
        }
        return holder;
    }

    public ArrayList<CTVVodAsset> getEpisodesList() {
        return mEpisodesList;
    }

    /**
     * Matching uses equals. A new episode is appended and announced as an insertion at the end, so
     * with 3 items it lands at index 3. An equal one replaces the stored entry in place, and only
     * that row is refreshed. Passing null adds or refreshes a loading row in the same way.
     */
    public void addEpisode(CTVVodAsset episode) {
        if (!mEpisodesList.contains(episode)) {
            mEpisodesList.add(episode);
            notifyItemInserted(mEpisodesList.size() - 1);
        } else {
            int index = mEpisodesList.indexOf(episode);
            mEpisodesList.set(index, episode);
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EpisodeViewHolder) {
            EpisodeViewHolder episodeHolder = ((EpisodeViewHolder) holder);
            // Stored so that clicks and expansion can report this row's bind-time position.
            episodeHolder.mPosition = position;
            episodeHolder.mMainLayout.setVisibility(View.VISIBLE);

            episodeHolder.mVodAsset = mEpisodesList.get(episodeHolder.mPosition);
            episodeHolder.mMainLayout.setOnClickListener(this);

            String mainTitle = VODAssetInfoUtils.getEpisodeTitleString(episodeHolder.mVodAsset, mCategoryItem, false);
            String subTitle = Utils.getTitleIconsString(episodeHolder.mVodAsset.getTitle(), episodeHolder.mVodAsset);
            if (!TextUtils.isEmpty(subTitle)) {
                mainTitle += " " + subTitle;
            }
            episodeHolder.mEpisodeTitle.setText(mainTitle);
            if (CTVPreferencesManager.getInstance().isLastWatched(episodeHolder.mVodAsset)) {
                episodeHolder.mEpisodeWasWatched.setVisibility(View.VISIBLE);
                episodeHolder.mEpisodeWasWatched.setImageResource(R.drawable.add);
            } else {
                episodeHolder.mEpisodeWasWatched.setVisibility(View.GONE);
            }

            // The lock icon takes precedence over the last-viewed marker, and with neither the
            // icon is hidden.
            boolean isEpisodeBlocked = episodeHolder.isBlocked();
            if (isEpisodeBlocked) {
                episodeHolder.mEpisodeWasWatched.setVisibility(View.VISIBLE);
                episodeHolder.mEpisodeWasWatched.setImageResource(R.drawable.locked_channel_lock);
            } else if (CTVPreferencesManager.getInstance().isLastWatched(episodeHolder.mVodAsset)) {
                episodeHolder.mEpisodeWasWatched.setVisibility(View.VISIBLE);
                episodeHolder.mEpisodeWasWatched.setImageResource(R.drawable.last_viewed);
            } else {
                episodeHolder.mEpisodeWasWatched.setVisibility(View.GONE);
            }

            episodeHolder.mExpandButton.setOnClickListener(this);
            episodeHolder.mAssetSingleEpisodeView.setData(mEpisodesList.get(position), mainTitle);
            // Collapse first, because a recycled holder may still show another row's expanded
            // view. Only the remembered position is reopened below.
            episodeHolder.mAssetSingleEpisodeView.hide();
            episodeHolder.mAssetSingleEpisodeView.setOnSingleEpisodeButtonClickListener(this);
            episodeHolder.mAssetSingleEpisodeView.setBlocked(isEpisodeBlocked);
            episodeHolder.mAssetSingleEpisodeView.setCurrentPositionInSeason(position);

            // The tags let the shared onClick find this holder from whichever view was tapped.
            episodeHolder.mMainLayout.setTag(episodeHolder);
            episodeHolder.mExpandButton.setTag(episodeHolder);
            // Re-pointing previousHolder here ties the expanded state to the position rather than
            // to whichever holder showed it earlier.
            if (mLastExpandedEpisodeIndex == position) {
                episodeHolder.mMainLayout.setVisibility(View.GONE);
                episodeHolder.mAssetSingleEpisodeView.show(false);
                previousHolder = episodeHolder;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mEpisodesList != null ? mEpisodesList.size() : 0;
    }


    @Override
    public void onClick(final View v) {
        // Both tagged views carry the holder, so the cast holds for each handled id.
        final EpisodeViewHolder holder = ((EpisodeViewHolder) v.getTag());
        switch (v.getId()) {
            case R.id.episode_main_layout:
                if (mAdapterItemClicked != null) {
                    mAdapterItemClicked.onAdapterItemClicked(holder.mVodAsset, holder.mPosition, holder.isBlocked());
                }
                break;
            case R.id.episode_expand_button:
                // The new row opens before the old one closes. The index and holder are then
                // recorded so that a rebind restores this row.
                holder.mMainLayout.setVisibility(View.GONE);
                holder.mAssetSingleEpisodeView.show();
                if (previousHolder != null) {
                    previousHolder.mAssetSingleEpisodeView.hide();
                    previousHolder.mMainLayout.setVisibility(View.VISIBLE);
                }
                mLastExpandedEpisodeIndex = holder.mPosition;
                previousHolder = holder;
                // Posted to the main handler so the listener runs as a later message, after this
                // click has finished changing visibilities.
                NorriraTvSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapterItemClicked != null) {
                            mAdapterItemClicked.onEpisodeCellExpand(holder.mAssetSingleEpisodeView.getCurrentPositionInSeason());
                        }
                    }
                });


                break;
        }
    }

    /**
     * True while a holder is remembered as expanded, even if its detail view is not visible.
     * isExpandedCellVisible checks the view itself.
     */
    public boolean hasVisibleCell() {
        return previousHolder != null;
    }

    /**
     * Clearing the index as well stops onBindViewHolder from reopening the row after recycling.
     */
    public void closeVisibleCell() {

        if (previousHolder != null) {
            previousHolder.mAssetSingleEpisodeView.hide();
            previousHolder.mMainLayout.setVisibility(View.VISIBLE);
            previousHolder = null;
            mLastExpandedEpisodeIndex = -1;
        }
    }

    @Override
    public void onSingleEpisodeClicked(CTVVodAsset clickedEpisode, int position, boolean isItemBlocked) {
        if (mAdapterItemClicked != null) {
            mAdapterItemClicked.onAdapterItemClicked(clickedEpisode, position, isItemBlocked);
        }
    }

    @Override
    public void onExpandButtonClicked() {
        if (isExpandedCellVisible()) {
            closeVisibleCell();
        }
    }

    public void setAdapterItemClicked(OnAdapterItemClicked adapterItemClicked) {
        mAdapterItemClicked = adapterItemClicked;
    }


    public boolean isExpandedCellVisible() {
        if (previousHolder != null) {
            return previousHolder.mAssetSingleEpisodeView.isViewVisible();
        }
        return false;
    }

    /**
     * Refreshes the titles of the expanded row only, using the holder's current adapter position.
     * When that position is NO_POSITION, as during pending layout changes, nothing is updated.
     */
    public void updateEpisodeTitle() {

        if (previousHolder != null) {
            int position = previousHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CTVVodAsset newSeries = mEpisodesList.get(position);

            // details are filled in once their response arrives
            if (newSeries.getVodDetails() != null) {
                if (previousHolder.mEpisodeTitle != null) {
                    previousHolder.mEpisodeTitle.setText(updateTitle(newSeries));
                }
                if (previousHolder.mAssetSingleEpisodeView != null) {
                    previousHolder.mAssetSingleEpisodeView.updateEpisodeTitle(updateTitle(newSeries));
                }
            }
        }
    }

    /**
     * Never returns null, because a missing title becomes an empty string.
     */
    private String updateTitle(CTVVodAsset newSeries) {
        String title = VODAssetInfoUtils.getEpisodeTitleString(newSeries, this.mCategoryItem, false);
        return title != null ? title : "";
    }

    @Override
    public int getItemViewType(int position) {
        if (mEpisodesList.get(position) == null) {
            return 1;
        }
        return 0;
    }


    static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read once per holder, when the holder is created.
         */
        private final ArrayList<String> mBlockStudioFromMobileLightKey = CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey();

        private RelativeLayout mMainLayout;
        private CTVTextView mEpisodeTitle;
        private ImageView mEpisodeWasWatched, mExpandButton;
        private VODAssetSingleEpisodeView mAssetSingleEpisodeView;
        private CTVVodAsset mVodAsset;
        private int mPosition;
        private boolean mIsLock;

        private EpisodeViewHolder(View itemView) {
            super(itemView);
            mMainLayout = (RelativeLayout) itemView.findViewById(R.id.episode_main_layout);
            mEpisodeTitle = (CTVTextView) itemView.findViewById(R.id.episode_title);
            mEpisodeWasWatched = (ImageView) itemView.findViewById(R.id.episode_was_watched);
            mExpandButton = (ImageView) itemView.findViewById(R.id.episode_expand_button);
            mAssetSingleEpisodeView = (VODAssetSingleEpisodeView) itemView.findViewById(R.id.single_episode);
        }

        public void setLock(boolean islock) {
            mIsLock = islock;
        }

        /**
         * An episode is blocked when its asset is mobile-limited against the configured key list,
         * and it is always blocked when the holder was created locked.
         */
        private boolean isBlocked() {
            boolean isBlocked;
            isBlocked = mVodAsset.isMobileLimited(mBlockStudioFromMobileLightKey);
            if (mIsLock) {
                isBlocked = true;
            }
            return isBlocked;
        }
    }

    /**
     * onAdapterItemClicked is called from both the collapsed row and its expanded view.
     * onEpisodeCellExpand receives the position that setCurrentPositionInSeason stored during
     * binding.
     */
    public interface OnAdapterItemClicked {
        void onAdapterItemClicked(CTVVodAsset clickedEpisode, int position, boolean isItemBlocked);

        void onEpisodeCellExpand(int currentPositionInSeason);
    }
}
