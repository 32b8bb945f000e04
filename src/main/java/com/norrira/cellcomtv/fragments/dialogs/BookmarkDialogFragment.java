/*
 * A three-choice dialog that reports one BookmarkDialogResult to an optional listener: resume from
 * the last position, start from the top, or go back. A button click dismisses the dialog and then
 * reports the choice, while cancelling the dialog reports BACK. The listener is cleared when the
 * fragment is destroyed.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrira.cellcomtv.R;

public class BookmarkDialogFragment extends AbsBaseDialogFragment implements android.view.View.OnClickListener {

    /** Interface */
    public   interface BookmarkDialogCallback {
        void onBookmarkDialogResult(BookmarkDialogResult result);
    }

    public enum BookmarkDialogResult {
        FROM_LAST_POSITION,
        FROM_TOP,
        BACK
    }


    public static final String TAG = "BookmarkDialogFragment";

    private BookmarkDialogCallback mListener;

    public void setListener(BookmarkDialogCallback listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A transparent window background lets the inflated panel supply the dialog's visible
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View panel = inflater.inflate(R.layout.dialog_fragment_bookmark, container, false);

        panel.findViewById(R.id.btn_from_last_position).setOnClickListener(this);
        // Marks "from last position" as the preselected choice.
        panel.findViewById(R.id.btn_from_last_position).setSelected(true);
        panel.findViewById(R.id.btn_from_top).setOnClickListener(this);
        panel.findViewById(R.id.btn_back).setOnClickListener(this);

        return panel;
    }

    @Override
    public void onClick(View view) {

        // Defaults to BACK, so a click from any view outside the three known IDs still reports
        // BACK.
        BookmarkDialogResult dialogResult = BookmarkDialogResult.BACK;

        switch (view.getId()) {

            case R.id.btn_from_last_position: {
                dialogResult = BookmarkDialogResult.FROM_LAST_POSITION;
                break;
            }

            case R.id.btn_from_top: {
                dialogResult = BookmarkDialogResult.FROM_TOP;
                break;
            }

            case R.id.btn_back: {
                dialogResult = BookmarkDialogResult.BACK;
                break;
            }
        }

        // Dismissal happens before the listener is told, so the dialog is already closing when the
        // callback runs.
        dismiss();
        if (mListener != null) {
            mListener.onBookmarkDialogResult(dialogResult);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            // Cancelling, for example with the back key or a tap outside the dialog, is reported
            // as the same BACK result as the back button.
            mListener.onBookmarkDialogResult(BookmarkDialogResult.BACK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference so no result is delivered after the fragment is destroyed.
        mListener = null;
    }

}
