package com.norrira.cellcomtv.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base fragment that tracks two flags: whether it is resumed and whether its view exists.
 * Subclasses that override these lifecycle methods must call super, or the flags drift.
 */
public abstract class AbsBaseFragment extends Fragment {
    public final String TAG = AbsBaseFragment.class.getSimpleName();

    private boolean mActive = false;
    private boolean mHasView = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Active is already set here, before onResume, so isActive() reports true from the moment
        // the view exists.
        mActive = true;
        mHasView = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHasView = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        mActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        mActive = true;

        // getView() is null before onCreateView or after onDestroyView. Each resume forces the
        // root view to right-to-left layout.
        if (getView() != null) {
            getView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Check whether this object is actively shown on screen.
     *
     * @return true if active false otherwise
     */
    public boolean isActive() {
        return mActive;
    }

    /**
     * Check if the object has a view.
     *
     * @return true if has view false otherwise.
     */
    public boolean hasView() {
        return mHasView;
    }

}
