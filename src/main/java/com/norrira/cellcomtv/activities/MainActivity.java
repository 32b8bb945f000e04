/*
 * Hosts the main screen: a top bar, a side navigation drawer, a last-watched panel that slides
 * down, and one fragment container whose content changes as the user navigates. The drawer lists
 * Home, Recordings and Channels, then one entry per top-level VOD category, then Settings and,
 * when logged in, Exit. A drawer tap goes through onCategoryItemClicked into loadFragment. That
 * method updates the adapter's selected position and the top bar, closes any open panel, then
 * posts a fragment replace to the handler. The startPlay overloads run login, connectivity,
 * location, mobile-light, Wi-Fi-only and parental-control checks before starting PlayerActivity
 * for a result. Most alert dialogs share the tag "GeneralAlertDialog" and appear only when no
 * dialog with that tag is already showing.
 */
package com.norrira.cellcomtv.activities;

import android.animation.Animator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.adapters.NavigationDrawerCategoryRecyclerAdapter;
import com.norrira.cellcomtv.cache.ConnectionDataManager;
import com.norrira.cellcomtv.data.DataManager;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.AbsBaseFragment;
import com.norrira.cellcomtv.fragments.CategoryListFragment;
import com.norrira.cellcomtv.fragments.ChannelsFragment;
import com.norrira.cellcomtv.fragments.HomeFragment;
import com.norrira.cellcomtv.fragments.NPVRFragment;
import com.norrira.cellcomtv.fragments.SettingsFragment;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.fragments.menu.NavigationMenuItem;
import com.norrira.cellcomtv.models.SeasonAssetWithEpisodesAssets;
import com.norrira.cellcomtv.utils.AccessibilityUtils;
import com.norrira.cellcomtv.utils.Consts;
import com.norrira.cellcomtv.utils.ParentalControlUtils;
import com.norrira.cellcomtv.utils.Utils;
import com.norrira.cellcomtv.utils.VODAssetInfoUtils;
import com.norrira.cellcomtv.views.CTVTopBar;
import com.norrira.cellcomtv.views.LastWatchedLayout;
import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.responses.CTVAddMobileLightDeviceResponse;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for adapter clicks, top-bar buttons, drawer events, last-watched
 * clicks, connectivity changes and both logout callbacks.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerCategoryRecyclerAdapter.CategoryItemListener, CTVTopBar.TopBarListener, View.OnClickListener, DrawerLayout.DrawerListener, LastWatchedLayout.LastWatchListener, CTVConnectivityManager.OnConnectivityChanged, GeneralAlertDialog.LogoutCallback, CTVSessionManager.LogoutCallback {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentType and onRestoreInstanceState
     * reads it back.
     */
    public final static String CURRENT_NAVIGATION_ITEM = "current_navigation_item";
    private static final String TAG = "MainActivity";
    private CTVTopBar mCTVTopBar;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mNavigationRecyclerView;
    private LastWatchedLayout mLastWatchedLayout;
    private NavigationDrawerCategoryRecyclerAdapter mNavigationAdapter;
    /**
     * Section now shown in the container. onBackPressed uses it to choose between returning to
     * Home and leaving the activity.
     */
    private NavigationMenuItem.TopBarSelectedType mCurrentType;
    private NavigationView mNavigationView;
    /**
     * True while the last-watched panel is slid into view. Only toggleLastWatch writes it, and
     * several methods read it to decide whether a panel must be closed.
     */
    private boolean isLastWatchedOpen = false;
    /**
     * Dim layer shown behind open panels. Its alpha animates to 0.5 when a panel opens and to 0
     * when panels close.
     */
    private FrameLayout mMainFadeOverlay;
    /**
     * Shows both overlay views when an animation starts and hides them when it ends. It is
     * attached only to the fade-out in closeDrawers. The fade-in calls pass null so that this end
     * callback does not hide the overlay right after it appears.
     */
    private Animator.AnimatorListener mFadeOverlayAnimatorListener;
    /**
     * Tap-catching layer over the dimmed area. Its width is set per open mode so that taps reach
     * it only outside the drawer.
     */
    private FrameLayout mMainFadeOverlayClickLayout;
    /**
     * Created in onCreate before any loadFragment call, because loadFragment posts to it.
     */
    private Handler mHandler;
    /**
     * Fragment switch most recently posted by loadFragment. Each call replaces it.
     */
    private Runnable mPendingRunnable;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Moves accessibility focus to the top-bar title. onCreate posts it with a 100 ms delay and
     * loadFragment with a 1000 ms delay.
     */
    private Runnable mCTVTopBarRunnable = new Runnable() {
        @Override
        public void run() {
            AccessibilityUtils.requestFocus(MainActivity.this, mCTVTopBar.getTitleContainer());
        }
    };

    /**
     * Returns true when the data manager holds no VOD category tree, which setCategories reads to
     * build the menu. In that case it closes every activity of the task, starts SplashActivity in
     * a new task and ends the process with System.exit(0). Otherwise it returns false.
     */
    private boolean checkForReset() {

        if (CTVDataManager.getInstance().getVodCategoryTree() == null) {
            finishAffinity();
            Intent mStartActivity = new Intent(this, SplashActivity.class);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);

            System.exit(0);
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, so a missing tree never reaches the layout or menu
        // setup below.
        if (checkForReset())
            return;

        // Orientation is requested before super.onCreate and setContentView: sensor landscape on
        // tablets, portrait on phones.
        if (getResources().getBoolean(R.bool.is_tablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The handler is created on the main thread, so the fragment transactions posted through
        // it run there.
        mHandler = new Handler();
        // Order matters: initView looks up the views that initViewContent fills and initListeners
        // wires.
        initView();
        initViewContent();
        initListeners();
        // Only a fresh start adds HomeFragment and selects position 0. On recreation the
        // FragmentManager restores the shown fragment and onRestoreInstanceState restores
        // mCurrentType.
        if (savedInstanceState == null) {
            mCurrentType = NavigationMenuItem.TopBarSelectedType.HOME;
            mNavigationAdapter.setCurrentPosition(0);
            mCTVTopBar.setTopBarTitle(null, R.drawable.logo_header);
            mCTVTopBar.showLockImage(false);

            AbsBaseFragment homeFragment = HomeFragment.newInstance();
            // add is used rather than replace because the container is empty on a fresh start.
            if (homeFragment != null)
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                        .add(R.id.main_fragment_container, homeFragment, homeFragment.TAG).commit();
            NorriraTvSDK.getMainHandler().postDelayed(mCTVTopBarRunnable, 100);
        }
    }

    /**
     * Target of back navigation. The first menu item is always Home, because setCategories adds it
     * first. notifyData is true so the drawer highlight redraws even though no drawer tap
     * happened.
     */
    private void loadHomeFragment() {
        ArrayList<NavigationMenuItem> items = mNavigationAdapter.getNavigationMenuItems();
        if (items != null && !items.isEmpty())
            loadFragment(items.get(0), 0, null, true);
    }

    /**
     * Looks up the views and sizes the drawer: a third of the screen width on tablets, the full
     * width on phones.
     */
    private void initView() {
        mCTVTopBar = (CTVTopBar) findViewById(R.id.main_top_bar);
        mLastWatchedLayout = (LastWatchedLayout) findViewById(R.id.last_watched_layout);
        mMainFadeOverlay = (FrameLayout) findViewById(R.id.main_fade_overlay);
        mMainFadeOverlayClickLayout = (FrameLayout) findViewById(R.id.main_fade_overlay_click_layout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // The scrim is transparent because mMainFadeOverlay does the dimming instead.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locked closed, so swipe gestures cannot open the drawer. It opens only through
        // openDrawer, called from openNavDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNavigationView = (NavigationView) findViewById(R.id.main_nav_view);
        DrawerLayout.LayoutParams navParams = (DrawerLayout.LayoutParams) mNavigationView.getLayoutParams();
        if (getResources().getBoolean(R.bool.is_tablet))
            navParams.width = Utils.getScreenWidth() / 3;
        else
            navParams.width = Utils.getScreenWidth();
        mNavigationView.setLayoutParams(navParams);
        mLastWatchedLayout.setListener(this);

        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.nav_recycler_view);
        mCTVTopBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }

            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });

    }

    private void initViewContent() {
        // The menu list is built only here. Login state at creation therefore decides whether the
        // Exit entry appears.
        mNavigationAdapter = new NavigationDrawerCategoryRecyclerAdapter();
        mNavigationAdapter.setData(setCategories());
        mNavigationAdapter.setListener(this);
        // The layout manager uses the application context rather than this activity.
        mLinearLayoutManager = new LinearLayoutManager(App
                .getAppContext());
        mNavigationRecyclerView.setLayoutManager(mLinearLayoutManager);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);
    }

    private void initListeners() {
        mCTVTopBar.setListener(this);
        mDrawerLayout.addDrawerListener(this);
        // Keeps the overlay views visible during a fade and removes both from layout once the
        // fade-out ends.
        mFadeOverlayAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mMainFadeOverlay.setVisibility(View.VISIBLE);
                mMainFadeOverlayClickLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMainFadeOverlay.setVisibility(View.GONE);
                mMainFadeOverlayClickLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // Taps on the click layout reach onClick, which closes any open panel.
        mMainFadeOverlayClickLayout.setOnClickListener(this);
    }

    /**
     * Builds the list in a fixed order: Home at index 0, Recordings, Channels, then one entry per
     * category in tree order, then Settings and, only when logged in, Exit. With two categories,
     * for example, Settings sits at index 5 and Exit at index 6. These indices are the adapter
     * positions used by loadFragment.
     */
    private ArrayList<NavigationMenuItem> setCategories() {

        ArrayList<NavigationMenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new NavigationMenuItem(R.string.nav_home, R.drawable.home, NavigationMenuItem.TopBarSelectedType.HOME, null));

        // When the preferences flag asks for it, the Recordings label gets an icon character
        // appended after a space.
        String text = CTVPreferencesManager.getInstance().shouldAddNewIconToNPVR() ? getResources().getString(R.string.nav_recordings) + " " + Utils.convertUnicodeToIcon("cnf") : getResources().getString(R.string.nav_recordings);
        menuItemList.add(new NavigationMenuItem(text, R.drawable.record, NavigationMenuItem.TopBarSelectedType.NPVR, "recordings"));

        menuItemList.add(new NavigationMenuItem(R.string.nav_channels, R.drawable.ic_live, NavigationMenuItem.TopBarSelectedType.CHANNELS, "channels"));

        List<CTVCategoryItem> categoryItems = CTVDataManager.getInstance().getVodCategoryTree().getCategories();
        if (CTVDataManager.getInstance().getVodCategoryTree() != null && categoryItems != null) {

            for (int i = 0; i < categoryItems.size(); i++) {
                CTVCategoryItem item = categoryItems.get(i);
                // Category entries keep the category object and its id. The id feeds
                // CTVDataUtils.isMenuItemBlocked, and the object is passed to
                // CategoryListFragment.
                NavigationMenuItem navigationMenuItem = new NavigationMenuItem(item.getTitle(), 0, categoryItems.get(i), NavigationMenuItem.TopBarSelectedType.TOP_LEVEL_CATEGORY, item.getId());
                // The blocked flag comes from the category's mobile-limited state. setTopBarTitle
                // uses it to decide whether to show the lock image.
                navigationMenuItem.setBlocked(item.isMobileLimited());
                menuItemList.add(navigationMenuItem);
            }
        }

        menuItemList.add(new NavigationMenuItem(R.string.nav_settings, R.drawable.settings, NavigationMenuItem.TopBarSelectedType.SETTINGS));
        if (CTVSessionManager.getInstance().isLoggedIn()) {
            menuItemList.add(new NavigationMenuItem(R.string.nav_exit, R.drawable.ic_exit_object, NavigationMenuItem.TopBarSelectedType.LOGOUT));
        }
        return menuItemList;
    }

    /**
     * Selects position in the adapter and redraws it when notifyData is true. It then schedules
     * title focus, sets mCurrentType, updates the title (except for LOGOUT) and closes panels. The
     * fragment swap itself is posted, so it runs after the current callback returns. Callers
     * outside the drawer pass notifyData true.
     */
    private void loadFragment(final NavigationMenuItem menuItem, final int position, final CTVCategoryItem subCategory, boolean notifyData) {
        if (mNavigationAdapter != null) {
            mNavigationAdapter.setCurrentPosition(position);
            if (notifyData)
                mNavigationAdapter.notifyDataSetChanged();
        }

        NorriraTvSDK.getMainHandler().postDelayed(mCTVTopBarRunnable, 1000);

        mCurrentType = menuItem.getType();
        // A LOGOUT item keeps the previous title. getSelectedCategoryFragment also returns null
        // for it, so no fragment is committed.
        if (mCurrentType != NavigationMenuItem.TopBarSelectedType.LOGOUT) {
            setTopBarTitle(menuItem);
        }
        closeDrawers();

        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The isDestroyed check skips the transaction when the activity has been torn down
                // before the posted task runs.
                if (!isDestroyed()) {
                    AbsBaseFragment frag = getSelectedCategoryFragment(menuItem, subCategory);
                    if (frag != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
                        // replace tags the fragment with its TAG, so the previous fragment in the
                        // container is removed.
                        transaction.replace(R.id.main_fragment_container, frag, frag.TAG);
                        transaction.commit();
                    }
                }
            }
        };
        mHandler.post(mPendingRunnable);
    }

    private void loadFragment(final NavigationMenuItem menuItem, final int position, boolean notifyData) {
        loadFragment(menuItem, position, null, notifyData);
    }

    private void loadFragment(final NavigationMenuItem menuItem, final int position) {
        loadFragment(menuItem, position, null, false);
    }

    /**
     * Maps the menu type to a new fragment. Types not listed, such as LOGOUT, give null. The
     * blocked flag comes from the item id and the configured block key, and only Channels and
     * category fragments receive it.
     */
    private AbsBaseFragment getSelectedCategoryFragment(NavigationMenuItem currentItem, CTVCategoryItem subCategory) {
        boolean isMenuItemBlocked = CTVDataUtils.isMenuItemBlocked(currentItem.getId(), CTVCustomConfigsManager.getInstance().getBlockMobileLightKey());
        switch (currentItem.getType()) {
            case HOME:
                return HomeFragment.newInstance();
            case CHANNELS:
                return ChannelsFragment.newInstance(isMenuItemBlocked);
            case NPVR:
                return NPVRFragment.newInstance();
            case TOP_LEVEL_CATEGORY:
                return CategoryListFragment.newInstance(currentItem.getCTVCategoryItem(), subCategory, isMenuItemBlocked);
            case SETTINGS:
                return SettingsFragment.newInstance();
        }
        return null;
    }

    /**
     * Home shows the header logo with no text and no lock. Every other section shows its text with
     * the circle logo. The lock appears when a mobile-light session meets a blocked item, or when
     * the id matches the block key. Focus then moves to the top bar.
     */
    private void setTopBarTitle(final NavigationMenuItem menuItem) {
        if (menuItem.getType() == NavigationMenuItem.TopBarSelectedType.HOME) {
            mCTVTopBar.setTopBarTitle(null, R.drawable.logo_header);
            mCTVTopBar.showLockImage(false);
        } else {
            mCTVTopBar.setTopBarTitle(menuItem.getText(), R.drawable.logo_circle);
            boolean shouldShowLockImage = (CTVSessionManager.getInstance().isMobileLight() && menuItem.isBlocked()) || CTVDataUtils.isMenuItemBlocked(menuItem.getId(), CTVCustomConfigsManager.getInstance().getBlockMobileLightKey());
            mCTVTopBar.showLockImage(shouldShowLockImage);
        }
        mCTVTopBar.requestFocus();
    }

    @Override
    public void onCategoryItemClicked(NavigationMenuItem menuItem, int position, final boolean isMenuItemBlocked) {

        // The connectivity dialog does not stop the tap; the code below still runs.
        if (!CTVConnectivityManager.getInstance().isConnectionAvailable())
            showConnectivityIssueDialog();

        // Tapping the entry that is already selected only closes the drawer.
        if (mNavigationAdapter.getCurrentPosition() != position) {

            // Logout asks for confirmation and leaves the selection and current fragment
            // unchanged.
            if (menuItem.getType() == NavigationMenuItem.TopBarSelectedType.LOGOUT) {
                showLogoutDialog();
                return;
            }

            // Settings and Recordings need a session: a logged-out tap opens LoginActivity and
            // closes the drawer instead of navigating.
            if ((menuItem.getType() == NavigationMenuItem.TopBarSelectedType.SETTINGS || menuItem.getType() == NavigationMenuItem.TopBarSelectedType.NPVR) && !CTVSessionManager.getInstance().isLoggedIn()) {
                startLogin();
                closeDrawers();
            } else {

                // The blocked flag stops navigation only for Recordings. Other blocked entries
                // still load and pass the flag on through getSelectedCategoryFragment.
                if (isMenuItemBlocked && menuItem.getType() == NavigationMenuItem.TopBarSelectedType.NPVR) {
                    showMobileLightBlockDialog();
                    return;
                }

                loadFragment(menuItem, position);
            }
        } else {
            closeDrawers();
        }
    }

    /**
     * Slides the last-watched panel up, fades the overlay to 0 and resets the top-bar icons. The
     * click layout is widened to the full screen for the next opening of the last-watched panel.
     * The DrawerLayout closes 250 ms later, and the isFinishing check skips that step if the
     * activity is ending.
     */
    private void closeDrawers() {
        startEntranceLastWatch(false);
        mMainFadeOverlay.animate().alpha(0.0f).setListener(mFadeOverlayAnimatorListener);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainFadeOverlayClickLayout.getLayoutParams();
        params.width = Utils.getScreenWidth();
        mMainFadeOverlayClickLayout.setLayoutParams(params);
        mCTVTopBar.lastWatchedClose();
        mCTVTopBar.drawerClose();
        NorriraTvSDK.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && mDrawerLayout != null)
                    mDrawerLayout.closeDrawers();
            }
        }, 250);
    }

    /**
     * Closes the last-watched panel, then shows and dims the overlay and opens the drawer from the
     * start edge. On tablets the click layout covers the area beside the drawer. With a 1000 px
     * screen, for example, the drawer is 333 px wide and the click layout is 333 * 2 = 666 px. On
     * phones the drawer fills the screen, so the click layout gets width 0.
     */
    private void openNavDrawer() {
        startEntranceLastWatch(false);
        mMainFadeOverlay.setVisibility(View.VISIBLE);
        mMainFadeOverlayClickLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainFadeOverlayClickLayout.getLayoutParams();
        if (getResources().getBoolean(R.bool.is_tablet))
            params.width = (Utils.getScreenWidth() / 3) * 2;
        else
            params.width = 0;
        mMainFadeOverlayClickLayout.setLayoutParams(params);
        mMainFadeOverlay.animate().alpha(0.5f).setListener(null);
        mDrawerLayout.openDrawer(Gravity.START);
        mCTVTopBar.drawerOpen();
    }

    /**
     * true refreshes the list and slides the panel in, false slides it out. Each branch does
     * nothing when the panel is already in the requested state.
     */
    private void startEntranceLastWatch(boolean doEntrance) {
        if (doEntrance) {
            if (!isLastWatchedOpen && mLastWatchedLayout != null) {
                mLastWatchedLayout.refreshList();
                toggleLastWatch(true);
            }
        } else {
            if (isLastWatchedOpen) {
                toggleLastWatch(false);
            }
        }
    }

    /**
     * translationY 0 shows the panel at its layout position. Minus its own height moves it fully
     * above that position, for example -400 for a 400 px tall panel.
     */
    private void toggleLastWatch(boolean toOpen) {
        isLastWatchedOpen = toOpen;
        mLastWatchedLayout.animate()
                .translationY(toOpen ? 0 : -mLastWatchedLayout.getHeight());
    }

    /**
     * Opens the last-watched panel and dims behind it. No listener is attached, so the overlay
     * stays visible after the fade-in.
     */
    private void openLastWatchedDrawer() {
        startEntranceLastWatch(true);
        mCTVTopBar.lastWatchedOpen();
        mMainFadeOverlay.setVisibility(View.VISIBLE);
        mMainFadeOverlayClickLayout.setVisibility(View.VISIBLE);
        mMainFadeOverlay.animate().alpha(0.5f).setListener(null);
    }

    /**
     * Lets a VOD details dialog switch the top-bar menu button's look while it is open.
     */
    public void openVodDetailsDialog(boolean isOpened) {
        mCTVTopBar.menuButtonToggleAppearance(isOpened);
    }

    /**
     * Back first closes an open drawer or panel. Otherwise it returns to Home, and it leaves the
     * activity only when Home is already shown.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START) || isLastWatchedOpen) {
            closeDrawers();
        } else {
            if (mCurrentType != NavigationMenuItem.TopBarSelectedType.HOME)
                loadHomeFragment();
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onTopBarRightButtonClicked() {
        // The right top-bar button toggles the navigation drawer.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                closeDrawers();
            } else {
                openNavDrawer();
            }
        }
    }

    @Override
    public void onTopBarLeftButtonClicked() {
        // The left top-bar button checks connectivity, then login, and only then toggles the
        // last-watched panel.
        if (mLastWatchedLayout != null) {
            if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
                showConnectivityIssueDialog();
            } else if (!CTVSessionManager.getInstance().isLoggedIn()) {
                startLogin();
            } else {
                if (isLastWatchedOpen) {
                    closeDrawers();
                } else {
                    openLastWatchedDrawer();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the fade-overlay click layout is registered with this listener.
        if (v.getId() == R.id.main_fade_overlay_click_layout)
            closeDrawers();
    }

    public void startLogin() {
        Intent mLoginActivity = new Intent(this, LoginActivity.class);
        startActivity(mLoginActivity);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (mNavigationAdapter != null)
            mNavigationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Returns true after showing the NO_WIFI_ON_PLAYBACK dialog when the Wi-Fi-only setting is on
     * and Wi-Fi is not connected. Unlike most dialogs here, it is shown without checking for an
     * existing tagged dialog.
     */
    private boolean checkWifiOnly() {
        if (ConnectionDataManager.getInstance().isWifiOnly() && !CTVConnectivityManager.getInstance().isWifiConnected()) {
            GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(ErrorType.NO_WIFI_ON_PLAYBACK);
            dialog.show(getFragmentManager(), "GeneralAlertDialog");
            return true;
        }

        return false;
    }

    /**
     * Starts playback with no checks. Every player launch uses request code REQUEST_CODE_PLAYER_ACTIVITY, so
     * onActivityResult handles the errors of all of them.
     */
    public void startPlay(CTVVodAsset asset, boolean isTrailer) {
        Intent startPlayIntent = new Intent(this, PlayerActivity.class);
        startPlayIntent.putExtra("extra_vod_asset", asset);
        if (isTrailer)
            startPlayIntent.putExtra("extra_is_trailer", true);
        startActivityForResult(startPlayIntent, Consts.REQUEST_CODE_PLAYER_ACTIVITY);
    }

    /**
     * Runs the checks in order: login, connectivity, location. Only when checkPc is true does it
     * go on to mobile-light, Wi-Fi-only and parental rating. With checkPc false the Wi-Fi-only
     * check is skipped as well. A successful parental PIN calls the two-argument overload
     * directly, so the checks are not repeated.
     */
    public void startPlay(CTVVodAsset ctvVodAsset, boolean isTrailer, boolean checkPc, final boolean isMobileLightBlocked) {

        if (checkIsLoggedIn())
            return;

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            showConnectivityIssueDialog();
            return;
        }

        if (shouldBlockUserOnBoard()) {
            displayErrorDialog(null, ErrorType.COUNTRY_ERROR);
            return;
        }

        if (checkPc) {
            if (isMobileLightBlocked) {
                showMobileLightBlockDialog();
                return;
            }

            if (checkWifiOnly())
                return;


            if (!ParentalControlUtils.checkParentalControlRating(ctvVodAsset)) {

                // If another tagged dialog is already showing, the method returns without playing
                // and without asking for the PIN.
                if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null) {
                    GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(VODAssetInfoUtils.getRatingString(ctvVodAsset));
                    dialog.setListener(new GeneralAlertDialog.ParentalControlCallback() {
                        @Override
                        public void onParentalControlFinished(boolean success) {
                            if (success)
                                startPlay(ctvVodAsset, isTrailer);
                        }
                    });
                    dialog.show(getFragmentManager(), "GeneralAlertDialog");
                }
                return;
            }
        }
        startPlay(ctvVodAsset, isTrailer);
    }

    /**
     * The season data travels through DataManager, not the intent; the intent carries only a flag
     * and playAll. It must therefore be stored before the activity starts.
     */
    public void startPlay(SeasonAssetWithEpisodesAssets assets, boolean playAll, boolean isUpcoming) {
        DataManager.getInstance().setSeasonAssetWithEpisodesAssets(assets, isUpcoming);
        Intent startPlayIntent = new Intent(this, PlayerActivity.class);
        startPlayIntent.putExtra("extra_season_asset_with_episodes_assets", true);
        startPlayIntent.putExtra("extra_season_play_all_episodes", playAll);
        startActivityForResult(startPlayIntent, Consts.REQUEST_CODE_PLAYER_ACTIVITY);
    }

    /**
     * Runs login, connectivity and location checks first. Only when checkMobileLight is true does
     * it go on to mobile-light blocking, Wi-Fi-only and, when checkPc is also true, the parental
     * rating of the current episode. A blocked flag or a current episode limited by the studio key
     * shows the mobile-light dialog.
     */
    public void startPlay(SeasonAssetWithEpisodesAssets seasonAssetWithEpisodesAssets, final boolean playAll, boolean isUpcoming, boolean checkPc, final boolean checkMobileLight, final boolean isMobileLightBlocked) {

        if (checkIsLoggedIn())
            return;

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            showConnectivityIssueDialog();
            return;
        }

        if (shouldBlockUserOnBoard()) {
            displayErrorDialog(null, ErrorType.COUNTRY_ERROR);
            return;
        }

        if (checkMobileLight) {
            if (isMobileLightBlocked || seasonAssetWithEpisodesAssets.getCurrentEpisode().isMobileLimited(CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey())) {
                showMobileLightBlockDialog();
                return;
            }

            if (checkWifiOnly())
                return;

            if (checkPc && seasonAssetWithEpisodesAssets != null && !ParentalControlUtils.checkParentalControlRating(seasonAssetWithEpisodesAssets.getCurrentEpisode())) {

                if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null) {
                    GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(VODAssetInfoUtils.getRatingString(seasonAssetWithEpisodesAssets.getCurrentEpisode()));
                    dialog.setListener(new GeneralAlertDialog.ParentalControlCallback() {
                        @Override
                        public void onParentalControlFinished(boolean success) {
                            if (success) {
                                // After a correct PIN, this overload starts playback with no
                                // further checks.
                                startPlay(seasonAssetWithEpisodesAssets, playAll, isUpcoming);
                            }
                        }
                    });
                    dialog.show(getFragmentManager(), "GeneralAlertDialog");
                }
                return;
            }
        }
        startPlay(seasonAssetWithEpisodesAssets, playAll, isUpcoming);
    }

    /**
     * True blocks playback: it needs both no Wi-Fi connection and a false result from
     * CTVDataUtils.isInIsrael. While on Wi-Fi this check never blocks.
     */
    private boolean shouldBlockUserOnBoard() {
        return !CTVConnectivityManager.getInstance().isWifiConnected() && !CTVDataUtils.isInIsrael(this);
    }

    /**
     * Runs login, connectivity and location checks first. For subscribed-channel instances it then
     * checks mobile-light blocking before subscription state. Other channel types skip both.
     * Wi-Fi-only applies to every channel. After a correct PIN the method calls itself with
     * checkPc false, so all other checks run again.
     */
    public void startPlay(CTVAbsChannel channel, boolean checkPc, final boolean isBlockedOnMobileLight) {

        if (checkIsLoggedIn())
            return;

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            showConnectivityIssueDialog();
            return;
        }

        if (shouldBlockUserOnBoard()) {
            displayErrorDialog(null, ErrorType.COUNTRY_ERROR);
            return;
        }

        if (channel instanceof CTVSubscribedChannel) {
            CTVSubscribedChannel mSubscribedChannel = (CTVSubscribedChannel) channel;
            if (isBlockedOnMobileLight) {
                showMobileLightBlockDialog();
                return;
            } else if (!mSubscribedChannel.getChannel().isSubscribed()) {
                showUnsubscribeDialog();
                return;
            }
        }

        if (checkWifiOnly())
            return;

        if (checkPc && !ParentalControlUtils.checkParentalControlRating(channel)) {

            if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null) {
                GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(VODAssetInfoUtils.getRatingString(channel));
                dialog.setListener(new GeneralAlertDialog.ParentalControlCallback() {
                    @Override
                    public void onParentalControlFinished(boolean success) {
                        if (success)
                            startPlay(channel, false, isBlockedOnMobileLight);
                    }
                });
                dialog.show(getFragmentManager(), "GeneralAlertDialog");
            }
            return;
        }

        Intent startPlayIntent = new Intent(this, PlayerActivity.class);
        startPlayIntent.putExtra("extra_channel", channel);
        startActivityForResult(startPlayIntent, Consts.REQUEST_CODE_PLAYER_ACTIVITY);
    }

    public void startPlay(final CTVRecording recording, boolean checkPc) {

        // A null or failed recording is ignored silently, before any dialog or login prompt.
        if (recording == null || recording.isRecrordingFailed())
            return;

        if (checkIsLoggedIn())
            return;

        if (!CTVConnectivityManager.getInstance().isConnectionAvailable()) {
            showConnectivityIssueDialog();
            return;
        }

        if (shouldBlockUserOnBoard()) {
            displayErrorDialog(null, ErrorType.COUNTRY_ERROR);
            return;
        }

        if (checkWifiOnly())
            return;

        // A successful PIN re-enters with checkPc false, repeating the login, connectivity,
        // location and Wi-Fi checks but not the rating.
        if (checkPc && !ParentalControlUtils.checkParentalControlRating(recording)) {

            if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null) {
                GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(VODAssetInfoUtils.getRatingString(recording));
                dialog.setListener(new GeneralAlertDialog.ParentalControlCallback() {
                    @Override
                    public void onParentalControlFinished(boolean success) {
                        if (success) {
                            startPlay(recording, false);
                        }
                    }
                });
                dialog.show(getFragmentManager(), "GeneralAlertDialog");
            }
            return;
        }

        Intent startPlayIntent = new Intent(this, PlayerActivity.class);
        startPlayIntent.putExtra("extra_recording", recording);
        startActivityForResult(startPlayIntent, Consts.REQUEST_CODE_PLAYER_ACTIVITY);
    }

    /**
     * Returns true when no session exists, after opening LoginActivity. Callers treat true as a
     * reason to stop.
     */
    public boolean checkIsLoggedIn() {
        if (!CTVSessionManager.getInstance().isLoggedIn()) {
            startLogin();
            return true;
        }

        return false;
    }

    private void showUnsubscribeDialog() {
        GeneralAlertDialog dialog = GeneralAlertDialog.newInstance(ErrorType.PREMIUM_CONTENT);
        dialog.show(getFragmentManager(), "GeneralAlertDialog");
    }

    @Override
    public void onVodItemClick(final CTVVodAsset vodItem) {
        // Last-watched items always go through the full checks, with the block flag taken from the
        // studio block key.
        startPlay(vodItem, false, true, vodItem.isMobileLimited(CTVCustomConfigsManager.getInstance().getBlockStudioFromMobileLightKey()));
    }

    @Override
    public void onGetPreferencesFailed() {

        // Showing a dialog after the state is saved throws IllegalStateException. It is caught
        // here so a late preferences failure does not crash the activity.
        try {
            GeneralAlertDialog fragment = (GeneralAlertDialog) getFragmentManager().findFragmentByTag("GeneralAlertDialog");
            if (fragment == null)
                GeneralAlertDialog.newInstance(ErrorType.PREFERENCES_ERROR, true).show(getFragmentManager(), "GeneralAlertDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so connectivity changes reach
        // the activity only while it is in the foreground.
        CTVConnectivityManager.getInstance().addOnConnectivityChangedListener(this);
        if (mLastWatchedLayout != null)
            mLastWatchedLayout.refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CTVConnectivityManager.getInstance().removeOnConnectivityChangedListener(this);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            showConnectivityIssueDialog();
        } else {
            GeneralAlertDialog fragment = (GeneralAlertDialog) getFragmentManager().findFragmentByTag("GeneralAlertDialog");
            // On reconnect only a connectivity dialog is dismissed; other tagged dialogs stay.
            if (fragment != null && fragment.getErrorType() == ErrorType.CONNECTIVITY)
                fragment.dismiss();
        }
    }

    public void showConnectivityIssueDialog() {
        if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null)
            GeneralAlertDialog.newInstance(ErrorType.CONNECTIVITY).show(getFragmentManager(), "GeneralAlertDialog");
    }

    public void showMobileLightBlockDialog() {
        if (getFragmentManager().findFragmentByTag("GeneralAlertDialog") == null)
            GeneralAlertDialog.newInstance(ErrorType.PERMISSION_IS_MANDATORY_MOBILE_LIGHT, true).show(getFragmentManager(), "GeneralAlertDialog");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing before super discards anything already in the bundle. super then writes its own
        // state, and mCurrentType is added after it.
        outState.clear();
        super.onSaveInstanceState(outState);
        outState.putSerializable(CURRENT_NAVIGATION_ITEM, mCurrentType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentType = (NavigationMenuItem.TopBarSelectedType) savedInstanceState.getSerializable(CURRENT_NAVIGATION_ITEM);
    }

    /**
     * Picks the first menu entry whose category id MainItem's id contains, and loads it with
     * currentCategory as the sub-category to open. Entries without a category are skipped, and
     * nothing happens if no entry matches.
     */
    public void onVodRowTitleClicked(CTVCategoryItem MainItem, CTVCategoryItem currentCategory) {

        ArrayList<NavigationMenuItem> menuItems = mNavigationAdapter.getNavigationMenuItems();

        for (int i = 0; i < menuItems.size(); i++) {
            NavigationMenuItem item = menuItems.get(i);
            CTVCategoryItem menuItem = item.getCTVCategoryItem();
            if (menuItem != null && MainItem.getId().contains(menuItem.getId())) {
                loadFragment(item, i, currentCategory, true);
                break;
            }
        }

    }

    public void onChannelTitleClick() {

        ArrayList<NavigationMenuItem> menuItems = mNavigationAdapter.getNavigationMenuItems();

        // Finds the Channels entry by type rather than by fixed index, then loads it with a drawer
        // redraw.
        for (int i = 0; i < menuItems.size(); i++) {
            NavigationMenuItem item = menuItems.get(i);
            if (item.getType() == NavigationMenuItem.TopBarSelectedType.CHANNELS) {
                loadFragment(item, i, true);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Player errors arrive as a RESULT_OK result with extras; any other code, result or a null
        // intent is ignored.
        if (requestCode == Consts.REQUEST_CODE_PLAYER_ACTIVITY && resultCode == RESULT_OK && data != null)
            displayErrorDialog((CTVDRMError) data.getExtras().getSerializable("DRM_ERROR"), (ErrorType) data.getExtras().getSerializable("ERROR_TYPE"));
    }

    /**
     * Does nothing while finishing or when a tagged dialog already exists. A DRM error outranks
     * errorType: CONCURRENCY maps to CONCURENCY, and any other DRM error maps to
     * PLAYER_IS_PLAYING. If both are null, no dialog is shown.
     */
    private void displayErrorDialog(CTVDRMError drmError, ErrorType errorType) {

        if (isFinishing())
            return;

        // The last-watched panel is closed first so the dialog is not shown over it.
        if (isLastWatchedOpen)
            closeDrawers();

        GeneralAlertDialog fragment = (GeneralAlertDialog) getFragmentManager().findFragmentByTag("GeneralAlertDialog");

        if (fragment == null) {
            if (drmError != null) {
                switch (drmError) {
                    case CONCURRENCY:
                        fragment = GeneralAlertDialog.newInstance(ErrorType.CONCURENCY);
                        break;
                    default:
                        fragment = GeneralAlertDialog.newInstance(ErrorType.PLAYER_IS_PLAYING);
                        break;
                }

            } else if (errorType != null) {
                fragment = GeneralAlertDialog.newInstance(errorType);
            }

            if (fragment != null) {
                fragment.show(getFragmentManager(), "GeneralAlertDialog");
            }
        }
    }

    private void showLogoutDialog() {

        GeneralAlertDialog fragment = (GeneralAlertDialog) getFragmentManager().findFragmentByTag("GeneralAlertDialog");
        if (fragment == null) {
            fragment = GeneralAlertDialog.newInstance(ErrorType.LOG_OUT, true);
            // The callback is set on the new dialog so onLogoutClick runs on this activity.
            fragment.setLogoutCallback(this);
            fragment.show(getFragmentManager(), "GeneralAlertDialog");
        }
    }

    @Override
    public void onLogoutClick(boolean isDismissClick) {
        // Logout starts only when the dialog reports true. onLogoutComplete receives the outcome.
        if (isDismissClick) {
            CTVSessionManager.getInstance().logout(this);
        }
    }

    @Override
    public void onLogoutComplete(boolean success, Throwable error) {

        // The result is dropped if the activity is ending, since resetApp and the views may no
        // longer be usable.
        if (isFinishing() || isDestroyed())
            return;

        if (success) {
            resetApp();
        } else {
            String errorText = null;
            try {
                // On failure, a private-network exception's fault id is parsed as JSON to read its
                // message. Parsing errors are caught and printed, leaving errorText null.
                if (error instanceof CTVPrivateNetworkException) {
                    String errorMsg = ((CTVPrivateNetworkException) error).getFaultId();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CTVAddMobileLightDeviceResponse errorObject = new Gson().fromJson(errorMsg, CTVAddMobileLightDeviceResponse.class);
                        errorText = errorObject.getMessage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(errorText)) {

            }
        }
    }
}
