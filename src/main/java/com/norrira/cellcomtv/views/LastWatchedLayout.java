/*
 * Row of the signed-in user's last-watched VOD assets. At construction it inflates
 * layout_last_watched and registers with the CTVPreferencesManager and CTVLastWatchedManager
 * singletons. Only when a session is logged in does it build a horizontal adapter over the list
 * cached in DataManager. refreshList asks CTVLastWatchedManager for a new list, and the answer
 * comes back through onLastWatchedComplete. That method hands the list to onGetLastWatched, which
 * updates both the DataManager cache and the adapter.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.adapters.VodHorizontalRowRecyclerAdapter;
import com.norrira.cellcomtv.data.DataManager;
import com.zenbezo.cellcomtvsdk.data.CTVLastWatchedManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of last-watched VOD assets. It takes its updates from CTVLastWatchedManager and CTVPreferencesManager
 * callbacks and forwards item clicks and failures to LastWatchListener.
 */
public class LastWatchedLayout extends RelativeLayout implements CTVPreferencesManager.onPreferencesComplete, VodHorizontalRowRecyclerAdapter.VodItemListener, CTVLastWatchedManager.ILastWatchedCallback {


    public interface LastWatchListener
    {
        void onVodItemClick(CTVVodAsset asset);
        void onGetPreferencesFailed();
    }

    private RecyclerView mHorizontalRecyclerView;
    private VodHorizontalRowRecyclerAdapter mLastWatchedAdapter;
    private LastWatchListener mListener;

    public void setListener(LastWatchListener mListener) {
        this.mListener = mListener;
    }

    public LastWatchedLayout(Context context) {
        this(context, null);
    }

    public LastWatchedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastWatchedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The order of these steps matters: initView needs the inflated RecyclerView, and
        // initViewContent needs the RecyclerView that initView found.
        inflate(App.getAppContext(), R.layout.layout_last_watched, this);
        initView();
        initListeners();
        initViewContent();
    }

    private void initView() {
        mHorizontalRecyclerView = (RecyclerView) findViewById(R.id.last_watched_horizontal_recycler_view);
    }

    private void initListeners() {
        // Registration is done only here, at construction, and onDetachedFromWindow undoes it.
        CTVPreferencesManager.getInstance().addPreferencesCallbacks(this);
        CTVLastWatchedManager.getInstance().addCallBack(this);
    }

    /**
     * The managers live for the whole process, so the layout leaves them when its screen goes.
     */
    @Override
    protected void onDetachedFromWindow() {
        CTVPreferencesManager.getInstance().removePreferencesCallbacks(this);
        CTVLastWatchedManager.getInstance().removeCallBack(this);
        super.onDetachedFromWindow();
    }

    private void  initViewContent()
    {
        // When no session is logged in, no layout manager or adapter is set, so later list updates
        // only reach the DataManager cache and the row shows nothing.
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            ArrayList<CTVVodAsset> mLastWatchedList = DataManager.getInstance().getLastWatchedList();
            mHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mLastWatchedAdapter = new VodHorizontalRowRecyclerAdapter(2);
            mLastWatchedAdapter.setListener(this);
            mLastWatchedAdapter.setData(mLastWatchedList);
            mHorizontalRecyclerView.setAdapter(mLastWatchedAdapter);
        }
    }

    public void refreshList()
    {
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            // While logged out, no request is made and no callback follows.
            CTVLastWatchedManager.getInstance().getLastWatched(false);
        }
    }


    @Override
    public void onGetLastWatched(List<CTVVodAsset> lastWatchedAssets) {
        // The cache is written before the adapter check, so DataManager stays current even when
        // this row has no adapter.
        DataManager.getInstance().setLastWatchedList(lastWatchedAssets);
        if (mLastWatchedAdapter !=null)
        {
            mLastWatchedAdapter.setData(lastWatchedAssets);
        }
    }

    /** refreshList's answer, from a worker thread (null when the preferences hold no list): shown on the main thread. */
    @Override
    public void onLastWatchedComplete(final List<CTVVodAsset> result) {
        post(new Runnable() {
            @Override
            public void run() {
                // A null result becomes an empty list, so neither the cache nor the adapter
                // receives null from this path.
                onGetLastWatched(result != null ? result : new ArrayList<CTVVodAsset>());
            }
        });
    }

    /** A preferences failure already reaches onGetPreferencesFailed from CTVPreferencesManager. */
    @Override
    public void onPreferencesFailed() {
    }

    @Override
    public void onGetFavoriteComplete(List<CTVVodAsset> favoriteAssets) {

    }

    @Override
    public void onGetPreferencesFailed(Throwable t) {
        if (mListener != null) {
            mListener.onGetPreferencesFailed();
        }
    }

    @Override
    public void onGetPreferencesComplete() {

    }

    /**
     * Left empty: this row acts only on the last-watched click below, not on general VOD item or
     * favorite taps.
     */
    @Override
    public void onVodItemClicked(CTVVodAsset asset, boolean isFavoriteClicked) {

    }

    /**
     * Passes the tapped asset to the host listener, and the tap is dropped when no listener is
     * set.
     */
    @Override
    public void onLastWatchedItemClicked(CTVVodAsset asset) {
        if (mListener !=null)
        {
            mListener.onVodItemClick(asset);
        }
    }
}
