/*
 * Shows a horizontal row of VOD cards in one of two layouts, chosen once by the row type given to
 * the constructor. Home rows use VodItemViewHolder, which can show a lock overlay. When an asset
 * lacks a poster or title, that holder fetches fuller data, replaces the list entry and binds
 * again. Last-watched rows use LastWatchedItemViewHolder with a plain card. Both holders read
 * assets from the shared mVodAssets list through the position stored at bind time, and both report
 * clicks to the same VodItemListener.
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
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

public class VodHorizontalRowRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface VodItemListener {

        void onVodItemClicked(CTVVodAsset vodAsset, boolean isBlocked);

        void onLastWatchedItemClicked(CTVVodAsset vodAsset);
    }

    /* region Members */

    public static final int HOME_FRAGMENT_ROW = 1;
    public static final int LAST_WATCHED_LAYOUT_ROW = 2;
    private VodItemListener mListener;
    /**
     * Card size in pixels. Both holders send it to CTVUrlFactory so the server returns an image
     * scaled for the card.
     */
    private final int mVodImageWidth;
    private final int mVodImageHeight;
    private ArrayList<CTVVodAsset> mVodAssets;
    private int mRowIndex;
    private int mRowType;
    /**
     * Read only when a home-row holder is created and copied into it, so setBlocked affects only
     * holders created afterwards.
     */
    private boolean mBlocked;

    /* endregion */

    /* region Ctor */

    public VodHorizontalRowRecyclerAdapter(int rowType) {

        mRowIndex = -1;
        mVodImageWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.horizontal_row_item_card_width);
        mVodImageHeight = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.horizontal_row_item_card_height);
        mRowType = rowType;
    }

    /* endregion */

    /* region Public Methods */

    public void setBlocked(boolean blocked) {

        mBlocked = blocked;
    }

    public void setListener(VodItemListener listener) {

        mListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the caller's list do not reach the adapter. The fetch callback writes into
     * this copy.
     */
    public void setData(List<CTVVodAsset> data) {

        if (mVodAssets == null) {

            mVodAssets = new ArrayList<>();
        }

        mVodAssets.clear();
        mVodAssets.addAll(data);
        notifyDataSetChanged();
    }

    public void setRowIndex(int rowIndex) {

        mRowIndex = rowIndex;
    }

    /* endregion */

    /* region Override Methods */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (mRowType) {

            case HOME_FRAGMENT_ROW:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_horizontal_row_item, parent, false);
                boolean isTablet = App.getAppContext().getResources().getBoolean(R.bool.is_tablet);
                //noinspection ConstantConditions
                if (!isTablet) {

                    // Phones use a computed card width. Tablets keep the width from the layout.
                    view.getLayoutParams().width = Utils.calculateHomeCellWidth();
                }
                return new VodItemViewHolder(view, mBlocked);
            case LAST_WATCHED_LAYOUT_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_watched_horizontal_row_item, parent, false);
                isTablet = App.getAppContext().getResources().getBoolean(R.bool.is_tablet);
                //noinspection ConstantConditions
                if (!isTablet) {

                    view.getLayoutParams().width = Utils.calculateHomeCellWidth();
                }
                return new LastWatchedItemViewHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        CTVVodAsset vodAsset = mVodAssets.get(position);
        switch (mRowType) {

            case HOME_FRAGMENT_ROW:

                VodItemViewHolder vodItemViewHolder = (VodItemViewHolder) holder;

                // A recycled holder may still have a fetch running for its previous asset.
                // Cancelling it first stops that response from overwriting the entry at this
                // holder's new position.
                vodItemViewHolder.cancelFetch();

                if (vodAsset.getPosterUrl() != null && vodAsset.getTitle() != null) {

                    vodItemViewHolder.bind(position);
                } else {

                    // The card is bound at once with whatever data exists, then a fetch is started
                    // to fill in the rest. The fetch uses an id derived from the asset's VOD tree
                    // id, sorted by expiration date, newest first, and this holder is its
                    // listener.
                    vodItemViewHolder.bind(position);

                    String mediaID = CTVDataUtils.getENHIdFromVodTreeID(vodAsset);
                    vodItemViewHolder.mCTVFetchAssetsController = new CTVFetchAssetsController(mediaID, "EXPIRATION_DATE", "DESCENDING");
                    vodItemViewHolder.mCTVFetchAssetsController.setListener(vodItemViewHolder).start();
                }
                break;
            case LAST_WATCHED_LAYOUT_ROW:
                LastWatchedItemViewHolder lastWatchedItemViewHolder = (LastWatchedItemViewHolder) holder;
                lastWatchedItemViewHolder.bind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {

        return mVodAssets.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        // Cancels the fetch of a card leaving the screen so its response cannot update a holder
        // that is no longer shown.
        if (holder instanceof VodItemViewHolder) {

            ((VodItemViewHolder) holder).cancelFetch();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /* endregion */

    /* region Private Classes */

    private class VodItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ICTVResponse<List<CTVVodAsset>> {

        /* region Members */

        private int mPosition;
        private ImageView mVodImageView;
        private CTVTextView mTitleTextView;
        private RelativeLayout mLockIcon;
        private CTVFetchAssetsController mCTVFetchAssetsController;
        private boolean mBlocked;

        /* endregion */

        /* region Ctor */

        public VodItemViewHolder(View view, boolean blocked) {

            super(view);
            mVodImageView = (ImageView) view.findViewById(R.id.vod_horizontal_row_item_image_view);
            mTitleTextView = (CTVTextView) view.findViewById(R.id.vod_horizontal_row_item_title_text_view);
            mLockIcon = (RelativeLayout) view.findViewById(R.id.category_item_vod_locked_layout);
            mBlocked = blocked;
            view.setOnClickListener(this);
        }

        /* endregion */

        /* region Private Methods */

        /** Cancels the running fetch, if any, and drops its listener, so no late response reaches this holder. */
        private void cancelFetch() {

            if (mCTVFetchAssetsController != null) {

                mCTVFetchAssetsController.cancel();
                mCTVFetchAssetsController.setListener(null);
                mCTVFetchAssetsController = null;
            }
        }

        /**
         * Takes the title and poster from the asset's VOD details when they exist, and otherwise
         * from the asset itself. A missing title gives an empty label and content description. A
         * missing poster leaves the URL empty, so only the placeholder thumbnail appears.
         * mPosition stored here is what onClick and onSuccess later use to find the asset.
         */
        private void bind(int position) {

            mPosition = position;
            CTVVodAsset vod = mVodAssets.get(mPosition);
            String imageUrl = "";
            String title = "";

            if (vod.getVodDetails() == null) {

                if (vod.getTitle() != null) {

                    title = Utils.parseAndSetTitleText(vod.getTitle(), vod);
                    mTitleTextView.setText(title);
                } else {

                    mTitleTextView.setText("");
                }

                if (vod.getPosterUrl() != null) {

                    imageUrl = CTVUrlFactory.getImageScaleUrl(vod.getPosterUrl(),
                            mVodImageWidth,
                            mVodImageHeight);
                }
            } else {

                if (vod.getVodDetails().getTitle() != null) {

                    title = Utils.parseAndSetTitleText(vod.getVodDetails().getTitle(), vod);
                    mTitleTextView.setText(title);
                } else {

                    mTitleTextView.setText("");
                }

                if (vod.getVodDetails().getPosterUrl() != null) {

                    imageUrl = CTVUrlFactory.getImageScaleUrl(vod.getVodDetails().getPosterUrl(),
                            mVodImageWidth,
                            mVodImageHeight);
                }
            }

            if (mBlocked) {
                mLockIcon.setVisibility(View.VISIBLE);
            } else {
                mLockIcon.setVisibility(View.GONE);
            }

            // The placeholder drawable loads as a thumbnail request and shows until the scaled
            // poster arrives.
            Glide.with(App.getAppContext())
                    .load(imageUrl)
                    .thumbnail(Glide.with(App.getAppContext())
                            .load(R.drawable.series_cell_placeholder)
                            .centerCrop())
                    .into(mVodImageView);

            itemView.setTag(mPosition);

            // Accessibility
            itemView.setContentDescription(title);
        }

        /* endregion */

        /* region View.OnClickListener Methods */

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                mListener.onVodItemClicked(mVodAssets.get(mPosition), mBlocked);
            }
        }

        /* endregion */

        /* region ICTVResponse Methods */

        @Override
        public void onSuccess(CTVResponse<List<CTVVodAsset>> response) {

            // Only the first returned asset is used. An empty result leaves the card as it was
            // bound.
            List<CTVVodAsset> ctvVodAssetList = response.getResponse();
            if (ctvVodAssetList.isEmpty()) {

                return;
            }
            CTVVodAsset ctvVodAsset = ctvVodAssetList.get(0);
            CTVVodAsset vod = mVodAssets.get(mPosition);
            // The asset type and VOD tree id are carried over from the original entry, so the
            // replacement keeps them for later use.
            ctvVodAsset.setAssetType(vod.getAssetType());
            ctvVodAsset.setVodTreeId(vod.getVodTreeId());
            // Replaces the list entry and binds again. If the replacement has both a poster URL
            // and a title, later binds at this position skip the fetch.
            mVodAssets.set(mPosition, ctvVodAsset);

            bind(mPosition);
        }

        /**
         * Errors are ignored, so the card keeps the partial data and placeholder from its first
         * bind.
         */
        @Override
        public void onError(CTVResponseType responseType, Throwable throwable) {

        }

        /* endregion */
    }

    private class LastWatchedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /* region Members */

        private int mPosition;
        private ImageView mVodImageView;
        private CTVTextView mTitleTextView;

        /* endregion */

        /* region Ctor */

        public LastWatchedItemViewHolder(View view) {

            super(view);
            mVodImageView = (ImageView) view.findViewById(R.id.last_watched_horizontal_row_item_image_view);
            mTitleTextView = (CTVTextView) view.findViewById(R.id.last_watched_horizontal_row_item_title_text_view);
            view.setOnClickListener(this);
        }

        /* endregion */

        /* region Private Methods */

        private void bind(int position) {

            // Uses the same details-first choice of title and poster as the home card, but with no
            // placeholder thumbnail and no lock overlay.
            mPosition = position;
            CTVVodAsset vod = mVodAssets.get(mPosition);
            String imageUrl = "";
            String title = "";

            if (vod.getVodDetails() == null) {

                if (vod.getTitle() != null) {

                    title = Utils.parseAndSetTitleText(vod.getTitle(), vod);
                    mTitleTextView.setText(title);
                } else {

                    mTitleTextView.setText("");
                }

                if (vod.getPosterUrl() != null) {

                    imageUrl = CTVUrlFactory.getImageScaleUrl(vod.getPosterUrl(),
                            mVodImageWidth,
                            mVodImageHeight);
                }
            } else {

                if (vod.getVodDetails().getTitle() != null) {

                    title = Utils.parseAndSetTitleText(vod.getVodDetails().getTitle(), vod);
                    mTitleTextView.setText(title);
                } else {

                    mTitleTextView.setText("");
                }

                if (vod.getVodDetails().getPosterUrl() != null) {

                    imageUrl = CTVUrlFactory.getImageScaleUrl(vod.getVodDetails().getPosterUrl(),
                            mVodImageWidth,
                            mVodImageHeight);
                }
            }

            Glide.with(App.getAppContext())
                    .load(imageUrl)
                    .into(mVodImageView);

            itemView.setTag(mPosition);

            // Accessibility
            itemView.setContentDescription(title + "." +
                    itemView.getContext().getString(R.string.accessibility_last_watched));
        }

        /* endregion */

        /* region View.OnClickListener Methods */

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // Last-watched clicks go to a separate listener method and pass no blocked flag.
                mListener.onLastWatchedItemClicked(mVodAssets.get(mPosition));
            }

        }

        /* endregion */

    }

    /* endregion */
}
