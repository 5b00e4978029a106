package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.video.VideoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The old player screen on an album's videos. Nothing in the app fills its static play list (it has no start
 * method), so the test puts the album's videos there and starts it with the intent it reads.
 */
public class VideoPlayerActivityV4Test extends PlayerHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void playsTheAlbumVideoThenTheNext() throws Exception {
        // Robolectric's system player plays every source as a 3 s video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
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
        waitFor(() -> !player.findViewById(R.id.video_loading).isShown());
        assertFalse("no loading picture once it plays", player.findViewById(R.id.content_loading_animation).isShown());

        waitFor(() -> title.getText().toString().equals("两只老虎"));
        assertTrue("at its end the next video is asked for", requested("/videos/10102/play_info"));
        assertEquals("两只老虎", title.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void soundOnlyWhilePausedKeepsThePause() throws Exception {
        Activity main = startApp();
        VideoModel[] videos = RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(101, "new", 0, 20, 0, "").execute().body().getData();
        Field list = VideoPlayerActivityV4.class.getDeclaredField("videoList");
        list.setAccessible(true);
        ((List<VideoModel>) list.get(null)).clear();
        ((List<VideoModel>) list.get(null)).addAll(Arrays.asList(videos));
        Activity player = start(new Intent(main, VideoPlayerActivityV4.class).putExtra("PARAMS_VIDEOS_ENTER", "album"));
        VideoViewProxy view = (VideoViewProxy) ((ViewGroup) player.findViewById(R.id.videoview_container)).getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        waitFor(view::isPlaying);

        // The user shows the controls, pauses, and switches to sound only through the parental gate.
        tap(player.findViewById(R.id.video_view_touch));
        View pause = player.findViewById(R.id.video_player_play_status);
        waitFor(pause::isShown);
        tap(pause);
        waitFor(() -> !view.isPlaying());
        tap(player.findViewById(R.id.video_player_sound_only));
        answerGate(dialog(), true);
        waitFor(view::isSoundOnly);
        assertFalse("the paused video stays paused in sound-only mode", view.isPlaying());
    }
}
