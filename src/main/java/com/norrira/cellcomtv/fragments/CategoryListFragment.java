/*
 * Shows one category as a horizontal strip of sections on top and a grid of the chosen section's
 * video assets below. onCreate reads the blocked flag and builds a non-cancelable progress dialog.
 * onViewCreated sets up the grid and the bottom-arrow scroll tracking, reads the category
 * arguments and, if connected, registers with DataManager and asks it for the category list. The
 * onCategoryListDataReady callback fills both lists, pre-selecting the requested sub-category.
 * Section clicks replace the grid's adapter, asset clicks open a details dialog, and onDestroyView
 * unregisters from DataManager.
 */
package com.norrira.cellcomtv.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.adapters.CategoryRecyclerAdapter;
import com.norrira.cellcomtv.adapters.CategorySectionsRecyclerAdapter;
import com.norrira.cellcomtv.data.DataManager;
import com.norrira.cellcomtv.fragments.dialogs.LoginProgressDialog;
import com.norrira.cellcomtv.fragments.dialogs.VodDetailsDialog;
import com.norrira.cellcomtv.utils.CenterLayoutManager;
import com.norrira.cellcomtv.views.CategoryDividerItemDecoration;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryListFragment extends AbsBaseFragment implements DataManager.CategoryListDataCallback,
        CategorySectionsRecyclerAdapter.CategorySectionsCallback, View.OnClickListener, CategoryRecyclerAdapter.CategoryAdapterCallback {

    /**
     * Bundle key for the blocked flag; unlike the two category keys below, it is public.
     */
    public static final String EXTRA_KEY_MENU_ITEM_BLOCKED = "extra_key_menu_item_blocked";
    private static final String EXTRA_KEY_CATEGORY_ITEM = "extra_key_category_item";
    private static final String EXTRA_KEY_SUB_CATEGORY_ITEM = "extra_key_sub_category_item";

    private RecyclerView mTopSectionsList;
    private RecyclerView mRecyclerView;
    private RelativeLayout mBottomArrow;
    private ImageView mRightArrow;
    private ImageView mLeftArrow;

    private GridLayoutManager mLayoutManager;
    private CategoryRecyclerAdapter mAdapter;
    private CategorySectionsRecyclerAdapter mSectionsAdapter;
    /**
     * Read from the arguments in onCreate and forced to true in onViewCreated when the category is
     * mobile limited; both adapters receive it.
     */
    private boolean mItemBlocked;
    private LoginProgressDialog mProgressDialog;
    private CTVCategoryItem mCategoryItem;
    private CTVCategoryItem mSubCategoryItem;
    /**
     * Set by loadRows; an index into this list is the same position in the section strip and in
     * loadAssetToRecycler.
     */
    private List<CTVCategoryItemWithAssets> mItemsWithAssets;

    /**
     * Both category items travel as parcelables and the blocked flag as a boolean; onCreate and
     * onViewCreated read them back.
     */
    public static CategoryListFragment newInstance(CTVCategoryItem item, CTVCategoryItem subCategoryItem, boolean itemBlocked) {
        CategoryListFragment f = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_KEY_CATEGORY_ITEM, item);
        args.putParcelable(EXTRA_KEY_SUB_CATEGORY_ITEM, subCategoryItem);
        args.putBoolean(EXTRA_KEY_MENU_ITEM_BLOCKED, itemBlocked);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Defaults to false when the key is absent.
            mItemBlocked = getArguments().getBoolean(EXTRA_KEY_MENU_ITEM_BLOCKED, false);
        }

        // Created here but shown only in onViewCreated when a fetch starts, and dismissed by the
        // data callback or onDestroyView.
        mProgressDialog = new LoginProgressDialog();
        mProgressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initListeners();

        // The same span count is given to the divider decoration so the dividers line up with the
        // grid columns.
        int spanCount = getResources().getInteger(R.integer.category_grid_column);
        mLayoutManager = new GridLayoutManager(App.getAppContext(), spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.category_grid_divider_width);
        RecyclerView.ItemDecoration itemDecoration = new CategoryDividerItemDecoration(mRecyclerView.getContext(), R.drawable.category_line_divider, spanCount,
                dividerWidth);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Slides the bottom arrow in when the last item is on screen and out when it is not; the
        // AtomicBoolean starts an animation only when that state flips, not on every scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private AtomicBoolean isAtBottom = new AtomicBoolean(false);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                // If every item fits on screen, the arrow is left unchanged. Otherwise, with 20
                // items, first visible position 14 and 6 visible, 14 + 6 >= 20 counts as the
                // bottom.
                if (visibleItemCount == totalItemCount) {
                    //Don't bother doing anything
                } else if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    if (isAtBottom.compareAndSet(false, true)) {
                        showBottomArrow();
                    }
                } else {
                    if (isAtBottom.compareAndSet(true, false)) {
                        hideBottomArrow();
                    }
                }
            }
        });

        // The sub-category may be null, which leaves consumeAutoSelection with nothing to select.
        mCategoryItem = getArguments().getParcelable(EXTRA_KEY_CATEGORY_ITEM);
        mSubCategoryItem = getArguments().getParcelable(EXTRA_KEY_SUB_CATEGORY_ITEM);
        if (mCategoryItem != null && mCategoryItem.isMobileLimited()) {
            mItemBlocked = true;
        }

        // With no connection nothing is fetched, no dialog is shown and both lists stay empty.
        if (CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            mProgressDialog.show(getFragmentManager(), "");
            DataManager.getInstance().addCategoryListListener(this);
            DataManager.getInstance().fetchCategoryListForTL(mCategoryItem);
        }
    }

    private void initListeners() {
        mBottomArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
    }

    private void showBottomArrow() {
        mBottomArrow.animate().translationY(0).setDuration(200).start();
    }

    private void initViews(View view) {
        mTopSectionsList = (RecyclerView) view.findViewById(R.id.category_top_sections_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.categories_items_list);
        mBottomArrow = (RelativeLayout) view.findViewById(R.id.list_bottom_arrow_up);
        mRightArrow = (ImageView) view.findViewById(R.id.btn_right_arrow);
        mLeftArrow = (ImageView) view.findViewById(R.id.btn_left_arrow);
    }

    @Override
    public void onCategoryListDataReady(String mCategoryId, List<CTVCategoryItemWithAssets> itemsWithAssets) {
        // The callback can arrive after the fragment has been detached, when touching the dialog
        // or views would fail.
        if (!isAdded()) {
            return;
        }

        mProgressDialog.dismiss();

        // The dialog is dismissed for any reply, but rows load only for this fragment's category
        // id and a non-empty list; an empty reply leaves the screen blank.
        if (TextUtils.equals(mCategoryId, mCategoryItem.getId()) && !itemsWithAssets.isEmpty()) {
            loadRows(itemsWithAssets);
        }
    }

    /**
     * The sections must load before the grid because consumeAutoSelection reads mSectionsAdapter,
     * and both steps read mItemsWithAssets, so it is stored first.
     */
    private void loadRows(List<CTVCategoryItemWithAssets> itemsWithAssets) {
        mProgressDialog.dismiss();
        mItemsWithAssets = itemsWithAssets;
        loadSections();
        loadFirstCategory();
    }

    private void loadSections() {
        mSectionsAdapter = new CategorySectionsRecyclerAdapter();
        mSectionsAdapter.setData(mItemsWithAssets);
        mSectionsAdapter.setItemBlocked(mItemBlocked);
        mSectionsAdapter.setCallback(this);
        mTopSectionsList.setLayoutManager(new CenterLayoutManager(App.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        mTopSectionsList.setAdapter(mSectionsAdapter);
        consumeAutoSelection();
    }

    /**
     * Returns true at the first section whose last id segment matches the requested sub-category,
     * and false if there is no sub-category or no match; sections with a null category item are
     * skipped.
     */
    private boolean consumeAutoSelection() {
        if (mSubCategoryItem != null) {
            for (int i = 0; i < mItemsWithAssets.size(); i++) {
                CTVCategoryItem item = mItemsWithAssets.get(i).getCategoryItem();
                if (item != null) {
                    String itemCurrentId = getCurrentId(item.getId());
                    String subCategoryCurrentId = getCurrentId(mSubCategoryItem.getId());

                    // Only the last path segment is compared, so "x/y/42" and "z/42" count as the
                    // same category.
                    if (itemCurrentId.equals(subCategoryCurrentId)) {
                        final int finalI = i;
                        // Posted to the main handler so the move runs after the current call
                        // returns and the strip has its new adapter and layout manager.
                        NorriraTvSDK.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mSectionsAdapter.goToPosition(finalI);
                            }
                        });
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Takes the text after the last '/'; with no '/', lastIndexOf gives -1, so the start is 0 and
     * the whole id is returned.
     */
    private String getCurrentId(String id) {
        return id.substring(id.lastIndexOf('/') + 1, id.length());
    }

    private void loadFirstCategory() {
        loadAssetToRecycler(0);
    }

    /**
     * The position must be a valid index into mItemsWithAssets. Each call builds a new adapter, so
     * the grid's previous content is replaced, not merged.
     */
    private void loadAssetToRecycler(int position) {
        CTVCategoryItemWithAssets categoryItemWithAssets = mItemsWithAssets.get(position);
        // A section is blocked if the whole menu item is blocked or if that section alone is
        // mobile limited.
        boolean shouldBlock = mItemBlocked || categoryItemWithAssets.isMobileLimited();
        List<CTVVodAsset> assets = categoryItemWithAssets.getAssets();
        mAdapter = new CategoryRecyclerAdapter();
        mAdapter.setData(assets);
        mAdapter.setItemBlocked(shouldBlock);
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void hideBottomArrow() {
        mBottomArrow.animate().translationY(mBottomArrow.getHeight()).setDuration(200).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering stops DataManager from calling back into a fragment without views. The
        // view fields are nulled, which is why the click and centering code checks them for null.
        DataManager.getInstance().removeCategoryListListener(this);
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
        // where a plain dismiss would throw.
        if (mProgressDialog.isAdded()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
        mCategoryItem = null;
        mRecyclerView = null;
        mTopSectionsList = null;
    }

    private void centerCurrentItem(final int pos) {
        // Posted, so it can run after onDestroyView has nulled the strip; the null check covers
        // that case.
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTopSectionsList != null) {
                    mTopSectionsList.smoothScrollToPosition(pos);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_bottom_arrow_up:
                onBottomArrowClick();
                break;

            case R.id.btn_right_arrow:
                onRightArrowClick();
                break;

            case R.id.btn_left_arrow:
                onLeftArrowClick();
                break;
        }
    }

    /**
     * Scrolls the grid back to its first item.
     */
    private void onBottomArrowClick() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void onLeftArrowClick() {
        // Sections are only available once the category data has loaded
        if (mSectionsAdapter != null) {
            mSectionsAdapter.moveLeft();
        }
    }

    private void onRightArrowClick() {
        if (mSectionsAdapter != null) {
            mSectionsAdapter.moveRight();
        }
    }

    @Override
    public void onSectionClick(CTVCategoryItemWithAssets item, int pos) {
        // Replaces the grid with the clicked section's assets, scrolls the strip toward that
        // section, and hides the bottom arrow because the grid now shows a newly loaded list.
        loadAssetToRecycler(pos);
        centerCurrentItem(pos);
        hideBottomArrow();
    }

    @Override
    public void onAssetClick(CTVVodAsset asset, int pos, boolean isMobileLimited) {
        if (asset == null) {
            return;
        }

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            ((MainActivity) getActivity()).showConnectivityIssueDialog();
            return;
        }
        CTVCategoryItem categoryItemFromAsset = null;
        // Only assets with a known, non-movie type get a category item; movies and assets with a
        // null type pass null to the dialog.
        if (asset.getAssetType() != null && asset.getAssetType() != CTVAssetType.MOVIE) {
            categoryItemFromAsset = CTVDataUtils.getCategoryItemFromAsset(asset);
        }
        // Looking up the tag first keeps a second tap from opening another details dialog on top
        // of an open one.
        Fragment previous = getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG);
        if (previous == null) {
            VodDetailsDialog.newInstance(asset, categoryItemFromAsset, isMobileLimited).show(getChildFragmentManager(), VodDetailsDialog.TAG);
        }
    }
}
