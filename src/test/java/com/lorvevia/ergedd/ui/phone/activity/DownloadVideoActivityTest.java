/*
 * Checks DownloadVideoActivity, which shows one album's downloaded videos, reached either from the
 * album row on the downloads page or from startWithAlbum. The helper downloaded() writes a 1 KB
 * file and a finished VideoDownloadInfo row for a video id, then lets DownloadHelper.updateAlbum
 * attach the row to its album. twoDownloadedInOneAlbum does this for two ids and waits until the
 * album cache groups both under one album. The first test then deletes both videos through edit
 * mode and the parental gate dialog.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.view.UnlockDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The downloaded videos of an album: the album row of the downloads page opens them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadVideoActivityTest extends AppHarness {

    /** Records a finished download of the video the way DownloadHelper's downloadEnd does (album asked of the server). */
    private void downloaded(int id) throws Exception {
        // Writes 1024 bytes so that the file exists with a nonzero length.
        File file = new File(app.getExternalFilesDir(null), id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        VideoModel video = new VideoModel();
        video.setId(id);
        video.setName("video" + id);
        // The entry gets the written file's path and is marked finished before it is stored.
        // createOrUpdate replaces any row already stored under the same id.
        VideoDownloadInfo entry = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video);
        entry.setVideo_local_path(file.getPath());
        entry.setIs_finished(true);
        entry.setIs_auto(false);
        entry.setSource(0);
        entry.setUpdateTime(System.currentTimeMillis());
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
        // The album cache fills later, which is why twoDownloadedInOneAlbum polls CacheHelper
        // after each call.
        DownloadHelper.updateAlbum(entry, null, true);
    }

    /** Two finished downloads of one album, as its downloads list holds them. */
    private void twoDownloadedInOneAlbum() throws Exception {
        downloaded(10101);
        // Waits for the first album entry before adding the second video, so the second video
        // joins that entry. The next wait then expects the one entry to hold 2 videos.
        waitFor(() -> CacheHelper.getLocalAlbumDownloadData().size() == 1);
        downloaded(10102);
        waitFor(() -> CacheHelper.getLocalAlbumDownloadData().get(0).getmHasDownloadVideos().size() == 2);
    }

    @Test
    public void albumRowOpensItsDownloadedVideosAndTheParentDeletesThem() throws Exception {
        twoDownloadedInOneAlbum();

        DownloadHistoryActivity page = (DownloadHistoryActivity) start(new Intent(app, DownloadHistoryActivity.class));
        // Tab 0 is the album tab, so the album list is read from page 0.
        assertEquals(0, ((ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        RecyclerView albums = page.pagerAdapter.getPage(0).getView().findViewById(R.id.rv_profile_download_list);
        assertEquals(1, albums.getAdapter().getItemCount());
        // Position 0 is the only album row, the one created by the setup above.
        tap(albums.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(DownloadVideoActivity.class.getName(), next.getComponent().getClassName());

        DownloadVideoActivity videos = (DownloadVideoActivity) start(next);
        drawPng(videos.getWindow().getDecorView(), "album_downloads");
        // The title comes from the album the downloads were grouped under, not from the video
        // names set in downloaded().
        assertEquals("经典儿歌", videos.topTitle.getText().toString());
        RecyclerView list = videos.findViewById(R.id.rv_profile_download_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // the parent deletes them: edit, select all, delete, then the gate's sum
        tap(videos.findViewById(R.id.tv_profile_edit));
        tap(videos.findViewById(R.id.tv_profile_select_all));
        tap(videos.findViewById(R.id.tv_profile_delete));
        Dialog gate = dialog();
        assertTrue(gate instanceof UnlockDialog);
        // answerGate with true passes the gate, and only then does the delete go ahead. The list
        // empties asynchronously, hence the wait that follows.
        answerGate(gate, true);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // The database table is emptied as well as the adapter.
        assertEquals(0, LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll().size());
    }

    @Test
    public void albumAloneOpensItsDownloadedVideos() throws Exception {
        twoDownloadedInOneAlbum();

        // getmAlbum gives the album the cache grouped the downloads under. Starting with that
        // album alone must still find both videos.
        DownloadVideoActivity.startWithAlbum(app, CacheHelper.getLocalAlbumDownloadData().get(0).getmAlbum());
        DownloadVideoActivity videos = (DownloadVideoActivity) start(nextStarted());
        assertEquals("经典儿歌", videos.topTitle.getText().toString());
        assertEquals(2, ((RecyclerView) videos.findViewById(R.id.rv_profile_download_list)).getAdapter().getItemCount());
    }
}
