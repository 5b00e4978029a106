/*
 * Fetches album 101's videos through the app's own Retrofit API, then starts VideoPlayerActivityV2
 * on them at index 1 through its static starter. It checks the launch intent and then starts the
 * screen. Success is judged from the server's request log, which must hold the play-info path of
 * 10102, the second video, and from the list showing all 3 videos.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/** The older player, started on an album's videos at a given index. */
public class VideoPlayerActivityV2Test extends AppHarness {

    @Test
    public void opensOnAlbumVideosAtTheIndex() throws Exception {
        // The request count is taken first, so only later requests are searched; the server's log
        // spans the whole run.
        int before = LocalServer.requests().size();
        Activity main = startApp();
        // execute() is a blocking Retrofit call, so the videos are in hand before the player
        // starts.
        VideoModel[] videos = RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(101, "new", 0, 20, 0, "").execute().body().getData();
        List<VideoModel> list = new ArrayList<>(Arrays.asList(videos));
        Album album = new Album();
        album.setId(101);
        // Starting at index 1 of the three videos selects the second one, 10102, which is the
        // request checked below.
        VideoPlayerActivityV2.startWithAlbumList(main, list, album, true, 1, "album", 1, "src", "key");
        Intent next = nextStarted();
        assertEquals(VideoPlayerActivityV2.class.getName(), next.getComponent().getClassName());

        Activity player = start(next);
        // Polls up to 250 times, 20 ms of looper time plus 20 ms of real sleep each, roughly 5 s
        // in all; toString() joins the new requests so one contains() covers them all.
        for (int i = 0; i < 250 && !LocalServer.requests().subList(before, LocalServer.requests().size()).toString().contains("/videos/10102/play_info"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        RecyclerView rv = player.findViewById(R.id.video_player_songlist);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue("the video at the index is played", LocalServer.requests().subList(before, LocalServer.requests().size()).toString().contains("/videos/10102/play_info"));
    }
}
