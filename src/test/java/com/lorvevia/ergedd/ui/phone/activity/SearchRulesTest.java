/*
 * Tests of the rules the video search on SearchVideoActivity follows. They check that special
 * characters and blank input send no request, that an unmatched keyword yields a single marker
 * row, and that the saved history is ordered and limited. The search() helper clears the field,
 * types and submits each time. searchRequests() counts entries in LocalServer's request log that
 * contain /searches/v2, and comparing that count before and after shows whether input reached the
 * server.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import common.AppSettings;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The rules video search rests on: refused input, no-result marker, the kept history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchRulesTest extends ListHarness {

    /** Clears the bar's field (its clean button, or the delete key for blanks), types the text and taps search. */
    private static void search(Activity page, String text) {
        EditText field = page.findViewById(R.id.search_song_name);
        View clean = page.findViewById(R.id.search_clean);
        if (clean.isShown()) {
            tap(clean);
        }
        // Each pass sends a full DEL down/up pair through the root view, which routes it to the
        // focused field, until the field is empty.
        while (field.length() > 0) {
            field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        type(field, text);
        tap(page.findViewById(R.id.search_btn));
        idle(100);
    }

    private static long searchRequests() {
        // Every logged request whose text contains /searches/v2 counts as one search.
        return server.LocalServer.requests().stream().filter(r -> r.contains("/searches/v2")).count();
    }

    @Test
    public void specialCharactersAndBlankInputAreNotSearched() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        long before = searchRequests();
        // "50%" carries a special character and "   " is blank input; neither should reach the
        // server or the history.
        search(page, "50%");
        search(page, "   ");
        // Real time passes first and then the looper idles, so any asynchronous request would
        // already be logged before the count.
        Thread.sleep(500);
        idle(500);
        assertEquals(before, searchRequests());
        assertEquals("", AppSettings.getInstance(app).getSearchHistory());
        RecyclerView results = page.findViewById(R.id.search_content_view);
        // Before any search the list may have no adapter, and that counts as zero rows.
        assertEquals(0, results.getAdapter() == null ? 0 : results.getAdapter().getItemCount());

        search(page, "Phonics");
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(results.isShown());
        // The one valid search adds exactly one request to the earlier count.
        assertEquals(before + 1, searchRequests());
    }

    @Test
    public void keywordWithoutResultsShowsTheEmptyMarker() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        search(page, "dinosaur");
        RecyclerView results = page.findViewById(R.id.search_content_view);
        assertRows(1, results);
        // The single row must be of view type 7.
        assertEquals(7, results.getAdapter().getItemViewType(0));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndDropsTheOldest() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        // Eight searches cover seven distinct words, with "two" repeated. Newest first without
        // repeats gives seven, six, five, four, two, three, one, and the oldest, "one", is
        // expected to drop out.
        for (String keyword : new String[]{"one", "two", "three", "two", "four", "five", "six", "seven"}) {
            search(page, keyword);
        }
        // Finishing and reopening the page makes the history be read back from storage, not from
        // the old page.
        page.finish();
        Activity again = route("search/video", SearchVideoActivity.class);
        List<String> history = texts(again.findViewById(R.id.local_history_record), new ArrayList<>());
        assertEquals(List.of("seven", "six", "five", "four"), history.subList(0, 4));
        assertFalse("the oldest keyword goes", history.contains("one"));
        assertEquals("a repeated keyword is kept once", history.indexOf("two"), history.lastIndexOf("two"));
        assertTrue(history.contains("two"));
    }

    private static List<String> texts(View v, List<String> out) {
        // Only non-empty TextViews are collected, depth first in child order, so the words come
        // back in their on-screen order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
