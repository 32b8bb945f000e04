/*
 * Shows a progress bar as the whole content of a dialog fragment, with no title bar and a
 * transparent window background.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norrira.cellcomtv.views.CTVProgressBar;

/**
 * A borderless dialog that shows only a spinning progress bar while something loads.
 */
public class LoginProgressDialog extends DialogFragment {

    public static final String TAG = "LoginProgressDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment has no dialog or no window, the styling is skipped and the bare
        // progress bar is still returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return new CTVProgressBar(getActivity());
    }
}
