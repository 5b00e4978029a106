/*
 * Checks that the study tab's collection page shows a picture-book row only when the online
 * setting book_version allows it, and that the row opens EBookListActivity for book category 1.
 * collectionRows taps the study button and polls the fragment manager until a StudyFragment with a
 * loaded first page appears. It returns that page's list once the list has rows, and bookRow then
 * scrolls through it looking for the row. The expected list contents are computed from the
 * server's data JSON. LocalServer's request log confirms which endpoints were or were not called.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.fragment.StudyFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import common.AppSettings;

import server.LocalServer;

/** The picture-book entry of the study tab's collection page and the album list it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EBookListActivityTest extends AppHarness {

    /** Opens the study tab from the main screen and returns its collection page's list once it has rows. */
    private RecyclerView collectionRows(Activity main) throws Exception {
        tap(main.findViewById(R.id.btn_phone_main_study));
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        StudyFragment[] study = new StudyFragment[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // Fragments without a pagerAdapter yet are skipped; if several match, the last one
                // wins.
                if (f instanceof StudyFragment && ((StudyFragment) f).pagerAdapter != null) {
                    study[0] = (StudyFragment) f;
                }
            }
            return study[0] != null && study[0].pagerAdapter.getPage(0) != null;
        });
        RecyclerView rows = study[0].pagerAdapter.getPage(0).getView().findViewById(R.id.rv_video_collection_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // A further second of idling lets the rows settle after the count first rises above zero.
        idle(1000);
        return rows;
    }

    /** The row titled 绘本, scrolled onto the screen, or null. */
    private static View bookRow(RecyclerView rows) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            idle(100);
            View row = rows.getLayoutManager().findViewByPosition(i);
            // Only a TextView row whose text matches counts; row views of other types are passed
            // over.
            if (row instanceof TextView && "绘本".contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        // Null means every position was checked without a match, which is what the second test
        // expects.
        return null;
    }

    @Test
    public void bookRowOpensTheListOfCategoryOne() throws Exception {
        // book_version "1" comes with the online settings the splash fetches (the stand-in's data)
        int before = LocalServer.requests().size();
        RecyclerView rows = collectionRows(startApp());
        // The row may appear only after later data arrives, so the search is retried until it
        // succeeds, then run once more to get the view.
        waitFor(() -> bookRow(rows) != null);
        View bookRow = bookRow(rows);
        assertNotNull("the collection page shows the picture-book row", bookRow);
        tap(bookRow);
        Intent next = nextStarted();
        assertEquals(EBookListActivity.class.getName(), next.getComponent().getClassName());

        EBookListActivity list = (EBookListActivity) start(next);
        waitFor(() -> list.adapter.getItemCount() > 0);
        // the data's collects of its first category of type 3 (the one the entry opens), the try-before-buy 302 and
        // the bought 303 among them
        com.google.gson.JsonObject data = data();
        // category keeps the id of the first category whose type is 3; the category == 0 check
        // stops later matches from replacing it.
        int category = 0;
        for (com.google.gson.JsonElement c : data.getAsJsonArray("book_categories")) {
            if (category == 0 && c.getAsJsonObject().get("type").getAsInt() == 3) {
                category = c.getAsJsonObject().get("id").getAsInt();
            }
        }
        java.util.List<Integer> expected = new java.util.ArrayList<>();
        // The expected ids follow the data's order, so the assertEquals below also checks the
        // list's order.
        for (com.google.gson.JsonElement c : data.getAsJsonArray("collects")) {
            if (c.getAsJsonObject().get("category_id").getAsInt() == category) {
                expected.add(c.getAsJsonObject().get("id").getAsInt());
            }
        }
        java.util.List<Integer> listed = new java.util.ArrayList<>();
        list.adapter.getDataList().forEach(c -> listed.add(c.getId()));
        assertEquals(expected, listed);
        assertTrue(listed.containsAll(java.util.Arrays.asList(302, 303)));
        idle(500);
        // isShown is false if the view or any of its ancestors is not visible.
        assertFalse("no empty hint over the filled list", list.findViewById(R.id.network_empty_title).isShown());
        drawPng(list.getWindow().getDecorView(), "ebook_list");
        tap(list.findViewById(R.id.topbar_left_action_image));
        // The top-left image acts as back, and isFinishing is already true right after the tap.
        assertTrue("back closes the list", list.isFinishing());
        // Only requests made after the recorded size are searched, and the category's collects
        // must have been fetched with a GET.
        assertTrue(LocalServer.requests().subList(before, LocalServer.requests().size())
                .stream().anyMatch(r -> r.startsWith("GET") && r.contains("/book_categories/1/collects")));
    }

    @Test
    public void bookVersionZeroShowsNoBookRow() throws Exception {
        // Sets the value before startApp so the app reads 0. The finally block resets it to null
        // so other tests get the default again.
        LocalServer.setSetting("book_version", "0");
        int before = LocalServer.requests().size();
        RecyclerView rows;
        try {
            rows = collectionRows(startApp());
        } finally {
            LocalServer.setSetting("book_version", null);
        }
        // Sleeps and then idles so that any late update to the rows, or any late request, shows up
        // before the checks.
        Thread.sleep(300);
        idle(1000);
        // bookRow walks every row, so null means no position held the picture-book row.
        assertNull(bookRow(rows));
        assertFalse("no book category is asked for", LocalServer.requests().subList(before, LocalServer.requests().size())
                .stream().anyMatch(r -> r.contains("/book_categories")));
    }
}
