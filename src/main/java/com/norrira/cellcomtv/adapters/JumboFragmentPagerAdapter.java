/*
 * Supplies one JumboFragment page per featured asset to the home pager and passes each page's
 * click up to a single listener. Pages are built from the current list on demand, and each change
 * of list rebuilds all pages.
 */
package com.norrira.cellcomtv.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.norrira.cellcomtv.fragments.JumboFragment;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;

import java.util.ArrayList;

public class JumboFragmentPagerAdapter extends FragmentStatePagerAdapter
		implements JumboFragment.JumboFragmentListener {

	private ArrayList<CTVAbsAsset> mJumboAssets;
	private JumboFragmentPagerAdapterListener mListener;
	private int mRowIndex = -1;

	public JumboFragmentPagerAdapter(FragmentManager fm, JumboFragmentPagerAdapterListener listener) {
		super(fm);
		mListener = listener;
	}

	public void setData(ArrayList<CTVAbsAsset> jumboAssets) {
		if(mJumboAssets != jumboAssets) {
			mJumboAssets = jumboAssets;
			notifyDataSetChanged();
		}
	}

	public void setRowIndex(int rowIndex) {
		mRowIndex = rowIndex;
	}

	@Override
	public Fragment getItem(int position) {
		// Each new page gets this adapter as its click listener, forming the chain page, adapter,
		// row holder, home listener.
		Fragment fragment = JumboFragment.newInstance(mJumboAssets.get(position));
		((JumboFragment) fragment).setJumboListener(this);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager requests no pages until setData supplies a
		// list.
		return mJumboAssets == null ? 0 : mJumboAssets.size();
	}

	/**
	 * We want the items to be rearrange
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void onJumboFragmentClicked(CTVAbsAsset jumboAsset) {
		if(mListener != null) {
			mListener.onJumboFragmentClicked(jumboAsset);
		}
	}

	public interface JumboFragmentPagerAdapterListener {
		void onJumboFragmentClicked(CTVAbsAsset jumboAsset);
	}
}
