package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.activity.VideoCategoryActivity;
import com.lorvevia.ergedd.util.track.PageSourceConstants;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** The home lists: the video tab's collection page (its album tiles and album rows), the song page in song-album mode, a category's albums, the audio-video list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeListsTest extends ListHarness {

    @Test
    public void videoTabOpensOnTheCollectionPage() throws Exception {
        FragmentActivity main = startWithoutSongMode();
        VideoCollectionFragment page = shown(main.getSupportFragmentManager(), VideoCollectionFragment.class);
        assertItems(15, page);
        idle(500);
        drawPng(page.getView(), "home-collection");
        // A touch on the first recommended album tile reaches it (the server's albums carry no jump, so none opens).
        PageSourceConstants.VIDEO_SOURCE = "";
        tap(page.getView().findViewById(R.id.rlayout_remmend_header_frist));
        assertEquals("video/-1/diamond_spot/1", PageSourceConstants.VIDEO_SOURCE);
        PageSourceConstants.VIDEO_SOURCE = "";
    }

    @Test
    public void homeAlbumRowPlaysTheAlbum() throws Exception {
        FragmentActivity main = startWithoutSongMode();
        VideoCollectionFragment page = shown(main.getSupportFragmentManager(), VideoCollectionFragment.class);
        assertItems(15, page);
        // The home albums come before the videos in the list, each a row with its name that plays the album.
        RecyclerView list = page.getView().findViewById(R.id.rv_video_collection_list);
        View albumRow = null;
        for (int i = 0; i < list.getAdapter().getItemCount() && albumRow == null; i++) {
            list.scrollToPosition(i);
            idle(100);
            for (int c = 0; c < list.getChildCount() && albumRow == null; c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.tv_item_video_name);
                if (name != null && "经典儿歌".contentEquals(name.getText())) {
                    albumRow = list.getChildAt(c);
                }
            }
        }
        assertNotNull("the first home album's row", albumRow);
        list.scrollBy(0, albumRow.getTop());
        idle(100);
        tap(albumRow);
        assertNotNull("its album plays", nextStarted());
    }

    /** Starts the app with the online setting song_album_mode off, so the video tab opens on the collection page. */
    private FragmentActivity startWithoutSongMode() throws Exception {
        LocalServer.setSetting("song_album_mode", "0");
        try {
            return (FragmentActivity) startApp();
        } finally {
            LocalServer.setSetting("song_album_mode", null);
        }
    }

    @Test
    public void songAlbumModeOpensTheSongPage() throws Exception {
        // song_album_mode is on in the online settings the start fetches
        FragmentActivity main = (FragmentActivity) startApp();
        SongAlbumFragment page = shown(main.getSupportFragmentManager(), SongAlbumFragment.class);
        assertItems(9, page);
        idle(500);
        drawPng(page.getView(), "home-song-albums");
    }

    @Test
    public void categoryPageListsItsAlbums() throws Exception {
        VideoCategoryActivity.start(app, "儿歌", 1, "tab");
        FragmentActivity page = (FragmentActivity) start(nextStarted());
        assertItems(2, shown(page.getSupportFragmentManager(), VideoAlbumFragment.class));
        idle(500);
        drawPng(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0), "video-category");
    }

    @Test
    public void audioVideoListShowsThePlaylist() throws Exception {
        HomeAudioVideoFragment list = audioVideoList();
        idle(500);
        drawPng(list.getView(), "home-audio-video");
    }

    /** A pull to refresh whose answer, a failure, comes after the user has left the list: the app goes on. */
    @Test
    public void audioVideoListLeftBeforeItsRefreshFailsDoesNotCrash() throws Exception {
        HomeAudioVideoFragment list = audioVideoList();
        // from now on the server fails on the home items (an album it cannot read), late; the cached page has expired
        com.google.gson.JsonObject data = data();
        data.getAsJsonArray("albums").get(0).getAsJsonObject().add("home", new com.google.gson.JsonObject());
        java.io.File copy = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(copy.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        LocalServer.useData(copy.getPath());
        LocalServer.setLatency(1000);
        com.lorvevia.ergedd.api.OkHttpCacheHolder.get().evictAll();
        try {
            pullDown(list.recyclerView, 10, 20);
            assertTrue("the pull refreshes", list.loading);
            list.getParentFragmentManager().beginTransaction().remove(list).commitNow();
            waitFor(() -> !list.loading);
            assertFalse("the failed refresh has ended", list.loading);
        } finally {
            LocalServer.setLatency(0);
            LocalServer.useData(null);
        }
    }

    /** Turned to landscape a video row is nearly the screen's height, so two rows show at a time. */
    @Test
    @Config(qualifiers = "land")
    public void autoplayGoesToTheNextVideoWhenTheTopOneIsScrolledHalfAway() throws Exception {
        HomeAudioVideoFragment list = audioVideoList();
        RecyclerView videos = list.recyclerView;
        waitFor(() -> playsAt(videos) == 0);
        // a slow drag upward by half a video row, held still before the finger lifts
        int[] at = new int[2];
        videos.getLocationInWindow(at);
        float x = at[0] + videos.getWidth() / 2f;
        float from = at[1] + videos.getHeight() * 3 / 4f;
        float to = from - videos.getChildAt(0).getHeight() / 2f;
        View window = videos.getRootView();
        long t = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, x, from, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(window, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, t, t + i * 50);
        }
        touch(window, MotionEvent.ACTION_MOVE, x, to, t, t + 800);
        touch(window, MotionEvent.ACTION_UP, x, to, t, t + 850);
        idle(300);
        waitFor(() -> playsAt(videos) == 1);
        assertEquals("the video below, whose top now shows, plays", 1, playsAt(videos));
    }

    /** The adapter position of the row whose video frame holds the player's picture, or -1. */
    private static int playsAt(RecyclerView videos) {
        for (int i = 0; i < videos.getChildCount(); i++) {
            View row = videos.getChildAt(i);
            ViewGroup frame = row.findViewById(R.id.video_container);
            if (frame != null && frame.getChildCount() > 0 && frame.getChildAt(0) instanceof TextureView) {
                return videos.getChildAdapterPosition(row);
            }
        }
        return -1;
    }

    /** Playlist 1's home list, in an activity of its own, once its 8 items show. */
    private static HomeAudioVideoFragment audioVideoList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAudioVideoFragment list = new HomeAudioVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("PARMS_PLAYLIST_ID", 1);
        list.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        assertItems(8, list);
        return list;
    }

    /** The page of that kind once it shows (it may wait for the server's categories). */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) throws Exception {
        waitFor(() -> find(manager, type) != null);
        return find(manager, type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits for the page's lists to show that many rows in all (they come from several requests), then checks it. */
    private static void assertItems(int expected, Fragment page) throws Exception {
        assertNotNull("the page is shown", page);
        waitFor(() -> count(page.getView()) == expected);
        assertEquals(expected, count(page.getView()));
        assertTrue("the page is on screen", page.getView().isShown());
    }

    private static int count(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
