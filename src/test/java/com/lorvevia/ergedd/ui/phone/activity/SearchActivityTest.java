/*
 * Robolectric tests of SearchActivity, the audio search, opened through route() and fed by the
 * local server's data file. Before expecting no results, the tests check with data() that the
 * keyword really appears nowhere in the audio playlists. The paging test writes an enlarged copy
 * of the data to a temp file and points LocalServer at it until the finally block restores the
 * default. Other tests cover a tapped hot word, the offline page after the shadow
 * ConnectivityManager drops the network, and the order of saved history words.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import common.AppSettings;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The older audio search screen, opened by its route with a keyword, and searched by a tapped hot word; offline it
 * shows only the network picture. Its history starts empty and then shows the searched words.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest extends ListHarness {

    @Test
    public void routeSearchesAudioForItsKeyword() throws Exception {
        Activity search = route("search/audio/小星星", SearchActivity.class);
        // Opening the route with a keyword runs that search at once, and exactly one result row is
        // expected.
        assertRows(1, search.findViewById(R.id.search_songs_list));
    }

    @Test
    public void typedWordWithNoMatchSaysNotFound() throws Exception {
        Activity search = route("search/audio", SearchActivity.class);
        // The playlists' JSON is lowercased, so the check also rules out a case-insensitive match.
        assertFalse("no audio of the data matches", data().getAsJsonArray("audio_playlists").toString().toLowerCase().contains("zebra"));
        type(search.findViewById(R.id.search_song_name), "zebra");
        tap(search.findViewById(R.id.search_btn));
        View notFound = search.findViewById(R.id.search_not_found);
        waitFor(notFound::isShown);
        assertTrue(notFound.isShown());
    }

    /** Text typed after a search, not searched, leaves the next page to the searched word and out of the history. */
    @Test
    public void nextPageKeepsTheSearchedWordWhileOtherTextIsTyped() throws Exception {
        com.google.gson.JsonObject data = data();
        com.google.gson.JsonArray audios = data.getAsJsonArray("audio_playlists").get(0).getAsJsonObject().getAsJsonArray("audios");
        // This adds 25 audios, ids 20111 to 20135 named Puppy 1 to Puppy 25, to the first
        // playlist. The first page then shows 20 rows and the next page brings the total to 25.
        for (int i = 1; i <= 25; i++) {
            com.google.gson.JsonObject audio = new com.google.gson.JsonObject();
            audio.addProperty("id", 20110 + i);
            audio.addProperty("name", "Puppy " + i);
            audio.addProperty("singer", "童声");
            audio.addProperty("duration", 60);
            audios.add(audio);
        }
        java.io.File copy = java.io.File.createTempFile("data", ".json");
        // The modified JSON is written as UTF-8 to a temp file, and useData makes LocalServer
        // answer from that file.
        java.nio.file.Files.write(copy.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.LocalServer.useData(copy.getPath());
        try {
            Activity search = route("search/audio/Puppy", SearchActivity.class);
            RecyclerView results = search.findViewById(R.id.search_songs_list);
            assertRows(20, results);
            type(search.findViewById(R.id.search_song_name), "cat");
            // A large scroll reaches the end of the list, which loads the next page for the
            // searched word Puppy and not for the unsearched "cat".
            results.scrollBy(0, 100000);
            assertRows(25, results);
            // String.valueOf keeps the check working if the history is null.
            assertFalse("the typed text is not kept", String.valueOf(AppSettings.getInstance(app).getAudioSearchHistory()).contains("cat"));
        } finally {
            // useData(null) restores the default data for later tests, even when an assertion
            // fails.
            server.LocalServer.useData(null);
        }
    }

    @Test
    public void tappedHotWordSearchesAudio() throws Exception {
        Activity search = route("search/audio", SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        // Hot words arrive after the page opens, so the test waits for the chips before picking
        // the third one.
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

    @Test
    public void offlineShowsNeitherRefreshNorHistoryOverTheNetworkPicture() throws Exception {
        startApp();
        // A first search while online puts "zebra" into the history.
        Activity online = route("search/audio", SearchActivity.class);
        type(online.findViewById(R.id.search_song_name), "zebra");
        tap(online.findViewById(R.id.search_btn));
        View notFound = online.findViewById(R.id.search_not_found);
        waitFor(notFound::isShown);
        assertTrue("the word was searched", notFound.isShown());

        // With no active network, the page opened next is expected to show the network picture.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity search = route("search/audio", SearchActivity.class);
        View picture = search.findViewById(R.id.img_network_error_default);
        waitFor(picture::isShown);
        drawPng(SearchVideoActivityTest.screen(search), "search-audio-offline");
        assertTrue("the network picture", picture.isShown());
        assertFalse("no 换一换", search.findViewById(R.id.search_refresh_other).isShown());
        ViewGroup history = search.findViewById(R.id.local_history_record);
        // The history views are still filled but stay hidden behind the network picture.
        assertTrue("the searched word is kept", history.getChildCount() > 0);
        assertFalse("no history words", history.isShown());
    }

    @Test
    public void historyStartsHiddenThenShowsJustTheTwoSearchedWords() throws Exception {
        startApp();
        Activity search = route("search/audio", SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        waitFor(() -> hot.getChildCount() > 0);
        View history = search.findViewById(R.id.search_histotry);
        // On a first visit the history section is hidden even though hot words have loaded.
        assertFalse("no history section on a first visit", history.isShown());

        String audios = data().getAsJsonArray("audio_playlists").toString().toLowerCase();
        View notFound = search.findViewById(R.id.search_not_found);
        for (String word : new String[]{"zebra", "panda"}) {
            assertFalse("no audio of the data matches " + word, audios.contains(word));
            type(search.findViewById(R.id.search_song_name), word);
            tap(search.findViewById(R.id.search_btn));
            waitFor(notFound::isShown);
            assertTrue(word + " was searched", notFound.isShown());
            // The clean button empties the field before the next word is typed.
            tap(search.findViewById(R.id.search_clean));
        }
        waitFor(() -> history.isShown() && !notFound.isShown());
        drawPng(SearchVideoActivityTest.screen(search), "search-audio-history");
        ViewGroup chips = search.findViewById(R.id.local_history_record);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            words.add(((TextView) chips.getChildAt(i).findViewById(R.id.item_search_content)).getText().toString());
        }
        // The second search, panda, comes first, and nothing else appears in the history.
        assertEquals("the history, newest first", Arrays.asList("panda", "zebra"), words);
    }
}
