package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumNormalFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumPurchaseFragment;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import common.AppSettings;
import server.LocalServer;

/** The video player, opened from a row of an album page the way the app opens it (PlayerLauncher). */
public class VideoPlayerActivityV5Test extends AppHarness {

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Requests the stand-in server had before this test (it serves every test of the run). */
    private final int before = LocalServer.requests().size();

    private boolean requested(String path) {
        List<String> all = LocalServer.requests();
        for (String r : all.subList(before, all.size())) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Starts the app (signed in as uid, or as a guest when null), opens the album page and taps its video row;
     * returns the player it starts.
     */
    private VideoPlayerActivityV5 playFromAlbum(String uid, int albumId, int row) throws Exception {
        Activity main = startApp();
        if (uid != null) {
            User user = new User();
            user.setUid(uid);
            User.setCurrent(user);
        }
        Utility.parseTargetUrl(main, "ergedd://album/" + albumId);
        VideoAlbumActivity album = (VideoAlbumActivity) start(nextStarted());
        waitFor(() -> album.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Fragment f = album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (f instanceof VideoAlbumPurchaseFragment) {
            VideoAlbumPurchaseFragment pf = (VideoAlbumPurchaseFragment) f;
            waitFor(() -> pf.pagerAdapter != null && pf.pagerAdapter.getPage(1) != null);
            f = pf.pagerAdapter.getPage(1);
        }
        VideoAlbumNormalFragment list = (VideoAlbumNormalFragment) f;
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() > row);
        RecyclerView rv = list.playlistView;
        rv.scrollToPosition(row);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivityV5.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivityV5 player = (VideoPlayerActivityV5) start(play);
        waitFor(() -> false);
        return player;
    }

    @Test
    public void playsTheTappedAlbumVideoThenMovesToTheNext() throws Exception {
        onWifi();
        VideoPlayerActivityV5 player = playFromAlbum("u-player", 101, 1);
        waitFor(() -> requested("/videos/10102/play_info"));
        assertTrue("the tapped video's sources are asked for", requested("/videos/10102/play_info"));
        assertEquals(10102, player.getCurrentVideo().getId());
        assertEquals(View.GONE, player.purchaseView.getVisibility());

        player.onNext();
        waitFor(() -> requested("/videos/10103/play_info"));
        assertEquals(10103, player.getCurrentVideo().getId());
        assertEquals(2, player.currentIndex);
        assertTrue(requested("/videos/10103/play_info"));
    }

    @Test
    public void leavingThePlayerQueuesItsPlayReportForUpload() throws Exception {
        onWifi();
        VideoPlayerActivityV5 player = playFromAlbum("u-report", 101, 0);
        waitFor(() -> requested("/videos/10101/play_info"));
        player.onBackPressed();
        idle(500);
        boolean queued = false;
        for (PlayReport report : AppPreferences.getInstance(app).getPlayReports()) {
            queued |= "10101".equals(report.getVideo_id());
        }
        assertTrue("the played video's report waits for the uploader", queued);
    }

    @Test
    public void guestIsAskedToSignInBeforeAlbumVideoPlays() throws Exception {
        onWifi();
        VideoPlayerActivityV5 player = playFromAlbum(null, 101, 0);
        assertNotNull("the login dialog shows", player.getSupportFragmentManager().findFragmentByTag("LoginDialog"));
        assertFalse(requested("/videos/10101/play_info"));
    }

    @Test
    public void paidAlbumVideoIsRefusedWithoutPurchase() throws Exception {
        onWifi();
        VideoPlayerActivityV5 player = playFromAlbum("u-unpaid", 105, 0);
        assertEquals(10501, player.getCurrentVideo().getId());
        assertEquals("the purchase offer shows instead", View.VISIBLE, player.purchaseView.getVisibility());
        assertFalse("no sources for an unpaid video", requested("/videos/10501/play_info"));
    }

    @Test
    public void playTimeLimitOpensRestScreen() throws Exception {
        onWifi();
        // As the settings screen does (RestDurationListener): a 50 ms watching stretch starts now and is over.
        AppSettings.getInstance(app).setRestDuration(50);
        RestUtil.getInstance().reset();
        Thread.sleep(60);
        playFromAlbum("u-rest", 101, 2);
        Intent rest = nextStarted();
        assertNotNull("the rest screen opens", rest);
        assertEquals(RestActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals(1, rest.getIntExtra(RestActivity.EXTRA_MODE, 0));
    }
}
