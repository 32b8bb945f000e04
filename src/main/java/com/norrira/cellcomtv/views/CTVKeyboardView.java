/*
 * Numeric keypad view that inflates keyboard_view_layout and turns key taps into
 * KeyboardViewListener calls. Key click listeners exist only while the view is attached:
 * onAttachedToWindow sets this view on every key, and onDetachedFromWindow clears them again.
 * onClick sorts taps by view id into delete, exit or digit. For a digit key, the key's text is
 * parsed as an int before it is passed on. With no listener set, taps are dropped.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norrira.cellcomtv.R;

public class CTVKeyboardView extends FrameLayout implements View.OnClickListener{
    public interface KeyboardViewListener
    {
        void onDigitClick(int digit);
        void onDeleteClick();
        void onExitClick();
    }

    private KeyboardViewListener mListener;

    public void setListener(KeyboardViewListener listener) {
        mListener = listener;
    }

    public CTVKeyboardView(Context context) {
        this(context, null);
    }

    public CTVKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.keyboard_view_layout, this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setButtonsListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setButtonsListener(null);
    }

    private void setButtonsListener(CTVKeyboardView keyboardView) {
        // Relies on the layout's shape: the first child of this view is a ViewGroup whose first
        // child is the TableLayout, and every cell in each TableRow is a TextView, or a cast
        // throws.
        ViewGroup keyboardContainer = (ViewGroup) getChildAt(0);
        TableLayout keyboardTable = (TableLayout) keyboardContainer.getChildAt(0);

        for (int i = 0; i < keyboardTable.getChildCount(); i++) {
            TableRow row = (TableRow) keyboardTable.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                ((TextView) row.getChildAt(j)).setOnClickListener(keyboardView);
            }
        }
    }


    /**
     * Any id other than the delete and exit ids counts as a digit key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_keyboard_view_delete:
                onDeleteClick();
                break;
            case R.id.tv_keyboard_view_exit:
                onExitClick();
                break;
                default:
                    onDigitClick(view);
                    break;
        }
    }

    private void onExitClick() {
        if (mListener !=null)
            mListener.onExitClick();
    }

    private void onDeleteClick() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    private void onDigitClick(View view) {

        // Example: a key showing "7" gives onDigitClick(7), while text that is not an integer
        // throws NumberFormatException, which is printed, and no callback runs.
        if (view instanceof TextView) {
            String digits = ((TextView) view).getText().toString();
            int digit;
            try {
                digit = Integer.parseInt(digits);
                if (mListener != null) {
                    mListener.onDigitClick(digit);
                }
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
