/*
 * Starts the app, taps the title of Home's third row and waits for the category screen to list two
 * assets, then compares the section headers. The left arrow changes what the grid shows, and the
 * new grid is checked. Tapping its first item must open a VodDetailsDialog inside the category
 * fragment that shows that asset's title. The texts helper reads one TextView from each adapter
 * item and joins them with commas, and every comparison goes through it.
 */
package com.norrira.cellcomtv.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrira.cellcomtv.AppTestBase;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.activities.MainActivity;
import com.norrira.cellcomtv.fragments.dialogs.VodDetailsDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Home's "Movies: Drama" title opens Movies on Drama: the sections (the promotions' one first) and each section's assets; a tap opens details. */
public class CategoryListTest extends AppTestBase {

    private static String texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position through itemAt, not just the attached children; with no
        // adapter yet the loop does not run and the result is an empty string, so a caller can
        // poll before the list is filled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            out.add(((TextView) itemAt(list, i).findViewById(textId)).getText().toString());
        return String.join(", ", out);
    }

    @Test
    public void aCategoryShowsItsSectionsAndAssetsAndATapOpensDetails() {
        MainActivity main = startApp();
        itemAt(main.findViewById(R.id.home_vertical_recycler_view), 2).findViewById(R.id.horizontal_row_title_text_view).performClick();
        // The list id is checked for existence first, because the category screen is only added
        // after the tap.
        waitFor("Movies on Drama", () -> main.findViewById(R.id.categories_items_list) != null
                && texts(main.findViewById(R.id.categories_items_list), R.id.category_item_title).equals("Orbit, The Quiet Heist"));
        assertEquals("Editor's picks, Drama, Action", texts(main.findViewById(R.id.category_top_sections_list), R.id.category_section_header_title));

        main.findViewById(R.id.btn_left_arrow).performClick();
        RecyclerView grid = main.findViewById(R.id.categories_items_list);
        assertEquals("Night Shift, Orbit", texts(grid, R.id.category_item_title));
        itemAt(grid, 0).performClick();
        // The details dialog is added to the category fragment's child fragment manager, so it is
        // looked up there rather than in the activity's.
        Fragment category = main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The title text is trimmed before comparing, so whitespace around it in the view does not
        // fail the wait.
        waitFor("the details of Night Shift", () -> category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG) != null
                && category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG).getView() != null
                && "Night Shift".equals(((TextView) category.getChildFragmentManager().findFragmentByTag(VodDetailsDialog.TAG).getView()
                .findViewById(R.id.vod_details_dialog_fragment_title_text_view)).getText().toString().trim()));
    }
}
