/*
 * Shows one promoted asset, a VOD asset or a channel item passed as a Parcelable argument, as a
 * poster with a category label and a title, and reports taps to a JumboFragmentListener. On view
 * creation it first renders what the argument holds. For a VOD asset it then requests fuller
 * details: through CTVAssetsManager when the asset has an id, otherwise through
 * CTVFetchAssetsController with an id derived from the VOD tree id. Either callback replaces
 * mJumboAbsAsset with the first returned asset, carries over the original asset type and poster
 * URL, and re-runs initViewContent. onDestroyView clears the listener and cancels the controller
 * fetch.
 */
package com.norrira.cellcomtv.fragments;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.data.assets.CTVAssetsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVAbsAsset;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVFetchAssetsController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

public class JumboFragment extends AbsBaseFragment implements View.OnClickListener, ICTVResponse<List<CTVVodAsset>>, CTVAssetsManager.CTVFetchDetailsForAssetsCallback,
        Application.OnProvideAssistDataListener {

    private static final String JUMBO_ABS_ASSET_BUNDLE_KEY = "jumbo_asset_bundle_key";

    private ImageView mJumboImageView;
    /**
     * Pixel size requested from the image scaling URL, read from dimension resources on each
     * render.
     */
    private int mJumboImageHeight;
    private int mJumboImageWidth;
    /**
     * Asset currently displayed and passed on taps; a fetch callback replaces it with the detailed
     * asset.
     */
    private CTVAbsAsset mJumboAbsAsset;
    /**
     * Held only on the id-less path so onDestroyView can cancel it; the CTVAssetsManager request
     * is not kept.
     */
    private CTVFetchAssetsController mCTVFetchAssetsController;
    private CTVTextView mJumboCategoryTextView, mJumboTitleTextView;

    /**
     * Cleared in onDestroyView, so taps after that are not forwarded.
     */
    private JumboFragmentListener mListener;

    public JumboFragment() {
    }

    public static JumboFragment newInstance(CTVAbsAsset asset) {
        JumboFragment fragment = new JumboFragment();
        Bundle args = new Bundle();
        args.putParcelable(JUMBO_ABS_ASSET_BUNDLE_KEY, asset);
        fragment.setArguments(args);
        return fragment;
    }

    public void setJumboListener(JumboFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments Bundle set by newInstance; a fragment created without one fails
        // here.
        mJumboAbsAsset = (CTVAbsAsset) getArguments().getParcelable(JUMBO_ABS_ASSET_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before content is filled. bindView runs after that, so fetched
        // details replace the first render.
        initViews(view);
        initViewContent();
        bindView();
        initListeners(view);


    }

    @Override
    public void onDestroyView() {
        mListener = null;
        // Cancelling and detaching stops onSuccess from arriving after the view is gone.
        if (mCTVFetchAssetsController != null) {
            mCTVFetchAssetsController.cancel();
            mCTVFetchAssetsController.setListener(null);
            mCTVFetchAssetsController = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jumbo, container, false);
    }

    private void initViews(View view) {
        mJumboImageView = (ImageView) view.findViewById(R.id.jumbo_fragment_image_view);
        mJumboCategoryTextView = (CTVTextView) view.findViewById(R.id.jumbo_fragment_footer_category_text_view);
        mJumboTitleTextView = (CTVTextView) view.findViewById(R.id.jumbo_fragment_footer_title_text_view);
    }

    private void initViewContent() {
        if (mJumboAbsAsset != null) {
            mJumboImageHeight = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.jumbo_fragment_image_height);
            mJumboImageWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.jumbo_fragment_image_width);

            String imageUrl = null;
            if (mJumboAbsAsset instanceof CTVVodAsset) {
                CTVVodAsset vodAsset = (CTVVodAsset) mJumboAbsAsset;
                // The details poster is preferred over the asset's own poster. A channel item
                // without a poster leaves imageUrl null.
                if (vodAsset.getVodDetails() != null) {
                    imageUrl = CTVUrlFactory.getImageScaleUrl(vodAsset.getVodDetails().getPosterUrl(), mJumboImageWidth, mJumboImageHeight);
                } else {
                    imageUrl = CTVUrlFactory.getImageScaleUrl(vodAsset.getPosterUrl(), mJumboImageWidth, mJumboImageHeight);
                }
            } else if (mJumboAbsAsset instanceof CTVChannelItem) {
                CTVChannelItem channelItem = (CTVChannelItem) mJumboAbsAsset;
                if (channelItem.getPosterUrl() != null) {
                    imageUrl = CTVUrlFactory.getImageScaleUrl(channelItem.getPosterUrl(), mJumboImageWidth, mJumboImageHeight);
                }
            }

            // Tablets fit the whole poster, while phones crop it to fill. The placeholder drawable
            // is loaded as the thumbnail request.
            if (getResources().getBoolean(R.bool.is_tablet)) {
                Glide.with(App.getAppContext())
                        .load(imageUrl)
                        .fitCenter()
                        .thumbnail(Glide.with(App.getAppContext()).load(R.drawable.series_cell_placeholder).centerCrop())
                        .into(mJumboImageView);
            } else {
                Glide.with(App.getAppContext())
                        .load(imageUrl)
                        .centerCrop()
                        .thumbnail(Glide.with(App.getAppContext()).load(R.drawable.series_cell_placeholder).centerCrop())
                        .into(mJumboImageView);
            }


            // When no title is found, the text view keeps its current text.
            String titleText = "";
            if (mJumboAbsAsset instanceof CTVVodAsset) {
                CTVVodAsset vodAsset = (CTVVodAsset) mJumboAbsAsset;
                if (vodAsset.getVodDetails() != null) {
                    titleText = Utils.parseAndSetTitleText(vodAsset.getVodDetails().getTitle(), vodAsset);
                } else if (vodAsset.getTitle() != null) {
                    titleText = Utils.parseAndSetTitleText(vodAsset.getTitle(), vodAsset);
                }
            } else if (mJumboAbsAsset instanceof CTVChannelItem) {
                CTVChannelItem channelItem = (CTVChannelItem) mJumboAbsAsset;
                titleText = channelItem.getName();
            }

            if(!TextUtils.isEmpty(titleText)){
                mJumboTitleTextView.setText(titleText);
            }

            // Only VOD assets set a category label; channel items keep the layout's text.
            if (mJumboAbsAsset instanceof CTVVodAsset) {
                if (mJumboAbsAsset.getAssetType() != null) {
                    mJumboCategoryTextView.setText(getJumboCategoryTitle(mJumboAbsAsset.getAssetType()));
                }
            }

            if (getView() != null) {
                // Example: category label "Movie" and title "X" give "Movie. X". With a null asset
                // type the description starts with ". ".
                getView().setContentDescription(getJumboCategoryTitle(mJumboAbsAsset.getAssetType()) + ". " + titleText);
            }
        }
    }

    private void initListeners(View view) {
        view.setOnClickListener(this);
    }

    //region ------------------- UI /  Helper methods ----------------------------------------

    /**
     * Returns the category title of the jumbo fragment for the given asset type.
     *
     * @param assetType - asset type
     * @return the category title, or an empty string if the type is null
     */
    private String getJumboCategoryTitle(CTVAssetType assetType) {
        // A null type gives an empty string, and types not listed get the default label.
        if (assetType == null) return "";

        switch (assetType) {
            case MOVIE:
                return App.getAppContext().getResources().getString(R.string.jumbo_asset_title_movie);
            case SERIES:
                return App.getAppContext().getResources().getString(R.string.jumbo_asset_title_series);
            case SEASON:
                return App.getAppContext().getResources().getString(R.string.jumbo_asset_title_season);
            case EPISODE:
                return App.getAppContext().getResources().getString(R.string.jumbo_asset_title_episode);
            default:
                return App.getAppContext().getResources().getString(R.string.jumbo_asset_title_default);
        }
    }

    //end of region ------------------- UI /  Helper methods ----------------------------------------

    private void bindView() {
        // Only VOD assets are refreshed; channel items keep the first render.
        if (mJumboAbsAsset instanceof CTVVodAsset) {
            CTVVodAsset vodAsset = (CTVVodAsset)mJumboAbsAsset;
            if(vodAsset.getId() != null){
                ArrayList<CTVVodAsset> vodAssets = new ArrayList<>();
                vodAssets.add(vodAsset);
                CTVAssetsManager assetsManager = new CTVAssetsManager();

                // keep the original asset type
                vodAssets.get(0).setAssetType(vodAsset.getAssetType());
                // keep the original vod tree id
                vodAssets.get(0).setVodTreeId(vodAsset.getVodTreeId());

                // The result arrives in onFetchDetailsForAssetComplete, since this fragment is
                // passed as the callback.
                assetsManager.fetchDetailsForAssets(vodAssets, this, true);
            } else {

                // Without an id, the fetch uses an id derived from the VOD tree id and sorts by
                // expiration date, descending. Only the first result is used.
                String enhIdFromVodTreeID = CTVDataUtils.getENHIdFromVodTreeID((CTVVodAsset) mJumboAbsAsset);

                mCTVFetchAssetsController = new CTVFetchAssetsController(enhIdFromVodTreeID, "EXPIRATION_DATE", "DESCENDING");
                // The response arrives in onSuccess or onError.
                mCTVFetchAssetsController.setListener(this).start();
            }
        }
    }

    @Override
    public void onSuccess(final CTVResponse<List<CTVVodAsset>> response) {
        // Ignores responses arriving after the fragment is detached, or when the current asset is
        // no longer a VOD asset.
        if (isAdded() && mJumboAbsAsset instanceof CTVVodAsset) {
            final CTVVodAsset jumboVodAsset = (CTVVodAsset) mJumboAbsAsset;
            if (response != null && response.getResponse() != null && response.getResponse().size() > 0) {

                // Only the first asset is used. Type, tree id and poster are copied from the asset
                // shown before.
                CTVVodAsset asset = response.getResponse().get(0);
                asset.setAssetType(jumboVodAsset.getAssetType());
                //add vod treeId to new asset
                asset.setVodTreeId(jumboVodAsset.getVodTreeId());
                // copy poster from the original asset
                asset.setPosterUrl(jumboVodAsset.getPosterUrl());

                mJumboAbsAsset = asset;
                // Re-renders image, title, category and content description from the replaced
                // asset.
                initViewContent();
            }
        }
    }

    /**
     * Errors leave the first render in place.
     */
    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // empty
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // After a successful fetch, this passes the detailed asset rather than the argument.
            mListener.onJumboFragmentClicked(mJumboAbsAsset);
        }
    }

    public interface JumboFragmentListener {
        void onJumboFragmentClicked(CTVAbsAsset absAsset);
    }

    @Override
    public void onFetchDetailsForAssetComplete(List<CTVVodAsset> response, Object params) {
        if (isAdded() && response != null && response.size() > 0) {
            CTVVodAsset asset = response.get(0);
            asset.setAssetType(mJumboAbsAsset.getAssetType());
            // copy poster from the original asset
            asset.setPosterUrl(mJumboAbsAsset.getPosterUrl());

            mJumboAbsAsset = asset;
            initViewContent();
        }
    }

    @Override
    public void onProvideAssistData(Activity activity, Bundle data) {
        // Only logs; no assist data is added.
        Log.d(TAG, "onProvideAssistData: ");
    }
}
