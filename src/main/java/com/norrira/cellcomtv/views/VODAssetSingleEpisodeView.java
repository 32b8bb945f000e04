/*
 * Expandable detail row for one episode: a clickable main layout holding title, description and a
 * status icon, plus an expand button, both forwarding clicks to an OnSingleEpisodeListener.
 * Callers store data with setData, then call show, which fills the views from the asset and can
 * animate the row open; hide only sets it GONE. The status icon shows a lock image when the
 * episode is blocked, by flag or by a mobile-limit check on the asset. Otherwise it shows the
 * last-viewed image, visible only for the last watched asset.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

public class VODAssetSingleEpisodeView extends LinearLayout implements View.OnClickListener {

    private OnSingleEpisodeListener mListener;

    private CTVVodAsset mVodAsset;
    private CTVTextView mEpisodeTitle;
    private CTVTextView mEpisodeDescription;
    private ImageView mExpandButton;
    private LinearLayout mMainLayout;
    private ImageView mEpisodeWasWatched;
    private int mCurrentPositionInSeason;
	private String mTitleText;
	/**
	 * Set by init so the layout is inflated once per instance; never reset, and reported by
	 * isViewVisible.
	 */
	private boolean mIsInflated = false;
	private boolean mBlocked = false;
	
    public VODAssetSingleEpisodeView(Context context) {
        super(context);
        init();
    }

    public VODAssetSingleEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VODAssetSingleEpisodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VODAssetSingleEpisodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnSingleEpisodeButtonClickListener(OnSingleEpisodeListener listener) {
        mListener = listener;
    }

	public void setBlocked(boolean blocked){
		mBlocked = blocked;
	}
	
    public void init() {
    	// Guards against inflating the layout twice if init is called again; the view lookups and
    	// listeners below are still redone.
    	if(!mIsInflated) {
	    	mIsInflated = true;
	        inflate(App.getAppContext(), R.layout.vod_episode_description_view, this);
	        setOrientation(VERTICAL);
    	}
        initViews();
        initListeners();
    }

    public void initViews() {
        mMainLayout = (LinearLayout) findViewById(R.id.episode_main_layout);
        mEpisodeTitle = (CTVTextView) findViewById(R.id.episode_title);
        mEpisodeDescription = (CTVTextView) findViewById(R.id.episode_description);
        mExpandButton = (ImageView) findViewById(R.id.episode_expand_button);
        mEpisodeWasWatched = (ImageView) findViewById(R.id.episode_was_watched);

        // During construction no asset has been set yet, so content is filled later by show.
        if(mVodAsset != null){
            initViewsContent();
        }
    }

    public void initListeners() {
        mMainLayout.setOnClickListener(this);
        mExpandButton.setOnClickListener(this);
    }

    public void initViewsContent() {
    	
    	String description = VODAssetInfoUtils.getEpisodeDescriptionText(mVodAsset, false, true);
		// An empty description leaves whatever text the view already held from the layout or an
		// earlier call.
		if(!TextUtils.isEmpty(description)) {
			mEpisodeDescription.setText(description);
		}
		
		// A null title likewise keeps the previous text.
		if(mTitleText != null){
			mEpisodeTitle.setText(mTitleText);
		}

        if(CTVPreferencesManager.getInstance().isLastWatched(mVodAsset)){
            mEpisodeWasWatched.setVisibility(VISIBLE);
        }
        else{
            mEpisodeWasWatched.setVisibility(GONE);
        }
        
        // Blocked overrides the watched state: the lock shows even for an unwatched episode, while
        // an unblocked row keeps the visibility chosen above.
        if (isBlocked()) {
			mEpisodeWasWatched.setImageResource(R.drawable.locked_channel_lock);
			mEpisodeWasWatched.setVisibility(VISIBLE);
		}
		else {
			mEpisodeWasWatched.setImageResource(R.drawable.last_viewed);
		}
    }

    public void show() {
        show(true);
    }
    public void show(boolean animate) {
        setVisibility(VISIBLE);
        initViewsContent();

        // The row starts transparent and flattened with its pivot at the top, so it grows
        // downward; it is disabled until the animation's end action re-enables it.
        if(animate) {
            setAlpha(0);
            setScaleY(0);
            setPivotY(0);
            setEnabled(false);
            animate().alpha(1f).scaleY(1).withEndAction(
                    new Runnable() {
                        @Override
                        public void run() {
                            setEnabled(true);
                        }
                    }).start();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only stores the values; the views change when show or initViewsContent runs next.
     */
    public void setData(CTVVodAsset asset , String episodeTitleText) {
    	mVodAsset = asset;
        mTitleText = episodeTitleText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.episode_main_layout:
                if(mListener != null) {
                    // Passes the stored season position and the blocked state computed at click
                    // time.
                    mListener.onSingleEpisodeClicked(mVodAsset, mCurrentPositionInSeason, isBlocked());
                }
                break;
            case R.id.episode_expand_button:
                if(mListener != null) {
                    mListener.onExpandButtonClicked();
                }
                break;
        }
    }

	private boolean isBlocked() {
		// When mBlocked is true the asset check is skipped; otherwise mVodAsset must already be
		// set.
		return mBlocked  || mVodAsset.isMobileLimited(CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey());
	}
    
    public void setCurrentPositionInSeason(int currentPositionInSeason){
        mCurrentPositionInSeason = currentPositionInSeason;
    }

    public int getCurrentPositionInSeason(){
        return mCurrentPositionInSeason;
    }

    /**
     * Reports whether the layout was inflated, which is true right after construction, not whether
     * the row is shown.
     */
    public boolean isViewVisible(){
    	return mIsInflated;
    }

    /**
     * Unlike setData, updates the title on screen immediately and keeps it for later content
     * refreshes.
     */
    public void updateEpisodeTitle(String episodeTitle){
        mTitleText = episodeTitle;
        mEpisodeTitle.setText(mTitleText);
    }

    public interface OnSingleEpisodeListener {
        void onSingleEpisodeClicked(CTVVodAsset asset,int position, boolean isLocked);
        void onExpandButtonClicked();
    }
}
