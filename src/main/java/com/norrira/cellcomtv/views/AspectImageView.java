package com.norrira.cellcomtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norrira.cellcomtv.R;

/**
 * An ImageView whose height follows its width in the aspect of the category_item_image_width and
 * category_item_image_height dimensions, so grid cells of any width keep the artwork's shape.
 */
public class AspectImageView extends ImageView {

    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float ratio = getResources().getDimension(R.dimen.category_item_image_height)
                / getResources().getDimension(R.dimen.category_item_image_width);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * ratio));
    }
}
