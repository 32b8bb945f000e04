/*
 * Shows the navigation drawer's menu items, marking blocked ones with a pink lock icon and
 * highlighting the unblocked item at mCurrentPosition in bold pink. An item counts as blocked when
 * its own flag says so, or when its id matches the block list read from CTVCustomConfigsManager
 * once at construction. Row taps report the item at the tapped adapter position, that position,
 * and the blocked state to CategoryItemListener.
 */
package com.norrira.cellcomtv.adapters;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.fragments.menu.NavigationMenuItem;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;

public class NavigationDrawerCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*--- Members ---*/
    private ArrayList<NavigationMenuItem> mNavigationMenuItems;
    /**
     * Selected row highlighted by bind. It defaults to 0, so the first row is highlighted until
     * setCurrentPosition is called.
     */
    private int mCurrentPosition;
    private CategoryItemListener mListener;
    /**
     * Fetched once in the constructor, so later config changes are not seen by this adapter
     * instance.
     */
    private final ArrayList<String> mBlockMobileLightKey;

    public interface CategoryItemListener {
        void onCategoryItemClicked(NavigationMenuItem navigationMenuItem, int position, boolean isOutOfPackage);
    }

    /*--- Constructors ---*/
    public NavigationDrawerCategoryRecyclerAdapter() {
        mBlockMobileLightKey = CTVCustomConfigsManager.getInstance().getBlockMobileLightKey();
    }

    /*--- Setters ---*/
    public void setListener(CategoryItemListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Changes only the stored value; rows keep their old highlight until the caller refreshes the
     * adapter.
     */
    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    /**
     * Stores the list without notifying. It must be set before the list is laid out, because
     * getItemCount calls size() on it.
     */
    public void setData(ArrayList<NavigationMenuItem> navigationMenuItems) {
        this.mNavigationMenuItems = navigationMenuItems;
    }

    /**
     * create a new view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_drawer_category_item, parent, false);

        return new CategoryItemViewHolder(itemView);
    }

    /**
     * bind a view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) holder;

        viewHolder.bind(position);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The bind-time item is used for the blocked check, while the item at the
                    // current adapter position is the one reported. A tap that yields NO_POSITION,
                    // e.g. on a row being removed, is ignored.
                    final NavigationMenuItem menuItem = mNavigationMenuItems.get(position);
                    final int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final boolean isOutOfPackage = viewHolder.isMenuItemBlocked(menuItem);
                    final NavigationMenuItem selectedMenuItem = mNavigationMenuItems.get(adapterPosition);
                    mListener.onCategoryItemClicked(selectedMenuItem, adapterPosition, isOutOfPackage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNavigationMenuItems.size();
    }

    /**
     * A View Holder contains category item (main , subscribedChannels , appsEtc.. ) views and action.
     */
    private class CategoryItemViewHolder extends RecyclerView.ViewHolder {

        private final CTVTextView mTitleTextView;
        private final ImageView mCategoryImageView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);

            mTitleTextView = (CTVTextView) itemView.findViewById(R.id.category_title);
            mCategoryImageView = (ImageView) itemView.findViewById(R.id.category_image_view);
        }

        private void bind(int position) {
            final NavigationMenuItem menuItem = mNavigationMenuItems.get(position);
            final String title = menuItem.getText();
            mTitleTextView.setText(title);
            // Blocked items get the pink lock in place of their icon; title typeface and colour
            // are not set in this branch.
            if (isMenuItemBlocked(menuItem)) {
                mCategoryImageView.setImageResource(R.drawable.locked_channel_lock);
                mCategoryImageView.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.text_pink));
            } else {
                final int drawerIconResId = menuItem.getDrawerIconResId();
                mCategoryImageView.setImageResource(drawerIconResId);

                // Only unblocked items show selection: a bold pink title and a tinted icon. All
                // other unblocked items get regular white text and a transparent filter.
                if (mCurrentPosition == position) {
                    mTitleTextView.setTypeface(Consts.TypeFaces.CTV_BOLD);
                    mTitleTextView.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_pink));
                    mCategoryImageView.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.text_pink));
                } else {
                    mTitleTextView.setTypeface(Consts.TypeFaces.CTV_REGULAR);
                    mTitleTextView.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_white));
                    mCategoryImageView.setColorFilter(Color.TRANSPARENT);
                }
            }
            String contentDescription = "";
            // Top-level categories get the category phrase prepended. Every item then reads its
            // title, the menu-items phrase and the title again, e.g. title "X" gives "X. " +
            // phrase + " X" for a non-top-level item.
            if (menuItem.getType() == NavigationMenuItem.TopBarSelectedType.TOP_LEVEL_CATEGORY) {
                contentDescription = App.getAppContext().getString(R.string.accessibility_menu_category);
            }
            contentDescription = contentDescription + title + ". " + App.getAppContext().getString(R.string.accessibility_menu_items) + " " + title;
            itemView.setContentDescription(contentDescription);
        }

        public boolean isMenuItemBlocked(NavigationMenuItem menuItem) {
            boolean isMenuItemBlocked = false;
            // The item's own flag takes precedence; otherwise its id is checked against the
            // configured block list.
            if (menuItem.isBlocked()) {
                isMenuItemBlocked = true;
            } else {
                isMenuItemBlocked = CTVDataUtils.isMenuItemBlocked(menuItem.getId(), mBlockMobileLightKey);
            }
            return isMenuItemBlocked;
        }
    }

    /**
     * @return navigation menu items.
     */
    public ArrayList<NavigationMenuItem> getNavigationMenuItems() {
        return mNavigationMenuItems;
    }

    /**
     * @return current position of selected menu item.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

}
