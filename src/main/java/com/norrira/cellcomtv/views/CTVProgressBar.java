/*
 * Progress spinner whose indeterminate drawable is tinted with the category_item_selected color
 * from every constructor. PorterDuff SRC_IN keeps the drawable's shape and alpha but replaces its
 * colors with that single color.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.norrira.cellcomtv.R;

public class CTVProgressBar extends ProgressBar {
    public CTVProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CTVProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CTVProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context)
    {
        int color = ContextCompat.getColor(context, R.color.category_item_selected);
        this.getIndeterminateDrawable().setColorFilter(color,
                PorterDuff.Mode.SRC_IN);
    }
}
