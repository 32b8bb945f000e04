/*
 * Builds the home screen as one vertical RecyclerView whose adapter receives four data sets read
 * synchronously from CTVDataManager when the view is created: jumbo assets, channels, VOD asset
 * rows and the header item for each row. Channels are the promoted subscribed channels when logged
 * in, and the unsubscribed channels otherwise. The fragment is the adapter's listener and routes
 * clicks either to a VOD details dialog or to MainActivity for playback and navigation. A scroll
 * listener slides an arrow into view when the list reaches its end, and tapping the arrow scrolls
 * back to the top. The adapter is destroyed in onDestroyView.
 */
package com.norrira.cellcomtv.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.adapters.HomeFragmentRecyclerAdapter;
import com.norrira.cellcomtv.fragments.dialogs.VodDetailsDialog;
import com.norrira.cellcomtv.models.VodCategoryHeaderItem;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItemWithAssets;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVUnsubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeFragment extends AbsBaseFragment implements HomeFragmentRecyclerAdapter.HomeFragmentRecyclerAdapterListener, View.OnClickListener {
    private static final String TAG = "HomeFragment";

    private RecyclerView mHomeRecyclerView;
    private HomeFragmentRecyclerAdapter mHomeAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One header per home-page category, index-aligned with the inner lists returned by
     * setVodAssets; rebuilt on every call of that method.
     */
    private ArrayList<VodCategoryHeaderItem> mVodAssetCategories;
    /**
     * Shown and hidden only through translationY: 0 shows it, its own height slides it down out of
     * view.
     */
    private RelativeLayout mBottomArrow;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
        initViewContent();
    }

    private void initViews(View view) {
        mHomeRecyclerView = (RecyclerView) view.findViewById(R.id.home_vertical_recycler_view);
        mBottomArrow = (RelativeLayout) view.findViewById(R.id.list_bottom_arrow_up);
    }

    private void initListeners() {
        mHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the last state applied, so each animation starts only on a transition and
            // not on every scroll callback.
            private AtomicBoolean isAtBottom = new AtomicBoolean(false);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads mLinearLayoutManager, which initViewContent assigns right after this
                // method within onViewCreated, before any scroll callback can run.
                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int pastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                // When every item fits on screen, the arrow state is left as it is.
                if (visibleItemCount == totalItemCount) { // all items are visible - arrow should be hidden
                    return;
                }
                // Example: 3 attached children, first visible position 7, total 10 gives 3 + 7 >=
                // 10, so the last item is reached and the arrow shows. With first position 5, 8 <
                // 10, so it hides.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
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

        mBottomArrow.setOnClickListener(this);
    }

    private void showBottomArrow() {
        mBottomArrow.animate().translationY(0).setDuration(200).start();
    }

    private void hideBottomArrow() {
        // getHeight() is 0 before the arrow has been laid out, so a hide issued then does not move
        // it.
        mBottomArrow.animate().translationY(mBottomArrow.getHeight()).setDuration(200).start();
    }

    private void initViewContent() {
        mHomeAdapter = new HomeFragmentRecyclerAdapter(getActivity());
        mHomeAdapter.setListener(this);
        // Java evaluates arguments left to right, so setVodAssets fills mVodAssetCategories before
        // that field is read as the fourth argument. Moving it earlier would pass null or a stale
        // list.
        mHomeAdapter.setData(setJumboAssets(), setChannels(), setVodAssets(), mVodAssetCategories);

        mLinearLayoutManager = new LinearLayoutManager(App.getAppContext());

        mHomeRecyclerView.setLayoutManager(mLinearLayoutManager);

        mHomeRecyclerView.setAdapter(mHomeAdapter);
    }

    /**
     * Copies into a new list and returns an empty list when the data manager has no jumbo assets.
     */
    private ArrayList<CTVAbsAsset> setJumboAssets() {
        ArrayList<CTVAbsAsset> jumboAssetsArrayList = new ArrayList<>();

        if (CTVDataManager.getInstance().getJumboAssets() != null) {
            for (CTVAbsAsset absAsset : CTVDataManager.getInstance().getJumboAssets()) {
                jumboAssetsArrayList.add(absAsset);
            }
        }

        return jumboAssetsArrayList;
    }

    private ArrayList<CTVAbsChannel> setChannels() {
        ArrayList<CTVAbsChannel> channelsArrayList = new ArrayList<>();
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            if (CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList() != null) {

                // filter channels: show only channels with promotion
                ArrayList<CTVSubscribedChannel> channelsWithPromotions = new ArrayList<>();

                for (CTVSubscribedChannel subscribedChannel : CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList()) {
                    // When the promotions map is null or empty, every subscribed channel is kept
                    // with its existing sort order. Otherwise only channels whose id has a
                    // promotion are kept.
                    Map<String, CTVPromotion> promotionsToChannelsHashMap = CTVDataManager.getInstance().getChannelsPromotions();

                    if (promotionsToChannelsHashMap != null && promotionsToChannelsHashMap.size() > 0) {
                        CTVPromotion promotionOfChannel = promotionsToChannelsHashMap.get(subscribedChannel.getChannelId());

                        // apply promotion sort order to channel
                        if (promotionOfChannel != null) {
                            // Writes the promotion's order onto the channel object, so the sort
                            // below can order by it.
                            subscribedChannel.setMsortOrder(promotionOfChannel.getSortOrder());
                            channelsWithPromotions.add(subscribedChannel);
                        }
                    } else {
                        channelsWithPromotions.add(subscribedChannel);
                    }
                }

                // sort channels promotions
                Collections.sort(channelsWithPromotions);

                for (CTVAbsChannel absChannel : channelsWithPromotions) {
                    channelsArrayList.add(absChannel);
                }
            }
        } else {
            // Logged out, the unsubscribed channels are added as returned, with no filtering or
            // sorting.
            if (CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList() != null) {
                for (CTVUnsubscribedChannel absChannel : CTVDataManager.getInstance().getUnSubscribeChannelsWithProgramsList()) {
                    channelsArrayList.add(absChannel);
                }
            }
        }

        return channelsArrayList;
    }

    /**
     * getHomePageCategories() and getVodCategoryTree() are dereferenced without null checks, so
     * that data must be loaded before the view is created. Each category yields one asset list
     * plus one header titled "RootTitle: CategoryTitle".
     */
    private ArrayList<ArrayList<CTVVodAsset>> setVodAssets() {
        ArrayList<ArrayList<CTVVodAsset>> vodAssetsArrayList = new ArrayList<>();

        mVodAssetCategories = new ArrayList<>();
        for (CTVCategoryItemWithAssets category : CTVDataManager.getInstance().getHomePageCategories()) {
            ArrayList<CTVVodAsset> vodAssets = new ArrayList<>();

            for (CTVVodAsset vodAsset : category.getAssets()) {
                vodAssets.add(vodAsset);
            }

            // If no root category matches, the header keeps an empty title and a null sub-category
            // but is still added, which keeps the lists aligned.
            String assetTitle = "";
            CTVCategoryItem subCategory = null;

            // The labeled block lets the nested loops stop together at the first match, in tree
            // order of the root categories.
            breakChannels:
            {
                for (CTVCategoryItem rootCategory : CTVDataManager.getInstance().getVodCategoryTree().getCategories()) {

                    // For an id of the form "VodCategory/TL12", the segment "TL12" is matched as a
                    // substring of each root id. In this case the sub-category is the home
                    // category item itself.
                    if (category.getCategoryItem().getId().contains("VodCategory")) { // new case
                        String[] idArr = category.getCategoryItem().getId().split("/");
                        if ((idArr != null) && (idArr.length > 1) && (idArr[1] != null) && (idArr[1].contains("TL"))) {
                            if ((rootCategory.getId() != null) && (rootCategory.getId().contains(idArr[1]))) {
                                subCategory = category.getCategoryItem();
                                assetTitle = rootCategory.getTitle() + ": " + category.getCategoryItem().getTitle();
                                break breakChannels;
                            }
                        }
                    } else { // old case
                        // Otherwise the exact category id is compared only against the direct
                        // children of each root, and the matching child becomes the sub-category.
                        if (rootCategory.hasChildren()) {
                            for (CTVCategoryItem childCategory : rootCategory.getCategories()) {

                                if (TextUtils.equals(childCategory.getId(), category.getCategoryItem().getId())) {
                                    assetTitle = (rootCategory.getTitle() + ": " + category.getCategoryItem().getTitle());
                                    subCategory = childCategory;
                                    break breakChannels;
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(assetTitle)) { // we found matching category for assets
                        break breakChannels;
                    }
                }
            }

            // Header and asset list are appended together, so index i in both refers to the same
            // category.
            mVodAssetCategories.add(new VodCategoryHeaderItem(category.getCategoryItem(), subCategory, assetTitle));
            vodAssetsArrayList.add(vodAssets);
        }

        return vodAssetsArrayList;
    }

    //listener
    @Override
    public void onJumboFragmentClicked(CTVAbsAsset jumboAsset) {
        // Guards getActivity(), which is null once the fragment is detached.
        if (HomeFragment.this.isAdded()) {
            if (jumboAsset instanceof CTVVodAsset) {
                openVodAssetDialog((CTVVodAsset) jumboAsset, null, false);
            } else if (jumboAsset instanceof CTVChannelItem) {
                // A channel jumbo plays only when checkIsLoggedIn() returns false. The
                // CTVChannelItem is first mapped to the subscribed channel with the same id, and
                // nothing plays if there is none.
                if (!((MainActivity) getActivity()).checkIsLoggedIn()) {
                    CTVAbsChannel absChannel = getSubscribedChannelFromChannelItem((CTVChannelItem) jumboAsset);
                    if (absChannel != null) {
                        ((MainActivity) getActivity()).startPlay(absChannel, true, absChannel.isMobileLimited());
                    }
                }
            }
        }
    }

    @Override
    public void onChannelItemClicked(CTVAbsChannel absChannel) {
        ((MainActivity) getActivity()).startPlay(absChannel, true, absChannel.isMobileLimited());
    }

    @Override
    public void onVodItemClicked(CTVVodAsset vodAsset, CTVCategoryItem category, boolean isCollectionVod) {
        openVodAssetDialog(vodAsset, category, isCollectionVod);
    }

    private void openVodAssetDialog(CTVVodAsset vodAsset, CTVCategoryItem category, boolean isCollectionVod) {
        // Without a connection, a connectivity dialog is shown instead of the details.
        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            ((MainActivity) getActivity()).showConnectivityIssueDialog();
            return;
        }

        CTVCategoryItem categoryItem = null;
        // Movies and assets with a null type get no category item. Other types resolve one, using
        // the row's category when it is given.
        if (vodAsset != null && vodAsset.getAssetType() != null && vodAsset.getAssetType() != CTVAssetType.MOVIE) {
            categoryItem = category != null ? CTVDataUtils.getCategoryItemFromAsset(vodAsset, category) : CTVDataUtils.getCategoryItemFromAsset(vodAsset);
        }

        VodDetailsDialog dialog = VodDetailsDialog.newInstance(vodAsset, categoryItem, isCollectionVod);
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onVodRowTitleClicked(CTVCategoryItem categoryItem, CTVCategoryItem subCategory) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onVodRowTitleClicked(categoryItem, subCategory);
        }
    }

    @Override
    public void onChannelTitleClick() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onChannelTitleClick();
        }
    }

    /**
     * Nulling the adapter makes a repeated call do nothing.
     */
    private void destroy() {
        if (mHomeAdapter != null) {
            mHomeAdapter.destroy();
            mHomeAdapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.list_bottom_arrow_up) {
            onBottomArrowClick();
        }
    }

    private void onBottomArrowClick() {
        if (mHomeRecyclerView != null) {
            // Scrolling away from the end makes the scroll listener hide the arrow again.
            mHomeRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Linear search by channel id that returns the first match, or null when the list is missing
     * or has no match.
     */
    private CTVAbsChannel getSubscribedChannelFromChannelItem(CTVChannelItem channelItem) {
        List<CTVSubscribedChannel> subscribeChannels = CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList();
        if (subscribeChannels != null) {
            for (CTVAbsChannel absChannel : subscribeChannels) {
                if (TextUtils.equals(absChannel.getChannelId(), channelItem.getChannelId())) {
                    return absChannel;
                }
            }
        }
        return null;
    }
}
