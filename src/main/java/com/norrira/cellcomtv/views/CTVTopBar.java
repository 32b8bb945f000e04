/*
 * Top bar built from ctv_top_bar, with a right menu button, a left button, a center title with an
 * icon, and a lock icon. Construction inflates the layout once, looks up the child views and wires
 * the two side buttons to TopBarListener. The public methods only change how these views look.
 * Drawer state swaps the menu icon and hides or shows the left button, and last-watched state
 * tints the left button. Callers set the title, the lock and the menu fade directly.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;

public class CTVTopBar extends RelativeLayout {

    public interface TopBarListener
    {
        void onTopBarRightButtonClicked();
        void onTopBarLeftButtonClicked();
    }

    private ImageView mRightTopBarButton;
    private ImageView mLeftTopBarButton;
    private CTVTextView mCenterTopBarTextView;
    private ImageView mCenterTopBarImageView;
    private ImageView mLockIcon;
    private TopBarListener mListener;
    /**
     * Guards init so the layout is inflated into this bar at most once, even if init runs again.
     */
    private boolean mIsInflated = false;
    private LinearLayout mTitleContainer;

    public void setListener(TopBarListener listener) {
        mListener = listener;
    }

    public CTVTopBar(Context context) {
        super(context);
        init();
    }

    public CTVTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTVTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!mIsInflated) {
            mIsInflated = true;
            // The layout is inflated with the application context, not the context passed to the
            // constructor.
            inflate(App.getAppContext(), R.layout.ctv_top_bar, this);
        }

        initView();
        initListeners();
    }

    private void initView() {
        mRightTopBarButton = (ImageView) findViewById(R.id.ctv_top_bar_right_button);
        mLeftTopBarButton = (ImageView) findViewById(R.id.ctv_top_bar_left_button);
        mCenterTopBarImageView = (ImageView) findViewById(R.id.ctv_top_bar_center_image);
        mCenterTopBarTextView = (CTVTextView) findViewById(R.id.ctv_top_bar_center_text_view);
        mLockIcon = (ImageView) findViewById(R.id.ctv_top_bar_center_lock_image);
        mTitleContainer = (LinearLayout) findViewById(R.id.top_bar_title_container);
    }

    private void initListeners() {
        mRightTopBarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener, or while the listener is null, are ignored.
                if (mListener != null) {
                    mListener.onTopBarRightButtonClicked();
                }
            }
        });

        mLeftTopBarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTopBarLeftButtonClicked();
                }
            }
        });
    }

    public void menuButtonToggleAppearance(boolean shouldHide) {

        if (shouldHide) {
            // Only alpha is animated, so the hidden button keeps its space in the layout and still
            // takes clicks.
            mRightTopBarButton.animate().alpha(0f);
        }
        else
        {
            mRightTopBarButton.animate().alpha(1f);
        }
    }

    public void drawerOpen() {
        mRightTopBarButton.setImageResource(R.drawable.menu_pink);
        // GONE takes the left button out of the layout while the drawer is open, and drawerClose
        // brings it back.
        mLeftTopBarButton.setVisibility(View.GONE);
    }


    public void drawerClose() {
        mRightTopBarButton.setImageResource(R.drawable.menu);
        mLeftTopBarButton.setVisibility(View.VISIBLE);
    }


    public void lastWatchedOpen() {
        mLeftTopBarButton.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.text_pink));
    }

    public void lastWatchedClose() {
        // ImageView.setColorFilter(int) builds a SRC_ATOP filter, and color 0 is fully
        // transparent, so the icon shows its own colors again.
        mLeftTopBarButton.setColorFilter(0);
    }

    /**
     * A null title is shown as empty. The container's content description is the norrira_tv
     * string, a space, then the title.
     */
    public void setTopBarTitle(String title, int imageRes) {
        if (title == null) {
            title = "";
        }
        mCenterTopBarTextView.setText(title);
        mCenterTopBarImageView.setImageResource(imageRes);
        mTitleContainer.setContentDescription(getContext().getString(R.string.norrira_tv) + " " + title);
    }

    public void showLockImage(boolean show)
    {
        if (show)
        {
            mLockIcon.setVisibility(VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden lock frees its space.
            mLockIcon.setVisibility(GONE);
        }
    }

    /**
     * Exposes the container whose content description setTopBarTitle sets.
     */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }
}
