package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The older audio search screen, opened by its route with a keyword, and searched by a tapped hot word. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest extends ListHarness {

    @Test
    public void routeSearchesAudioForItsKeyword() throws Exception {
        Activity search = route("search/audio/小星星", SearchActivity.class);
        assertRows(1, search.findViewById(R.id.search_songs_list));
    }

    @Test
    public void typedWordWithNoMatchSaysNotFound() throws Exception {
        Activity search = route("search/audio", SearchActivity.class);
        assertFalse("no audio of the data matches", data().getAsJsonArray("audio_playlists").toString().toLowerCase().contains("zebra"));
        type(search.findViewById(R.id.search_song_name), "zebra");
        tap(search.findViewById(R.id.search_btn));
        View notFound = search.findViewById(R.id.search_not_found);
        waitFor(notFound::isShown);
        assertTrue(notFound.isShown());
    }

    @Test
    public void tappedHotWordSearchesAudio() throws Exception {
        Activity search = route("search/audio", SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        waitFor(() -> hot.getChildCount() > 0);
        idle(100);
        drawPng(SearchVideoActivityTest.screen(search), "search-audio-start");
        TextView word = hot.getChildAt(2).findViewById(R.id.item_search_content);
        tap(word);
        RecyclerView results = search.findViewById(R.id.search_songs_list);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(results.isShown());
        idle(300);
        drawPng(SearchVideoActivityTest.screen(search), "search-audio-results");
    }
}
