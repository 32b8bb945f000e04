package com.norrira.cellcomtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norrira.cellcomtv.activities.LoginActivity;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.activities.SplashActivity;
import com.norrira.cellcomtv.adapters.NavigationDrawerCategoryRecyclerAdapter;
import com.norrira.cellcomtv.fragments.HomeFragment;
import com.norrira.cellcomtv.fragments.menu.NavigationMenuItem;
import com.norrira.cellcomtv.views.CTVCheckBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

/** Runs the app under Robolectric against the local backend (stubs/localbackend), started afresh for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER = "viewer@example.com";
    public static final String PASSWORD = "viewer#2026";

    static {
        // On a device Retrofit answers on the main thread (its Android platform, chosen when java.vm.name is
        // "Dalvik"); under the JVM's name it would call the app back on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        LocalBackend.stop();
    }

    /** Runs the main looper, delayed posts included, until the condition holds; the backend answers on worker threads meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started last, created and resumed with its intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    // ---- start path. App singletons (NorriraTvSDK with the first test's Application,
    // CTVSessionManager's login, CTVDataManager's loaded data) live for the whole JVM, and the pom
    // forks one JVM per test class: start the app once per test class (one @Test per start). ----

    /** Launches the launcher activity (SplashActivity; phone-state permission granted) and follows it to MainActivity showing Home. */
    public static MainActivity startApp() {
        SplashActivity splash = launch();
        waitFor("SplashActivity to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return waitForHome(open(splash, MainActivity.class));
    }

    /** Creates and resumes the launcher activity from the package's launch intent, with the phone-state permission granted. */
    public static SplashActivity launch() {
        endFinished();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norrira.cellcomtv");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        sActivities.add(splash);
        return splash.get();
    }

    private static final List<ActivityController<?>> sActivities = new ArrayList<>();

    /**
     * Like follow, and keeps the new activity so that the ones that finish are paused, stopped and
     * destroyed as on a device (Robolectric leaves them resumed, their listeners registered); an
     * intent with FLAG_ACTIVITY_CLEAR_TASK first finishes the kept ones, as the system does.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            for (ActivityController<?> kept : sActivities)
                kept.get().finish();
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        endFinished();
        sActivities.add(controller);
        return controller.get();
    }

    /** Pauses, stops and destroys the kept activities that have finished (and forgets those of an earlier test). */
    public static void endFinished() {
        for (Iterator<ActivityController<?>> it = sActivities.iterator(); it.hasNext(); ) {
            ActivityController<?> kept = it.next();
            if (kept.get().getApplication() != RuntimeEnvironment.getApplication()) {
                it.remove();
            } else if (kept.get().isFinishing()) {
                kept.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Turns the phone (orientation and screen size change) for a kept activity; returns the activity then shown. */
    public static Activity turn(Activity activity) {
        RuntimeEnvironment.setQualifiers("+land");
        return kept(activity).configurationChange().get();
    }

    /** Recreates {@code activity} as the system does after a change it doesn't handle itself; returns the new one. */
    public static Activity recreate(Activity activity) {
        return kept(activity).recreate().get();
    }

    /** Sends a kept activity to the background (another app comes up) and brings it back. */
    public static void background(Activity activity) {
        kept(activity).pause().stop().restart().start().resume();
    }

    private static ActivityController<?> kept(Activity activity) {
        for (ActivityController<?> kept : sActivities)
            if (kept.get() == activity)
                return kept;
        throw new AssertionError("not kept: " + activity);
    }

    /** Waits until {@code main} shows HomeFragment; returns it. */
    public static MainActivity waitForHome(MainActivity main) {
        waitFor("Home in MainActivity", () -> main.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof HomeFragment);
        return main;
    }

    /** The drawer's items as MainActivity built them (texts in order). */
    public static List<String> drawerItems(MainActivity main) {
        List<String> texts = new ArrayList<>();
        for (NavigationMenuItem item : drawerAdapter(main).getNavigationMenuItems())
            texts.add(item.getText());
        return texts;
    }

    /** Opens the drawer with the top bar's menu button and taps the item with this text. */
    public static void clickDrawerItem(MainActivity main, String text) {
        main.onTopBarRightButtonClicked();
        shadowOf(Looper.getMainLooper()).idle();
        int position = drawerItems(main).indexOf(text);
        assertTrue("no drawer item " + text, position >= 0);
        RecyclerView recycler = main.findViewById(R.id.nav_recycler_view);
        recycler.scrollToPosition(position);
        waitFor("drawer item " + text, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The drawer's login path: Settings while logged out starts LoginActivity (with LoginFragment). */
    public static LoginActivity openLogin(MainActivity main) {
        clickDrawerItem(main, main.getString(R.string.nav_settings));
        return open(main, LoginActivity.class);
    }

    /** Fills LoginFragment's fields, ticks the terms box when asked, and taps the enter button. */
    public static void submitLogin(LoginActivity login, String user, String password, boolean acceptTerms) {
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        CTVCheckBox terms = login.findViewById(R.id.login_terms_check_box);
        if (terms.isChecked() != acceptTerms)
            terms.performClick();
        login.findViewById(R.id.btn_login_enter).performClick();
    }

    /** Logs in through the drawer's login path; returns the logged-in MainActivity that LoginActivity opens, showing Home. */
    public static MainActivity logIn(MainActivity main, String user, String password) {
        LoginActivity login = openLogin(main);
        submitLogin(login, user, password, true);
        waitFor("LoginActivity to open MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        return waitForHome(open(login, MainActivity.class));
    }

    private static NavigationDrawerCategoryRecyclerAdapter drawerAdapter(MainActivity main) {
        return (NavigationDrawerCategoryRecyclerAdapter) ((RecyclerView) main.findViewById(R.id.nav_recycler_view)).getAdapter();
    }

    /** The item view at this position of a list, scrolled into view. */
    public static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
