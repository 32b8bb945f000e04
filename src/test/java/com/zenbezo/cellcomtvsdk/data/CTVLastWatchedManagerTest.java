/*
 * Checks the last-watched list for a logged-in subscriber. The test logs in through
 * CTVSessionManager and then registers a callback with CTVLastWatchedManager. It then requests the
 * list and waits until the callback stores it in mResult. The list must come newest first, and a
 * second request must hand back the very same asset object for its first entry. The After step
 * unregisters the callback and clears the session's user details, since both managers are shared
 * singletons.
 */
package com.zenbezo.cellcomtvsdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.enums.CTVLoginState;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The last-watched panel's list, for a subscriber logged in on the local backend. */
public class CTVLastWatchedManagerTest extends SdkTestBase {

    /**
     * Volatile so that a result written by the callback on another thread is seen by the polling
     * loop in lastWatched.
     */
    private volatile List<CTVVodAsset> mResult;
    private final CTVLastWatchedManager.ILastWatchedCallback mCallback = new CTVLastWatchedManager.ILastWatchedCallback() {
        public void onLastWatchedComplete(List<CTVVodAsset> result) { mResult = result; }
        // A preferences failure becomes an AssertionError thrown from inside the callback.
        public void onPreferencesFailed() { throw new AssertionError("preferences failed"); }
    };

    @After
    public void forgetUser() {
        // The callback is removed from the singleton manager so that later tests do not deliver
        // results into this test instance.
        CTVLastWatchedManager.getInstance().removeCallBack(mCallback);
        CTVSessionManager.getInstance().clearUserDetails();
    }

    private List<CTVVodAsset> lastWatched() {
        // The result is reset before each request; otherwise the wait would end at once on the
        // previous list, and the second call at the end of the test would compare a list with
        // itself.
        mResult = null;
        CTVLastWatchedManager.getInstance().getLastWatched(true);
        waitFor("the last-watched list", () -> mResult != null);
        return mResult;
    }

    @Test
    public void newestWatchedComesFirstAndKnownAssetsComeFromTheCache() {
        // A one-element array lets the anonymous callback record the failure, because it can only
        // capture effectively final locals.
        String[] failed = {null};
        CTVSessionManager.SessionLoginCallback login = new CTVSessionManager.SessionLoginCallback() {
            public void onLoginSuccess() { }
            public void onLoginFail(CTVLoginState state) { failed[0] = String.valueOf(state); }
            public void onDeviceRemoved(boolean success) { }
        };
        CTVSessionManager.getInstance().addSessionLoginCallback(login);
        CTVSessionManager.getInstance().login(USER, PASSWORD);
        // The wait ends on either outcome, so a refused login is reported by the assert below
        // rather than by a timeout.
        waitFor("the login", () -> CTVSessionManager.getInstance().isLoggedIn() || failed[0] != null);
        // The login callback is removed before asserting, so a failing assert does not leave it
        // registered.
        CTVSessionManager.getInstance().removeSessionLoginCallback(login);
        assertEquals(null, failed[0]);
        CTVLastWatchedManager.getInstance().addCallBack(mCallback);

        List<CTVVodAsset> first = lastWatched();
        List<String> ids = new ArrayList<>();
        // Joining id and description lets one assert check both the order and the details that
        // were filled in.
        for (CTVVodAsset a : first) ids.add(a.getId() + ":" + a.getVodDetails().getDescription());
        // Stored oldest first: "mv-garden;ep-harbor-1-1;mv-orbit".
        assertEquals(List.of("mv-orbit:Two engineers race to bring a drifting station home.",
                "ep-harbor-1-1:A storm keeps the boats in port and secrets come out.",
                "mv-garden:A garden gnome sets off to find the lost spring."), ids);
        // Identity, not equality: the first asset of a second request must be the object built for
        // the first request, that is, one taken from the cache.
        assertSame(first.get(0), lastWatched().get(0));
    }
}
