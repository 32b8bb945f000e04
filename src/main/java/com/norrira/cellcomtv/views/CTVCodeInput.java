/*
 * A row of digit boxes for entering a parental PIN. Callers feed digits with addDigit and
 * removeDigit, and each digit shows as a bullet. Once four are entered, the collected string is
 * compared with the stored parental PIN about 100 ms later on the main handler. A match calls the
 * listener's onSuccess; a mismatch, or a NumberFormatException, clears the boxes and the code and
 * calls onFailed. The boxes are built when the view is attached and removed when it is detached.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;

public class CTVCodeInput extends LinearLayout {
    public interface CTVCodeInputListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Number of boxes built on attach; init overwrites it from the styleable entry at index 1,
     * defaulting to 4.
     */
    public int NUMBER_OF_INPUTS = 4;

    public static final float TEXT_SIZE = 25;
    /**
     * Pixel sizes are read once at class load through the application context, so every instance
     * shares them; each box is DIGIT_WIDTH square.
     */
    private static final int DIGIT_WIDTH = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.code_digit_width);
    private static final int DIGIT_MARGIN = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.code_digit_margin);

    private String mCode;
    private CTVCodeInputListener mListener;

    public CTVCodeInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CTVCodeInput(Context context) {
        this(context, null);
    }

    public CTVCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        mCode = "";
        // Load attributes
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CTVCodeInput, 0, 0);
        try {
            NUMBER_OF_INPUTS = styledAttributes.getInt(1, 4);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOrientation(HORIZONTAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflate text views for digit container
        for (int i = 0; i < NUMBER_OF_INPUTS; i++) {
            TextView textView = (TextView) inflate(getContext(), R.layout.code_input_item_layout, null);
            LayoutParams layoutParams = new LayoutParams(DIGIT_WIDTH, DIGIT_WIDTH);
            // The last box gets no right margin, so four 40 px boxes with 8 px margins make a row
            // 4*40+3*8 = 184 px wide.
            layoutParams.rightMargin = i == NUMBER_OF_INPUTS - 1 ? 0 : DIGIT_MARGIN;
            textView.setTag(i);
            textView.setTextSize(TEXT_SIZE);
            this.addView(textView, layoutParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeAllViews();
    }

    private void checkPassword() {
        // A delayed check that fires after the view is detached does nothing and leaves mCode as
        // it is.
        if (!isAttachedToWindow()) {
            return;
        }
        try {
            if (CTVPreferencesManager.getInstance().getParentalPinCode().equals(mCode)) {
                if (mListener != null) {
                    mListener.onSuccess();
                }
            } else {
                // reset also calls onFailed, so a mismatch reaches the listener through it.
                reset();
            }
        } catch (NumberFormatException e) {
            reset();
            e.printStackTrace();
        }
    }

    private void reset() {
        for (int i = 0; i < this.getChildCount(); i++) {
            ((TextView) this.getChildAt(i)).setText(null);
        }
        mCode = "";
        if (mListener != null) {
            mListener.onFailed();
        }
    }

    public void addDigit(int number) {
        int size = mCode.length();
        // Only the first four digits count. With three entered, size 3 puts a bullet in box 3,
        // mCode reaches length 4 and the check is scheduled; a fifth call changes nothing.
        if (size < 4) {
            ((TextView) this.getChildAt(size)).setText("\u2022");
            mCode += number;
        }
        if (size < 4 && mCode.length() == 4) {
            NorriraTvSDK.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPassword();
                }
            }, 100);
        }

    }

    public void removeDigit() {
        int size = mCode.length();
        // Removal works only while one to three digits are entered; once four are in, the pending
        // check decides the outcome.
        if (size > 0 && size < 4) {
            ((TextView) this.getChildAt(size - 1)).setText(null);
            mCode = mCode.substring(0, size - 1);
        }
    }

    public void setListener(CTVCodeInputListener listener) {
        mListener = listener;
    }
}
