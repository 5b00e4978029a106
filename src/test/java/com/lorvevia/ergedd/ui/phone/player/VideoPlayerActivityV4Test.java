package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.video.VideoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * The old player screen on an album's videos. Nothing in the app fills its static play list (it has no start
 * method), so the test puts the album's videos there and starts it with the intent it reads.
 */
public class VideoPlayerActivityV4Test extends AppHarness {

    private final int before = LocalServer.requests().size();

    private boolean requested(String path) {
        List<String> all = LocalServer.requests();
        return all.subList(before, all.size()).toString().contains(path);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsTheAlbumVideoThenTheNext() throws Exception {
        // Robolectric's system player plays every source as a 3 s video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = startApp();
        VideoModel[] videos = RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(101, "new", 0, 20, 0, "").execute().body().getData();
        Field list = VideoPlayerActivityV4.class.getDeclaredField("videoList");
        list.setAccessible(true);
        ((List<VideoModel>) list.get(null)).addAll(Arrays.asList(videos));

        Activity player = start(new Intent(main, VideoPlayerActivityV4.class).putExtra("PARAMS_VIDEOS_ENTER", "album"));
        TextView title = player.findViewById(R.id.video_player_title);
        waitFor(() -> title.getText().toString().equals("小星星"));
        assertTrue("the first video's address is asked for", requested("/videos/10101/play_info"));
        assertEquals("小星星", title.getText().toString());

        // The player view gets its drawing surface, as on a screen, and plays what it was given.
        VideoViewProxy view = (VideoViewProxy) ((ViewGroup) player.findViewById(R.id.videoview_container)).getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        waitFor(view::isPlaying);
        assertTrue("the old player view plays it", view.isPlaying());

        waitFor(() -> title.getText().toString().equals("两只老虎"));
        assertTrue("at its end the next video is asked for", requested("/videos/10102/play_info"));
        assertEquals("两只老虎", title.getText().toString());
    }
}
