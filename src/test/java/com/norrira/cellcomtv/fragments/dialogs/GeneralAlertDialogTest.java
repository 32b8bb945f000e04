/*
 * Logs in, opens a channel from the channels grid, and then replays the captured player launch
 * with DRM errors so that MainActivity shows its alert dialog. closePlayerError delivers each
 * error as the result of that one launch, checks the dialog's title and closes it. epaReports
 * picks the report requests out of everything LocalBackend recorded. The steps must run in order:
 * the first close happens online, the second happens with no active network, and the connectivity
 * broadcasts come last. The NetworkInfo saved before going offline is put back to end the test.
 */
package com.norrira.cellcomtv.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.enums.ErrorType;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/** A player error comes back as its dialog; closing it sends its report to the EPA endpoint the custom configs name, or keeps it while offline; a connectivity dialog closes when the connection returns. */
public class GeneralAlertDialogTest extends AppTestBase {

    @Test
    public void anErrorDialogsReportReachesTheBackendOrIsKeptWhileOfflineAndTheConnectivityDialogCloses() {
        // The network operator is set before logIn so the shadowed TelephonyManager already
        // reports it while the app starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("42502");
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        clickDrawerItem(main, main.getString(R.string.nav_channels));
        waitFor("the channels grid", () -> main.findViewById(R.id.channels_list) != null);
        itemAt(main.findViewById(R.id.channels_list), 1).performClick();
        // Both errors below are delivered as results of this single launch request, so the player
        // activity itself never has to run.
        ShadowActivity.IntentForResult player = shadowOf(main).getNextStartedActivityForResult();

        closePlayerError(main, player, CTVDRMError.CONCURRENCY, R.string.concurrency_error_title);
        // The report is sent asynchronously after the close, so the test waits instead of
        // asserting at once.
        waitFor("the report on the backend", () -> !epaReports().isEmpty());
        JsonObject report = epaReports().get(0);
        assertEquals("error", report.getAsJsonObject("query").get("reportType").getAsString());
        // reportType is read from the request's query and the code from the first element of its
        // JSON body array.
        assertEquals("409", report.getAsJsonArray("body").get(0).getAsJsonObject().get("code").getAsString());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the same connection can be restored at the end; setting null makes
        // getActiveNetworkInfo report no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        closePlayerError(main, player, CTVDRMError.FAILED_TO_PLAY_ALL_URLS, R.string.The_content_can_not_be_viewed_temporarily);
        // Offline, the report goes to the shared-preferences store instead, and the backend still
        // holds only the first report.
        assertEquals("602", CTVSharedPrefsManager.getInstance().getAllErrorReports().get(0).getCode());
        assertEquals(1, epaReports().size());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The error type is checked as well, because any GeneralAlertDialog uses the same tag.
        waitFor("the connectivity dialog", () -> dialog(main) != null && dialog(main).getErrorType() == ErrorType.CONNECTIVITY);
        // The network must be restored before the second broadcast, so the receiver sees the
        // connection as back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the connectivity dialog to close when the connection returns", () -> dialog(main) == null);
    }

    private static GeneralAlertDialog dialog(MainActivity main) {
        // A null result means no alert dialog is currently attached to the activity.
        return (GeneralAlertDialog) main.getFragmentManager().findFragmentByTag("GeneralAlertDialog");
    }

    private static List<JsonObject> epaReports() {
        List<JsonObject> list = new ArrayList<>();
        // Only requests to epa/report.php count, so other backend traffic from the app cannot
        // change the sizes asserted above.
        for (JsonElement r : LocalBackend.reports())
            if (r.getAsJsonObject().get("path").getAsString().equals("epa/report.php")) list.add(r.getAsJsonObject());
        return list;
    }

    /** The player ends with this error; Main shows the dialog with this title, which the close button closes. */
    private static void closePlayerError(MainActivity main, ShadowActivity.IntentForResult player, CTVDRMError error, int title) {
        // receiveResult hands RESULT_OK with the DRM_ERROR extra to MainActivity as the result of
        // the recorded request.
        shadowOf(main).receiveResult(player.intent, Activity.RESULT_OK, new Intent().putExtra("DRM_ERROR", error));
        waitFor("the dialog", () -> dialog(main) != null);
        assertEquals(main.getString(title), ((TextView) dialog(main).getView().findViewById(R.id.alert_dialog_fragment_title)).getText().toString());
        dialog(main).getView().findViewById(R.id.alert_dialog_fragment_close_button).performClick();
        // The next call of this helper relies on the tag lookup returning null, so the dismissal
        // is waited for here.
        waitFor("the dialog to close", () -> dialog(main) == null);
    }
}
