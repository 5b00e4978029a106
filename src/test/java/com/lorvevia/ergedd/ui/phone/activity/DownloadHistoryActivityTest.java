/*
 * Downloads two audio tracks from the local server through DownloadManager2, then checks where the
 * files land and that the downloads page lists them and deletes them. downloadSongs is the shared
 * setup: it reports a connected Wi-Fi network, queues one task per SONGS entry and waits until the
 * local cache holds every track. The second test drives the page's edit mode, select all, delete
 * and the confirmation dialog. It then checks that the adapter, the database table and the file on
 * disk were all emptied.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Downloads: an audio downloaded from the stand-in server, listed on the downloads page and deleted there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadHistoryActivityTest extends AppHarness {

    /**
     * Each pair is an audio id and the last AudioModel constructor argument. The id names the
     * media path on the server and is also the database key, so the first id, 20101, is the one
     * looked up after downloading.
     */
    private static final int[][] SONGS = {{20101, 150}, {20102, 95}};

    private void downloadSongs() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network through the Robolectric shadow, so any
        // connectivity check made during the download sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String base = server.LocalServer.start();
        for (int[] song : SONGS) {
            AudioModel audio = new AudioModel(song[0], "song" + song[0], "", base + "/media/audio/" + song[0] + ".mp3",
                    0, 0, 0, "", "", 0, 0, "", song[1]);
            // Adds a record for the id before its task is queued. addTask's result is asserted so
            // that a rejected task fails here rather than as a timeout in the wait below.
            DownloadHelper.addAudioRecord(song[0]);
            assertTrue(DownloadManager2.getInstance().addTask(DownloadHelper.downloadAudio(audio)));
        }
        // Waits until the cache holds at least one entry per song; with two songs that is a size
        // of 2.
        waitFor(() -> CacheHelper.getLocalAudioDownloadData().size() >= SONGS.length);
    }

    @Test
    public void audioDownloadsIntoTheAppsStorage() throws Exception {
        downloadSongs();
        assertEquals(SONGS.length, CacheHelper.getLocalAudioDownloadData().size());
        AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(SONGS[0][0]);
        File file = new File(info.getAudio_local_path());
        assertTrue(file.length() > 0);
        // The parent of getExternalFilesDir(null) is the app's own external directory, so any path
        // under it counts as app storage.
        String appStorage = app.getExternalFilesDir(null).getParentFile().getPath();
        assertTrue(file.getPath() + " is the app's", file.getPath().startsWith(appStorage));
    }

    @Test
    public void downloadsPageListsAndDeletesAudios() throws Exception {
        downloadSongs();
        DownloadHistoryActivity page = (DownloadHistoryActivity) start(new Intent(app, DownloadHistoryActivity.class));
        // Tab 1 holds the audio downloads; tab 0 is the one DownloadVideoActivityTest reads albums
        // from.
        tap(((SmartTabLayout) page.findViewById(R.id.smart_top_bar_mine)).getTabAt(1));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        RecyclerView list = page.pagerAdapter.getPage(1).getView().findViewById(R.id.rv_profile_download_list);
        assertEquals(SONGS.length, list.getAdapter().getItemCount());
        // Reads the file path before deleting so that its removal from disk can be checked
        // afterwards.
        String path = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(SONGS[0][0]).getAudio_local_path();

        View edit = page.findViewById(R.id.tv_profile_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Renders the page to an image named "downloads" before edit mode and to
        // "downloads_editing" after select all, so both states can be compared.
        drawPng(page.getWindow().getDecorView(), "downloads");
        tap(edit);
        tap(page.findViewById(R.id.tv_profile_select_all));
        drawPng(page.getWindow().getDecorView(), "downloads_editing");
        tap(page.findViewById(R.id.tv_profile_delete));
        Dialog confirm = dialog();
        assertTrue(confirm instanceof ZZOkCancelDialog);
        tap(confirm.findViewById(R.id.button_ok));
        // Ten rounds of a 100 ms sleep, each followed by idling the main looper, give the deletion
        // time to finish before the checks run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForAll().size());
        assertFalse(new File(path).exists());
        assertNotNull(page);
    }
}
