/*
 * Shows category sections as a row of tabs with one selected section, drawn bold and pink while
 * the others are regular and dimmed. The selection changes through taps, goToPosition, or the
 * moveLeft and moveRight steps. Each change notifies CategorySectionsCallback and then rebinds
 * every row, so highlights, lock icons and accessibility labels are redrawn. setData must run
 * before layout, and it selects the first section.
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
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;

import java.util.List;

public class CategorySectionsRecyclerAdapter extends RecyclerView.Adapter<CategorySectionsRecyclerAdapter.ViewHolder> {

    private List<CTVCategoryItemWithAssets> mValues;
    /**
     * Compared by reference against list items, so an object that is equal to a list item but not
     * the same object is not treated as selected.
     */
    private CTVCategoryItemWithAssets mSelectedCategory;
    private CategorySectionsCallback mCallback;
    private boolean mItemBlocked;

    /**
     * Selecting the first item also refreshes all rows. An empty list leaves the previous
     * selection in place and sends no refresh.
     */
    public void setData(List<CTVCategoryItemWithAssets> values) {
        mValues = values;
        if (!mValues.isEmpty()) {
            setSelectedCategory(mValues.get(0));
        }
    }

    public void setItemBlocked(boolean itemBlocked) {
        mItemBlocked = itemBlocked;
    }

    public void setCallback(CategorySectionsCallback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_sections_item, parent, false);
        boolean isTablet = view.getContext().getResources().getBoolean(R.bool.is_tablet);
        int width;
        // few sections: share the width between the arrows evenly
        if (getItemCount() < (isTablet ? 10 : 4)) {
            width = parent.getWidth() - App.getAppContext().getResources().getDimensionPixelSize(R.dimen.section_arrow_width) * 2;
            view.getLayoutParams().width = (int) (width / getItemCount());
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(mValues.get(position));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Reads the position at tap time rather than the bound one, so it stays correct
                // after items move.
                goToPosition(position);
            }
        });
    }

    public void goToPosition(int position) {

        // Out-of-range positions, including NO_POSITION, are ignored, and so is the already
        // selected section. The callback runs before mSelectedCategory changes, so it still sees
        // the old selection.
        if (position >= 0 && position < mValues.size()) {
            CTVCategoryItemWithAssets item = mValues.get(position);
            if (mSelectedCategory != item) {
                if (mCallback != null) {
                    mCallback.onSectionClick(item, position);
                }
                setSelectedCategory(item);
            }
        }

    }


    /**
     * A full refresh is needed because both the old and the new tab must be redrawn.
     */
    private void setSelectedCategory(CTVCategoryItemWithAssets item) {
        mSelectedCategory = item;
        notifyDataSetChanged();
    }

    /**
     * Steps to the previous index and stops at index 0. If the selection is not in the list,
     * indexOf gives -1, and the resulting goToPosition(-2) is ignored.
     */
    public void moveRight() {
        int index = mValues.indexOf(mSelectedCategory);
        if (index == 0) {
            return;
        }
        goToPosition(--index);
    }

    /**
     * Steps to the next index and stops at the last one. A selection missing from the list gives
     * -1, so this moves to index 0, except on an empty list, where -1 equals size - 1.
     */
    public void moveLeft() {
        int index = mValues.indexOf(mSelectedCategory);
        if (index == mValues.size() - 1) {
            return;
        }
        goToPosition(++index);
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final CTVTextView mCategorySectionTitle;
        final View mDividerView;
        final ImageView mImageIcon;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCategorySectionTitle = (CTVTextView) view.findViewById(R.id.category_section_header_title);
            mDividerView = view.findViewById(R.id.category_section_divider);
            mImageIcon = (ImageView) view.findViewById(R.id.category_section_image_view);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mCategorySectionTitle.getText() + "'";
        }

        public void bind(CTVCategoryItemWithAssets item) {
            final String categoryTitle = item.getCategoryItem().getTitle();
            mCategorySectionTitle.setText(categoryTitle);
            // The lock icon is shown when the whole adapter is blocked or the section is
            // mobile-limited.
            boolean isBlocked = mItemBlocked || item.isMobileLimited();
            if (isBlocked) {
                mImageIcon.setImageResource(R.drawable.locked_channel_lock);
                mImageIcon.setVisibility(View.VISIBLE);
            } else {
                mImageIcon.setVisibility(View.GONE);
            }
            if (mSelectedCategory == item) {
                mCategorySectionTitle.setTypeface(Consts.TypeFaces.CTV_BOLD);
                mCategorySectionTitle.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_pink));
            } else {
                mCategorySectionTitle.setTypeface(Consts.TypeFaces.CTV_REGULAR);
                mCategorySectionTitle.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.white_70));
            }

            // No divider is drawn after the last tab.
            mDividerView.setVisibility(getAdapterPosition() == mValues.size() - 1 ? View.GONE : View.VISIBLE);

            // Builds the spoken label from the title, the 1-based position and the total, followed
            // by instruction strings. For example, the third of five sections reads 3 and then 5.
            itemView.setContentDescription(categoryTitle + " " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_button) + " " +
                    (getAdapterPosition() + 1) + " " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_from) + " " +
                    getItemCount() + ". " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_instructions) +
                    " " + categoryTitle + ". " +
                    App.getAppContext().getString(R.string.accessibility_category_list_section_title_instructions_2)
            );
        }
    }

    public interface CategorySectionsCallback {
        void onSectionClick(CTVCategoryItemWithAssets item, int position);
    }
}
