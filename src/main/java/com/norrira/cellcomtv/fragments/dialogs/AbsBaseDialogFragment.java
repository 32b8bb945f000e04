/*
 * Base for dialog fragments that sets the dialog's root view to right-to-left layout each time it
 * resumes, when a view exists.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import android.app.DialogFragment;
import android.view.View;

public abstract class AbsBaseDialogFragment extends DialogFragment {
	

	@Override
	public void onResume() {
		super.onResume();

		// Fix support for RTL & DialogFragment
		if (getView() != null) {
			getView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}
}
