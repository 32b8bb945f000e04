/*
 * A tappable check box that inflates its own layout and flips a checked flag, which starts false,
 * on each click. Checking shows a surface view and scales a check icon up over 150 ms; unchecking
 * reverses both, and isChecked reports the flag.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norrira.cellcomtv.R;

public class CTVCheckBox extends FrameLayout implements View.OnClickListener {
    private boolean check;


    public CTVCheckBox(@NonNull Context context) {
        this(context, null);
    }

    public CTVCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTVCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.check_box_custom_layout, this);
        // The view listens to its own clicks, so the whole frame is the tap target; onClick
        // ignores any other view passed to it.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            toggle();
        }
    }

    /**
     * Both views are looked up again on every toggle. The surface changes visibility at once while
     * the icon's scale animates, so unchecking shows the icon shrinking to zero.
     */
    private void toggle() {
        View surfaceView = findViewById(R.id.checkbox_surface_view);
        View checkIcon = findViewById(R.id.checkbox_check_icon);
        if (check) {
            check = false;
            surfaceView.setVisibility(INVISIBLE);
            checkIcon.animate().scaleX(0.0f).scaleY(0.0f).setDuration(150).start();
        } else {
            check = true;
            surfaceView.setVisibility(VISIBLE);
            checkIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }

    public boolean isChecked() {
        return check;
    }
}
