/*
 * Binds a grid of VOD assets, each shown with a scaled poster, a title and a lock overlay. An
 * entry missing its poster URL or title is drawn with what it has and then completed by a fetch
 * keyed on the category id derived from its tree id. The first fetched asset replaces the entry in
 * the list, and the row is rebound. Each holder owns at most one running fetch, which is cancelled
 * when the holder is rebound or detached, so a late response cannot overwrite a different item.
 * Taps go to a CategoryAdapterCallback.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.AspectImageView;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.VodAssetViewHolder> {
    /**
     * Key list passed to isMobileLimited when deciding whether to show the lock overlay.
     */
    private final ArrayList<String> mBlockStudioFromMobileLightKey = CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey();

    private CategoryAdapterCallback mCallback;
    /**
     * Adapter-wide flag: when true, every asset shows the lock overlay and clicks report blocked.
     */
    private boolean mItemBlocked;

    private List<CTVVodAsset> mVodAssets;

    public void setCallback(CategoryAdapterCallback callback) {
        mCallback = callback;
    }

    /**
     * Keeps the caller's list itself, and completed fetches write replacement assets back into it.
     * It must be set before the adapter is laid out, because getItemCount reads it.
     */
    public void setData(List<CTVVodAsset> vodAssets) {
        this.mVodAssets = vodAssets;
    }

    public void setItemBlocked(boolean itemBlocked) {
        mItemBlocked = itemBlocked;
    }


    @Override
    public VodAssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new VodAssetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VodAssetViewHolder holder, int position) {
        final CTVVodAsset vodAsset = mVodAssets.get(position);
        // Drop any fetch left over from this holder's previous item before binding the new one.
        holder.cancelFetch();
        if (vodAsset.getPosterUrl() == null || vodAsset.getTitle() == null) {
            // incomplete asset: show what is known, then fetch the full asset
            holder.bind();
            String categoryID = CTVDataUtils.getENHIdFromVodTreeID(vodAsset);
            // Results come sorted by expiration date, newest first, and only the first result is
            // used.
            holder.mCTVFetchAssetsController = new CTVFetchAssetsController(categoryID, "EXPIRATION_DATE", "DESCENDING");
            holder.mCTVFetchAssetsController.setListener(holder).start();

        } else {
            holder.bind();
        }
    }


    @Override
    public int getItemCount() {
        return mVodAssets.size();
    }

    @Override
    public void onViewDetachedFromWindow(VodAssetViewHolder holder) {
        holder.cancelFetch();
        super.onViewDetachedFromWindow(holder);

    }

    public interface CategoryAdapterCallback {
        void onAssetClick(CTVVodAsset vodAsset, int position, boolean isItemBlocked);
    }


    public class VodAssetViewHolder extends RecyclerView.ViewHolder implements ICTVResponse<List<CTVVodAsset>>, View.OnClickListener {
        public final View mView;
        public final AspectImageView mCategoryImage;
        public final CTVTextView mCategoryTitle;
        private final RelativeLayout mCategorylockedlayout;
        private CTVVodAsset mAsset;
        private int mImageWidth;
        private int mImageHeight;
        private CTVFetchAssetsController mCTVFetchAssetsController;

        public VodAssetViewHolder(View view) {
            super(view);
            mView = view;
            mCategoryImage = (AspectImageView) view.findViewById(R.id.category_item_image_view);
            mCategoryTitle = (CTVTextView) view.findViewById(R.id.category_item_title);
            mCategorylockedlayout = (RelativeLayout) view.findViewById(R.id.category_item_locked_layout);

            // Target pixel size requested through the image-scaling URL.
            mImageWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.category_item_image_width);
            mImageHeight = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.category_item_image_height);
            mView.setOnClickListener(this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mCategoryTitle.getText() + "'";
        }

        /** Cancels the running fetch, if any, and drops its listener, so no late response reaches this holder. */
        void cancelFetch() {
            if (mCTVFetchAssetsController != null) {
                mCTVFetchAssetsController.cancel();
                mCTVFetchAssetsController.setListener(null);
                mCTVFetchAssetsController = null;
            }
        }

        public void bind() {
            // Reads the entry at the current adapter position, so it picks up a replacement stored
            // by onSuccess.
            mAsset = mVodAssets.get(getAdapterPosition());

            String imageUrl = "";
            if (isAssetBlocked(mAsset)) {
                mCategorylockedlayout.setVisibility(View.VISIBLE);
            } else {
                mCategorylockedlayout.setVisibility(View.GONE);
            }

            // Loaded details take precedence over the list entry's own title and poster. A missing
            // title shows as empty text, and a missing poster gives Glide an empty URL.
            if (mAsset.getVodDetails() == null) {
                if (mAsset.getTitle() != null) {
                    mCategoryTitle.setText(Utils.parseAndSetTitleText(mAsset.getTitle(), mAsset));
                } else {
                    mCategoryTitle.setText("");
                }
                imageUrl = mAsset.getPosterUrl() != null ? CTVUrlFactory.getImageScaleUrl(mAsset.getPosterUrl(), mImageWidth, mImageHeight) : "";
            } else {
                if (mAsset.getVodDetails().getTitle() != null) {
                    mCategoryTitle.setText(Utils.parseAndSetTitleText(mAsset.getVodDetails().getTitle(), mAsset));
                } else {
                    mCategoryTitle.setText("");
                }
                imageUrl = mAsset.getVodDetails().getPosterUrl() != null ? CTVUrlFactory.getImageScaleUrl(mAsset.getVodDetails().getPosterUrl(), mImageWidth, mImageHeight) : "";
            }


            Glide.with(App.getAppContext()).load(imageUrl).into(mCategoryImage);
        }


        private boolean isAssetBlocked(CTVVodAsset asset) {
            return mItemBlocked || asset.isMobileLimited(mBlockStudioFromMobileLightKey);
        }

        @Override
        public void onSuccess(CTVResponse<List<CTVVodAsset>> response) {
            final List<CTVVodAsset> list = response.getResponse();
            // An empty or null result leaves the row as it was first bound.
            if (list != null && !list.isEmpty()) {
                CTVVodAsset newAsset = response.getResponse().get(0);
                final int position = getAdapterPosition();
                // The holder may have been removed or moved since the fetch began. A NO_POSITION
                // of -1 fails this check, and the response is dropped.
                if (position >= 0 && position < mVodAssets.size()) {
                    CTVVodAsset oldAsset = mVodAssets.get(position);
                    // The replacement keeps the old entry's asset type and tree id. If it has both
                    // a poster and a title, later binds of this position skip the fetch.
                    newAsset.setAssetType(oldAsset.getAssetType());
                    newAsset.setVodTreeId(oldAsset.getVodTreeId());
                    mVodAssets.set(position, newAsset);
                    bind();
                }
            }
        }

        @Override
        public void onError(CTVResponseType type, Throwable t) {

        }

        @Override
        public void onClick(View v) {
            // Reports only the adapter-wide blocked flag given to setItemBlocked.
            if (mCallback != null) {
                mCallback.onAssetClick(mAsset, getAdapterPosition(), mItemBlocked);
            }
        }


    }
}
