package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.util.RestUtil;

import org.junit.Test;

import common.AppSettings;

/** The video player, opened from a row of an album page the way the app opens it (PlayerLauncher). */
public class VideoPlayerActivityV5Test extends PlayerHarness {

    @Test
    public void playsTheTappedAlbumVideoThenMovesToTheNext() throws Exception {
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

    /** The controls hide a while after they show; a tap on the picture brings them back. */
    private static void controlsShown(VideoPlayerActivityV5 player) {
        if (!player.playPauseButton.isShown()) {
            tap(player.playerContainer2);
            idle(500);
        }
    }

    @Test
    public void playPauseButtonPausesAndResumesByTouch() throws Exception {
        VideoPlayerActivityV5 player = playing("u-pause", 101, 0);
        controlsShown(player);
        tap(player.playPauseButton);
        assertFalse("a tap pauses", player.videoView.c());
        controlsShown(player);
        tap(player.playPauseButton);
        assertTrue("another plays on", player.videoView.c());
    }

    @Test
    public void lockButtonLocksUntilTheUnlockIconIsHeld() throws Exception {
        VideoPlayerActivityV5 player = playing("u-lock", 101, 0);
        controlsShown(player);
        tap(player.closeButton);
        assertTrue("locked", player.isLocked);
        assertFalse("the controls hide", player.playPauseButton.isShown());

        // held for more than half a second, where the lock button was
        press(player.fullscreenIcon, 700);
        assertFalse("holding the icon unlocks", player.isLocked);
    }

    @Test
    public void listenToAudioShowsTheAudioPanelWhoseButtonPauses() throws Exception {
        VideoPlayerActivityV5 player = playing("u-audio", 101, 0);
        controlsShown(player);
        tap(player.backButton2);
        assertEquals("the audio panel shows", View.VISIBLE, player.audioPanel.getVisibility());
        tap(player.adCloseView);
        assertFalse("its button pauses", player.videoView.c());
    }

    @Test
    public void backButtonLeavesThePlayerByTouch() throws Exception {
        VideoPlayerActivityV5 player = playing("u-back", 101, 0);
        controlsShown(player);
        tap(player.backIcon);
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingThePlayerQueuesItsPlayReportForUpload() throws Exception {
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
        VideoPlayerActivityV5 player = playFromAlbum(null, 101, 0);
        assertNotNull("the login dialog shows", player.getSupportFragmentManager().findFragmentByTag("LoginDialog"));
        assertFalse(requested("/videos/10101/play_info"));
    }

    @Test
    public void paidAlbumVideoIsRefusedWithoutPurchase() throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum("u-unpaid", 105, 0);
        assertEquals(10501, player.getCurrentVideo().getId());
        assertEquals("the purchase offer shows instead", View.VISIBLE, player.purchaseView.getVisibility());
        assertFalse("no sources for an unpaid video", requested("/videos/10501/play_info"));
    }

    @Test
    public void playTimeLimitOpensRestScreen() throws Exception {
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
