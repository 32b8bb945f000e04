package com.norrira.cellcomtv.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog fragment that fills the screen. Subclasses find their views, set their listeners and
 * fill in their content through the three hooks.
 */
public abstract class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    protected abstract void initViews(View contentView);

    protected abstract void initListeners();

    protected abstract void initViewContent();
}
