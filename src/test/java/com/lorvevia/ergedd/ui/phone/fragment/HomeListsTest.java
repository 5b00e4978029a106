package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.activity.VideoCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.LocalServer;

/** The home lists: the video tab's collection page, the song page in song-album mode, a category's albums, the audio-video list. */
public class HomeListsTest extends ListHarness {

    @Test
    public void videoTabOpensOnTheCollectionPage() throws Exception {
        LocalServer.setSetting("song_album_mode", "0");
        FragmentActivity main;
        try {
            main = (FragmentActivity) startApp();
        } finally {
            LocalServer.setSetting("song_album_mode", null);
        }
        assertItems(15, shown(main.getSupportFragmentManager(), VideoCollectionFragment.class));
    }

    @Test
    public void songAlbumModeOpensTheSongPage() throws Exception {
        // song_album_mode is on in the online settings the start fetches
        FragmentActivity main = (FragmentActivity) startApp();
        assertItems(13, shown(main.getSupportFragmentManager(), SongAlbumFragment.class));
    }

    @Test
    public void categoryPageListsItsAlbums() throws Exception {
        VideoCategoryActivity.start(app, "儿歌", 1, "tab");
        FragmentActivity page = (FragmentActivity) start(nextStarted());
        assertItems(2, shown(page.getSupportFragmentManager(), VideoAlbumFragment.class));
    }

    @Test
    public void audioVideoListShowsThePlaylist() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAudioVideoFragment list = new HomeAudioVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("PARMS_PLAYLIST_ID", 1);
        list.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        assertItems(8, list);
    }

    /** The page of that kind once it shows (it may wait for the server's categories). */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) throws InterruptedException {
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
    private static void assertItems(int expected, Fragment page) throws InterruptedException {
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
