/*
 * Drives MainActivity.startPlay for a live channel, a recording and a trailer. Each time it takes
 * the player activity that MainActivity started for a result, builds it, waits until it plays and
 * checks its data source against the local backend's path for that content. With the backend
 * stopped, a replayed recording makes the player give up; its result is handed back to
 * MainActivity, and the connectivity dialog and the first stored error report are checked. The
 * static helpers are shared with other tests: loggedInApp comes first, then each startPlay is
 * followed by one playing or endsInDialog call, which consumes that start from MainActivity's
 * queue.
 */
package com.norrira.cellcomtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.enums.ErrorType;
import com.norrira.cellcomtv.fragments.dialogs.GeneralAlertDialog;
import com.norrira.cellcomtv.utils.Consts;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import localbackend.LocalBackend;

/** MainActivity.startPlay's player gets each content's own URL from the SDK and plays it (the runtime shown once); with the server gone it ends in Main's connectivity dialog. */
public class PlayerActivityTest extends AppTestBase {

    @Test
    public void channelRecordingAndTrailerPlayTheirOwnUrlsAndWithTheServerGoneAPlayEndsInMainsConnectivityDialog() {
        MainActivity main = loggedInApp();

        CTVSubscribedChannel news = null;
        // If no channel has the id ch-news, news stays null and is passed on to startPlay as null.
        for (CTVSubscribedChannel channel : CTVDataManager.getInstance().getSubscribeChannelsWithProgramsList())
            if (channel.getChannelId().equals("ch-news")) news = channel;
        main.startPlay(news, false, false);
        PlayerActivity live = playing(main).get();
        // Only the prefix is compared because the query ends with a token value the test does not
        // fix; the data source itself is the failure message.
        assertTrue(live.mPlayer.getDataSource(), live.mPlayer.getDataSource().startsWith(LocalBackend.BASE + "live/ch-news/index.m3u8?token="));
        live.finish();

        CTVRecording recording = null;
        for (CTVRecording r : CTVRecordingsManager.getInstance().getLastWeekRecordings(true))
            if (r.getShowingId().equals("rec-101")) recording = r;
        main.startPlay(recording, false);
        PlayerActivity npvr = playing(main).get();
        assertEquals(LocalBackend.BASE + "npvr/rec-101/index.m3u8?subscriber=5550001", npvr.mPlayer.getDataSource());
        npvr.finish();

        main.startPlay(BookmarkTest.details("mv-heist").get(0), true);
        PlayerActivity trailer = playing(main).get();
        assertEquals(LocalBackend.BASE + "vod/mv-heist/trailer.m3u8", trailer.mPlayer.getDataSource());
        String details = ((TextView) trailer.findViewById(R.id.info_bar_more_details_content)).getText().toString();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count is the number of
        // occurrences plus one: text that holds the runtime once splits into 2 pieces, twice into
        // 3, so 2 means exactly once.
        assertEquals(details, 2, details.split("102 " + main.getString(R.string.minutes), -1).length);
        trailer.finish();

        // The recording found above is reused, so the failing request is one that played while the
        // backend was up.
        LocalBackend.stop();
        main.startPlay(recording, false);
        assertEquals(ErrorType.CONNECTIVITY, endsInDialog(main).getErrorType());
        // Only the first entry of the SDK's stored error reports is read, so an earlier report in
        // the same run would be the one compared.
        assertEquals("429", CTVSharedPrefsManager.getInstance().getAllErrorReports().get(0).getCode());
    }

    /** The player MainActivity started last gives up; returns the dialog Main shows for its result. */
    static GeneralAlertDialog endsInDialog(MainActivity main) {
        // Each getNextStartedActivityForResult call removes the entry it returns, which is why
        // loggedInApp empties the queue before any play.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // setup() takes the player through create, start and resume with the intent that
        // MainActivity sent.
        PlayerActivity failed = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup().get();
        waitFor("the player to give up", failed::isFinishing);
        // A player that gives up still ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());
        // Robolectric does not deliver a finished activity's result to its caller, so it is passed
        // to MainActivity's onActivityResult by hand here.
        shadowOf(main).receiveResult(started.intent, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        waitFor("Main's dialog", () -> main.getFragmentManager().findFragmentByTag("GeneralAlertDialog") != null);
        return (GeneralAlertDialog) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
    }

    /** The app on an Israeli mobile network (startPlay's country check), logged in through the drawer's login path. */
    static MainActivity loggedInApp() {
        // The operator is set before startApp, so the country check already sees it at the first
        // play.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502");
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        // The loop ends on null, so the queue is empty and the next playing or endsInDialog call
        // sees only the player's start.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the screens opened so far (Main, Login) are not the player
        }
        return main;
    }

    /** The player MainActivity started last, once it plays. */
    static ActivityController<PlayerActivity> playing(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("MainActivity started no player", started);
        // The request code must be REQUEST_CODE_PLAYER_ACTIVITY; on a mismatch the failure message
        // prints the intent.
        assertEquals(started.intent.toString(), Consts.REQUEST_CODE_PLAYER_ACTIVITY, started.requestCode);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup();
        // The wait polls isPlaying on the player's mPlayer, so the returned controller's activity
        // has already started playback.
        waitFor("the player to play", () -> player.get().mPlayer.isPlaying());
        return player;
    }
}
