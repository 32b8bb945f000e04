/*
 * Shows a row of season tabs, highlights the selected season and reports tab changes to a
 * callback. setData must run first: it stores the season list, which every other method reads, and
 * selects the first season. Clicks and the moveLeft/moveRight steps all go through goToPosition,
 * which notifies the callback and then redraws every tab. The selected season is matched by object
 * identity, so a season counts as selected only if it is the same instance held in the list.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab's look depends on the selected season, so any change of selection redraws the whole
 * list rather than single items.
 */
public class SeasonsTabRecyclerAdapter extends RecyclerView.Adapter<SeasonsTabRecyclerAdapter.SeasonTabViewHolder> {

    public interface SeasonTabCallback {
        void onSeasonClick(CTVVodAsset mSelectedSeason, int position);
    }

    /* region Members */

    private SeasonTabCallback mCallback;
    private List<CTVVodAsset> mSeasons;
    private CTVVodAsset mSelectedSeason;
    private boolean mIsLock;
    /**
     * Read once from the config manager singleton when the adapter is built, then passed to each
     * season's isMobileLimited check during binding.
     */
    private final ArrayList<String> mBlockStudioFromMobileLightKey = CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey();

    /* endregion */

    /* region Ctor */

    public SeasonsTabRecyclerAdapter(boolean isLock) {

        mIsLock = isLock;
    }

    /* endregion */

    /* region Public Methods */

    public CTVVodAsset getSelectedSeason() {

        return mSelectedSeason;
    }

    /**
     * A non-empty list selects its first season silently, because the callback fires only from
     * goToPosition. An empty list keeps any earlier selection and only refreshes.
     */
    public void setData(List<CTVVodAsset> data) {

        mSeasons = data;
        if (!mSeasons.isEmpty()) {

            setSelectedSeason(mSeasons.get(0));
        } else {

            notifyDataSetChanged();
        }
    }

    public void setCallback(SeasonTabCallback callback) {

        mCallback = callback;
    }

    /* endregion */

    /* region Override Methods */

    @Override
    public SeasonTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_sections_item, parent, false);

        boolean isTablet = view.getContext().getResources().getBoolean(R.bool.is_tablet);

        // With fewer than 9 tabs on a tablet or 4 on a phone, the tabs split the space left after
        // two arrow widths. For example, a 1000 px parent with 50 px arrows leaves 900 px, so 3
        // seasons get 300 px each. RecyclerView creates holders only while the item count is above
        // zero, so the division has a nonzero divisor.
        if (mSeasons.size() < (isTablet ? 9 : 4)) {

            int arrowWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.section_arrow_width);
            int parentWidth = parent.getWidth() - (arrowWidth * 2);
            view.getLayoutParams().width = parentWidth / mSeasons.size();
        }

        return new SeasonTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SeasonTabViewHolder holder, int position) {

        holder.bind(mSeasons.get(position));

        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the tab is bound, so it
                // stays correct after the list shifts. NO_POSITION (-1) is rejected by
                // goToPosition's range check.
                int position = holder.getAdapterPosition();
                goToPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mSeasons.size();
    }

    /* endregion */

    /* region Private Methods */

    private void setSelectedSeason(final CTVVodAsset selectedSeason) {

        mSelectedSeason = selectedSeason;
        notifyDataSetChanged();
    }

    /* endregion */

    /* region Public Methods */

    public void goToPosition(final int position) {

        // Out-of-range positions and a tap on the season already selected do nothing. The callback
        // runs before the selection is stored, so getSelectedSeason still returns the old season
        // inside onSeasonClick.
        if (position >= 0 && position < mSeasons.size()) {

            final CTVVodAsset selectedSeason = mSeasons.get(position);
            if (mSelectedSeason != selectedSeason) {

                if (mCallback != null) {

                    mCallback.onSeasonClick(selectedSeason, position);
                }

                setSelectedSeason(selectedSeason);
            }
        }
    }

    public void moveRight() {

        // Steps to the previous index. If the selected season is not in the list, indexOf gives
        // -1, and goToPosition(-2) is ignored.
        int position = mSeasons.indexOf(mSelectedSeason);
        if (position == 0) {

            return;
        }

        goToPosition(position - 1);
    }

    public void moveLeft() {

        // Steps to the next index. If the selected season is not in the list, indexOf gives -1, so
        // this jumps to index 0.
        int position = mSeasons.indexOf(mSelectedSeason);
        if (position == mSeasons.size() - 1) {

            return;
        }

        goToPosition(position + 1);
    }

    /* endregion */

    /* region Private classes */

    class SeasonTabViewHolder extends RecyclerView.ViewHolder {

        /* region Members */

        final View mView;
        final CTVTextView mSeasonsTabTitle;
        final View mDividerView;
        ImageView mSeasonsLock;

        /* endregion */

        /* region Ctor */

        public SeasonTabViewHolder(View view) {

            super(view);
            mView = view;
            mSeasonsTabTitle = (CTVTextView) view.findViewById(R.id.category_section_header_title);
            mDividerView = view.findViewById(R.id.category_section_divider);
            mSeasonsLock = (ImageView) view.findViewById(R.id.category_section_image_view);
        }

        /* endregion */

        /* region Override methods */

        @Override
        public String toString() {
            return super.toString() + " '" + mSeasonsTabTitle.getText() + "'";
        }

        /* endregion */

        /* region Public Methods */

        public void bind(CTVVodAsset season) {

            String seasonNumberString = VODAssetInfoUtils.getSeasonNameString(season);
            mSeasonsTabTitle.setText(seasonNumberString);

            // The lock shows if this season is mobile-limited under the configured blocking list,
            // or if the whole adapter was built locked.
            boolean shouldLock = season.isMobileLimited(mBlockStudioFromMobileLightKey) || mIsLock;

            if (shouldLock) {

                mSeasonsLock.setImageResource(R.drawable.locked_channel_lock);
                mSeasonsLock.setVisibility(View.VISIBLE);
            } else {

                mSeasonsLock.setVisibility(View.GONE);
            }


            if (mSelectedSeason == season) {

                mSeasonsTabTitle.setTypeface(Consts.TypeFaces.CTV_BOLD);
                mSeasonsTabTitle.setTextColor(ContextCompat.getColor(App.getAppContext(),
                        R.color.text_pink));
            } else {

                mSeasonsTabTitle.setTypeface(Consts.TypeFaces.CTV_REGULAR);
                mSeasonsTabTitle.setTextColor(ContextCompat.getColor(App.getAppContext(),
                        R.color.white_70));
            }

            // The divider is hidden only on the last tab, so no separator trails the row.
            mDividerView.setVisibility(getAdapterPosition() == mSeasons.size() - 1 ? View.GONE : View.VISIBLE);


            // Accessibility
            itemView.setContentDescription(seasonNumberString + " " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_button) + " " +
                    (getAdapterPosition() + 1) + " " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_from) + " " +
                    getItemCount() + ". " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_instructions) + " " +
                    seasonNumberString + ". " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_instructions_2));
        }

        /* endregion */
    }

    /* endregion */
}
