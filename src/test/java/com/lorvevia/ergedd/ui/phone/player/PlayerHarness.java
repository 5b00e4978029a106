package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumNormalFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumPurchaseFragment;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import server.LocalServer;

/**
 * Opens the player the way the app does (album page, tap a video row, PlayerLauncher) on Wi-Fi, in landscape. The system media
 * player (Robolectric's) plays every source as a one-minute video; {@link #surfaceReady} hands the player view the
 * surface that a screen would.
 */
public abstract class PlayerHarness extends AppHarness {

    static final int VIDEO_MS = 60_000;

    /** Requests the stand-in server had before this test (it serves every test of the run). */
    private final int before = LocalServer.requests().size();

    boolean requested(String path) {
        List<String> all = LocalServer.requests();
        for (String r : all.subList(before, all.size())) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void onWifi() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 10));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void signIn(String uid, boolean vip) {
        User user = new User();
        user.setUid(uid);
        if (vip) {
            user.setIs_vip("1");
        }
        User.setCurrent(user);
    }

    /**
     * Starts the app (signed in as uid, or as a guest when null), opens the album page and taps its video row;
     * returns the player it starts.
     */
    VideoPlayerActivityV5 playFromAlbum(String uid, boolean vip, int albumId, int row) throws Exception {
        Activity main = startApp();
        if (uid != null) {
            signIn(uid, vip);
        }
        Utility.parseTargetUrl(main, "ergedd://album/" + albumId);
        VideoAlbumActivity album = (VideoAlbumActivity) start(nextStarted());
        waitFor(() -> album.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Fragment f = album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (f instanceof VideoAlbumPurchaseFragment) {
            VideoAlbumPurchaseFragment pf = (VideoAlbumPurchaseFragment) f;
            waitFor(() -> pf.pagerAdapter != null && pf.pagerAdapter.getPage(1) != null);
            idle(1500);   // the header folds away a second after the page opens
            f = pf.pagerAdapter.getPage(1);
        }
        VideoAlbumNormalFragment list = (VideoAlbumNormalFragment) f;
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() > row);
        RecyclerView rv = list.playlistView;
        // an album played before (an earlier test's player may still record it) gets its last-watched header on top
        int at = row + (list.adapter.hasHeader() ? 1 : 0);
        rv.scrollToPosition(at);
        idle(100);
        tap(rv.findViewHolderForAdapterPosition(at).itemView);
        return openPlayer(nextStarted());
    }

    /** Starts the player the app asked for, with the screen turned to landscape as the player asks, and lets it settle. */
    VideoPlayerActivityV5 openPlayer(Intent play) throws Exception {
        assertEquals(VideoPlayerActivityV5.class.getName(), play.getComponent().getClassName());
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayerActivityV5 player = (VideoPlayerActivityV5) start(play);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        // 5 s from the start in all: the start itself ran the player's 500 ms fold to full screen
        RealTime.settle(4500);
        return player;
    }

    /** The player opens with its controls hidden, and they hide 10 s after they show; a tap on the picture shows them. */
    static void controlsShown(VideoPlayerActivityV5 player) {
        if (!player.controlPanel.isShown()) {
            tap(player.playerContainer2);
            idle(600);
        }
    }

    VideoPlayerActivityV5 playFromAlbum(String uid, int albumId, int row) throws Exception {
        return playFromAlbum(uid, false, albumId, row);
    }

    /** The player view gets its drawing surface, as on a screen, and plays what it was given. */
    static void surfaceReady(VideoPlayerActivityV5 player) throws Exception {
        player.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        waitFor(() -> player.videoView.c());
    }

    /** Opens the album's video row and lets it play. */
    VideoPlayerActivityV5 playing(String uid, int albumId, int row) throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum(uid, albumId, row);
        surfaceReady(player);
        return player;
    }
}
