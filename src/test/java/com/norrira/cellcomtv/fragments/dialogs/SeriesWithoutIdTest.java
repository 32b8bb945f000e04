package com.norrira.cellcomtv.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.fragments.HomeFragment;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import org.junit.Test;

import localbackend.LocalBackend;

/** A jumbo series tapped before the jumbo has looked up its id: the details find it by its tree id, or close when the backend has none. */
public class SeriesWithoutIdTest extends AppTestBase {

    /** Taps the series on Home's jumbo as its promotion made it (a type and a tree id, no id); the details dialog. */
    private static VodDetailsDialog openSeriesWithoutId(HomeFragment home, String vodTreeId) {
        CTVVodAsset series = new CTVVodAsset();
        series.setAssetType(CTVAssetType.SERIES);
        series.setVodTreeId(vodTreeId);
        home.onJumboFragmentClicked(series);
        shadowOf(Looper.getMainLooper()).idle();
        return (VodDetailsDialog) home.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void seriesLoadsAfterTheAppComesBackAndAnUnknownOneCloses() {
        MainActivity main = logIn(startApp(), USER, PASSWORD);
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
        VodDetailsDialog dialog;
        synchronized (LocalBackend.class) { // the backend answers only once the app has been in the background
            dialog = openSeriesWithoutId(home, "/TL_Series/SC_Shows/SR_Harbor");
            background(main);
        }
        View root = dialog.getView();
        waitFor("season 1's episodes", () -> root.findViewById(R.id.episodes_expandable_listview) != null
                && ((RecyclerView) root.findViewById(R.id.episodes_expandable_listview)).getAdapter().getItemCount() == 2);
        assertEquals("Harbor Lights", MovieDetailsTest.text(root, R.id.vod_details_dialog_fragment_title_text_view));
        dialog.dismiss();

        synchronized (LocalBackend.class) {
            openSeriesWithoutId(home, "/TL_Series/SC_Shows/SR_Gone");
        }
        waitFor("the details and their loading dialog closed", () -> home.getChildFragmentManager().getFragments().isEmpty());
    }
}
