package com.norrira.cellcomtv.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a divider of dividerWidth pixels below each grid row, between the
 * items of a grid with spanCount columns.
 */
public class CategoryDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mSpanCount;
    private final int mDividerWidth;

    public CategoryDividerItemDecoration(Context context, int drawableRes, int spanCount, int dividerWidth) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mSpanCount = spanCount;
        mDividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // One line per row, drawn under the row's first item across the list's width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) % mSpanCount != 0) {
                continue;
            }
            int top = child.getBottom();
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerWidth);
            mDivider.draw(c);
        }
    }
}
