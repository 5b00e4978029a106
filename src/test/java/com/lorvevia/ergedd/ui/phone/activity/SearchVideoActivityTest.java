/*
 * Drives the video search screen through the ListHarness helpers and checks both what the screen
 * shows and what it asked the local server for. Each test opens SearchVideoActivity either by a
 * route, with or without a keyword, or by tapping the search button on the main screen. It then
 * waits on view state rather than on fixed delays, and reads the request log of server.LocalServer
 * to confirm that searches happened. Counts of search requests are taken just before an action and
 * compared just after it, so only the requests that action caused are counted. PNG snapshots are
 * drawn from screen(), which skips the audio bar the base screen adds over the layout.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Video search: by route, by a typed keyword and Enter with the hot words shown, a result row opening its album, more results. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchVideoActivityTest extends ListHarness {

    @Test
    public void routeSearchesItsKeyword() throws Exception {
        // A route with a keyword in its path opens the screen with that keyword already searched,
        // so no typing is needed before the rows are checked.
        Activity search = route("search/video/小星星", SearchVideoActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_view);
        // Exactly eight rows are expected for this keyword.
        assertRows(8, results);
        // The match is on a substring, so any request path containing /searches counts, including
        // /searches/v2.
        assertTrue(server.LocalServer.requests().stream().anyMatch(r -> r.contains("/searches")));
    }

    @Test
    public void showsHotWordsThenOneEnterSearchesTypedKeywordOnce() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        // The search button sits in the top bar of VideoFragmentV3, so the loop looks for that
        // fragment among those the main activity holds and taps the button in each one it finds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragmentV3) {
                tap(f.getView().findViewById(R.id.main_top_bar).findViewById(R.id.search));
            }
        }
        // nextStarted hands back the intent the tap asked Android to open, and start actually
        // launches it.
        Activity search = start(nextStarted());
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        // Hot words are filled in asynchronously, so the test waits for the first child and then
        // idles briefly so that the rest are added before they are counted.
        waitFor(() -> hot.getChildCount() > 0);
        idle(100);
        // The expected count is the size of the hot_words.video array in the data the server
        // serves.
        int words = data().getAsJsonObject("hot_words").getAsJsonArray("video").size();
        assertEquals("the data's video hot words", words, hot.getChildCount());
        drawPng(screen(search), "search-video-start");
        // Each pass keeps the view shown first and waits until a different view object is in its
        // place, so the refresh must rebuild the list; appending words would leave the first child
        // the same and the count would then fail.
        for (int i = 0; i < 2; i++) {
            View shown = hot.getChildAt(0);
            tap(search.findViewById(R.id.search_refresh_song));
            waitFor(() -> hot.getChildAt(0) != shown);
            assertEquals("换一换 shows hot words again", words, hot.getChildCount());
        }

        View field = search.findViewById(R.id.search_song_name);
        type(field, "Phonics");
        // The count is taken after typing and just before Enter, so only requests caused by the
        // key press are counted.
        long before = searches();
        // A full key press sends both a down and an up event to the root view; the one-request
        // check below fails if the screen searches on both.
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = search.findViewById(R.id.search_content_view);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(results.isShown());
        // searches() counts /searches/v2 only, so other search-related requests do not affect this
        // equality.
        assertEquals("one search request", before + 1, searches());
        idle(500);
        drawPng(screen(search), "search-video-results");
    }

    @Test
    public void hotWordThenHistoryWordSearchAgain() throws Exception {
        // Without a keyword, the route opens the screen on the hot-word and history lists.
        Activity search = route("search/video", SearchVideoActivity.class);
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        waitFor(() -> hot.getChildCount() > 0);
        idle(100);
        TextView first = hot.getChildAt(0).findViewById(R.id.item_search_content);
        // The word is kept so it can be matched later against the history entry and the text
        // field.
        String word = first.getText().toString();
        tap(first);
        RecyclerView results = search.findViewById(R.id.search_content_view);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue("results show", results.isShown());

        // search_back leaves the results and goes back to the word lists without closing the
        // screen.
        tap(search.findViewById(R.id.search_back));
        assertFalse("back to the word lists", results.isShown());
        ViewGroup history = search.findViewById(R.id.local_history_record);
        // The word just searched is expected as the first history entry.
        TextView again = history.getChildAt(0).findViewById(R.id.item_search_content);
        assertEquals(word, again.getText().toString());
        drawPng(screen(search), "search-video-history");
        // The count before the tap lets the wait below need a request newer than every earlier
        // search.
        long before = server.LocalServer.requests().stream().filter(r -> r.contains("/searches")).count();
        tap(again);
        waitFor(() -> results.isShown() && server.LocalServer.requests().stream().filter(r -> r.contains("/searches")).count() > before);
        // Tapping a history word also puts that word into the search field.
        assertEquals(word, ((EditText) search.findViewById(R.id.search_song_name)).getText().toString());
        assertTrue(results.isShown());

        // clearing the history takes its heading and its words off the screen
        tap(search.findViewById(R.id.search_back));
        // The history must be visible before the delete tap, so the two assertFalse checks below
        // show a change rather than a list that was never shown.
        assertTrue(history.isShown());
        tap(search.findViewById(R.id.local_search_del_button));
        assertFalse(search.findViewById(R.id.local_search_text).isShown());
        assertFalse(history.isShown());
        drawPng(screen(search), "search-video-history-cleared");
    }

    @Test
    public void albumRowOpensTheAlbum() throws Exception {
        Activity search = route("search/video/Phonics", SearchVideoActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_view);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        idle(500);
        drawPng(screen(search), "search-video-route");
        View albumRow = null;
        // Only the rows currently laid out are scanned, and the condition on albumRow stops the
        // loop at the first row whose adapter view type is 4.
        for (int i = 0; i < results.getChildCount() && albumRow == null; i++) {
            View row = results.getChildAt(i);
            // getChildAdapterPosition turns the child's index on screen into its adapter position,
            // which is what getItemViewType expects.
            if (results.getAdapter().getItemViewType(results.getChildAdapterPosition(row)) == 4) {
                albumRow = row;
            }
        }
        assertNotNull("an album row", albumRow);
        tap(albumRow);
        Intent album = nextStarted();
        assertNotNull(album);
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album row passes the album it shows under the "album" extra, and that album's id
        // must be 103.
        assertEquals(103, ((Album) album.getSerializableExtra("album")).getId());
    }

    @Test
    public void moreResultsListsTheKindAsked() throws Exception {
        // The info describes which kind of results the more-list should show, with keyword 小星星 and
        // an empty request id.
        SearchListAllInfo info = new SearchListAllInfo();
        info.setShowType(1);
        info.setTitleType(2);
        info.setTitle("视频");
        info.setKeyword("小星星");
        info.setRequestId("");
        // The search activity opened by the route is only used as the context that starts the
        // more-list; the intent it starts is picked up by nextStarted.
        SearchVideoMoreListActivity.start(route("search/video/小星星", SearchVideoActivity.class), info);
        Activity more = start(nextStarted());
        assertTrue(rows(more.findViewById(R.id.recycler_view)) > 0);
        drawPng(screen(more), "search-video-more");
    }

    private static long searches() {
        // Only /searches/v2 requests count here, unlike the broader /searches match used by the
        // other tests.
        return server.LocalServer.requests().stream().filter(r -> r.contains("/searches/v2")).count();
    }

    /** The screen's own layout (the audio bar the base screen adds over it is not drawn). */
    static View screen(Activity a) {
        // The cast and getChildAt(0) expect content to hold the activity's layout as its first
        // child; if it has no child, null is returned.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }
}
