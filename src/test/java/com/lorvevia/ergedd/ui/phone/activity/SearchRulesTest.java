package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import common.AppSettings;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules video search rests on: refused input, no-result marker, the kept history. */
public class SearchRulesTest extends ListHarness {

    private static void search(Activity page, String text) {
        ((EditText) page.findViewById(R.id.search_song_name)).setText(text);
        page.findViewById(R.id.search_btn).performClick();
        idle(100);
    }

    private static long searchRequests() {
        return server.LocalServer.requests().stream().filter(r -> r.contains("/searches/v2")).count();
    }

    @Test
    public void specialCharactersAndBlankInputAreNotSearched() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        long before = searchRequests();
        search(page, "50%");
        search(page, "   ");
        Thread.sleep(500);
        idle(500);
        assertEquals(before, searchRequests());
        assertEquals("", AppSettings.getInstance(app).getSearchHistory());
        RecyclerView results = page.findViewById(R.id.search_content_view);
        assertEquals(0, results.getAdapter() == null ? 0 : results.getAdapter().getItemCount());

        search(page, "儿歌");
        assertRows(3, results);
        assertEquals(before + 1, searchRequests());
    }

    @Test
    public void keywordWithoutResultsShowsTheEmptyMarker() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        search(page, "恐龙");
        RecyclerView results = page.findViewById(R.id.search_content_view);
        assertRows(1, results);
        assertEquals(7, results.getAdapter().getItemViewType(0));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndDropsTheOldest() throws Exception {
        Activity page = route("search/video", SearchVideoActivity.class);
        for (String keyword : new String[]{"一", "二", "三", "二", "四", "五", "六", "七"}) {
            search(page, keyword);
        }
        page.finish();
        Activity again = route("search/video", SearchVideoActivity.class);
        List<String> history = texts(again.findViewById(R.id.local_history_record), new ArrayList<>());
        assertEquals(List.of("七", "六", "五", "四"), history.subList(0, 4));
        assertFalse("the oldest keyword goes", history.contains("一"));
        assertEquals("a repeated keyword is kept once", history.indexOf("二"), history.lastIndexOf("二"));
        assertTrue(history.contains("二"));
    }

    private static List<String> texts(View v, List<String> out) {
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
