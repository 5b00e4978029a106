/*
 * Robolectric tests that open VideoPlayerActivityV5 from an album row for a given user id, album
 * and row index, then drive it by taps, holds and direct calls. Each test waits for a server
 * request or a view state, then asserts on the activity's fields and views. Screen rectangles and
 * PNG drawings record where the picture, bars and lists sit as the controls show and hide. The
 * sign-in, purchase and rest-time tests check that playback stops before the video's sources are
 * asked for. The rest test writes the rest duration into the shared AppSettings singleton before
 * the player opens.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.util.RestUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import common.AppSettings;

/** The video player, opened from a row of an album page the way the app opens it (PlayerLauncher). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerActivityV5Test extends PlayerHarness {

    @Test
    public void playsTheTappedAlbumVideoThenMovesToTheNext() throws Exception {
        // The assertions expect row index 1 of album 101 to be video 10102, so the next one is
        // 10103 at index 2.
        VideoPlayerActivityV5 player = playFromAlbum("u-player", 101, 1);
        waitFor(() -> requested("/videos/10102/play_info"));
        // The assertion repeats the waited condition, so a wait that ends without the request
        // still fails here with a message.
        assertTrue("the tapped video's sources are asked for", requested("/videos/10102/play_info"));
        assertEquals(10102, player.getCurrentVideo().getId());
        // Album 101 needs no purchase, unlike album 105 in the paid-video test, so the offer stays
        // gone.
        assertEquals(View.GONE, player.purchaseView.getVisibility());

        // onNext is called directly rather than through a button; it moves currentIndex from 1 to
        // 2 and asks for the new sources and the related list.
        player.onNext();
        waitFor(() -> requested("/videos/10103/play_info"));
        assertEquals(10103, player.getCurrentVideo().getId());
        assertEquals(2, player.currentIndex);
        assertTrue(requested("/videos/10103/play_info"));
        assertTrue("the related list is asked for", requested("/play/video/rec/"));
    }

    /** Where the view shows in the window, its scale included. */
    private static Rect onScreen(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    @Test
    public void controlsShowAndHideByTouchWithThePictureAndTheBarsInPlace() throws Exception {
        // The clock's rectangle is taken while the controls are hidden, and compared after they
        // show and after they hide, so any shift in either state fails.
        VideoPlayerActivityV5 player = playing("u-controls", 101, 0);
        View screen = player.getWindow().getDecorView();
        View picture = player.playerContainer2;
        assertFalse("the player opens with its controls hidden", player.controlPanel.isShown());
        assertEquals("the picture fills the screen's width", screen.getWidth(), onScreen(picture).width());
        Rect clock = onScreen(player.timeText2);
        drawPng(screen, "player-controls-hidden");

        tap(picture);
        idle(600);
        drawPng(screen, "player-controls-shown");
        Rect small = onScreen(picture);
        Rect list = onScreen(player.recommendList);
        Rect bar = onScreen(player.controlPanel);
        // More than half the screen's width, a right edge no further than the list's left edge,
        // and a top no higher than the bar's bottom together mean the shrunk picture sits left of
        // the list and under the top bar.
        assertTrue("the picture fills the place left of the album list, below the top bar: " + small,
                small.width() > screen.getWidth() / 2 && small.right <= list.left && small.top >= bar.bottom);
        assertTrue("the album list shows", player.recommendList.isShown());
        assertTrue("the listen button shows", player.backButton2.isShown());
        Rect title = onScreen(player.nameText);
        // The title must lie wholly inside the bar and start at or right of the back icon's right
        // edge.
        assertTrue("the title is in the top bar", bar.contains(title) && title.left >= onScreen(player.backIcon).right);
        assertEquals("the clock keeps its place", clock, onScreen(player.timeText2));

        // 10.5 s leaves 500 ms past the 10 s hide delay, so the hide has surely run.
        idle(10_500);   // the controls hide 10 s after they show
        assertFalse(player.controlPanel.isShown());
        assertFalse("the title hides with its bar", player.nameText.isShown());
        assertEquals("the clock keeps its place", clock, onScreen(player.timeText2));
        assertEquals("the picture fills the screen's width again", screen.getWidth(), onScreen(picture).width());

        tap(picture);
        idle(600);
        assertTrue("the album list comes back", player.recommendList.isShown());
        assertTrue("the listen button comes back", player.backButton2.isShown());
        // The title's rectangle from the first showing must match exactly, so the second showing
        // lays it out the same way.
        assertEquals("the title keeps its place", title, onScreen(player.nameText));
    }

    @Test
    public void playPauseButtonPausesAndResumesByTouch() throws Exception {
        VideoPlayerActivityV5 player = playing("u-pause", 101, 0);
        controlsShown(player);
        // Each tap on playPauseButton toggles; the controls are shown again before the second tap
        // because the first may have hidden them.
        tap(player.playPauseButton);
        assertFalse("a tap pauses", player.videoView.c());
        controlsShown(player);
        tap(player.playPauseButton);
        assertTrue("another plays on", player.videoView.c());
        // Progress and time are sampled just after resuming, and the wait needs progress to rise
        // by more than 1, so a small change in rounding cannot pass.
        int pausedAt = player.progressBar.getProgress();
        String pausedTime = player.timeText.getText().toString();
        waitFor(() -> player.progressBar.getProgress() > pausedAt + 1);
        assertTrue("the seek bar moves on with the video", player.progressBar.getProgress() > pausedAt + 1);
        assertFalse("and so does the time", pausedTime.equals(player.timeText.getText().toString()));
    }

    @Test
    public void loadingPictureShowsOnlyWhileThePlayerLoads() throws Exception {
        // playFromAlbum is used here instead of playing so the loading stage can still be seen;
        // surfaceReady then lets it move on.
        VideoPlayerActivityV5 player = playFromAlbum("u-loading", 101, 0);
        View screen = player.getWindow().getDecorView();
        waitFor(() -> player.containerView.isShown());
        drawPng(screen, "player-loading");
        assertTrue("the loading picture shows while the video loads", player.loadingImage.isShown());
        surfaceReady(player);
        waitFor(() -> !player.containerView.isShown());
        drawPng(screen, "player-playing");
        assertFalse("it goes once the video plays", player.loadingImage.isShown());
    }

    @Test
    public void lockButtonLocksUntilTheUnlockIconIsHeld() throws Exception {
        VideoPlayerActivityV5 player = playing("u-lock", 101, 0);
        controlsShown(player);
        assertFalse("no unlock icon while unlocked", player.fullscreenIcon.isShown());
        // closeButton acts as the lock button here; once locked, fullscreenIcon serves as the
        // unlock icon.
        tap(player.closeButton);
        assertTrue("locked", player.isLocked);
        assertFalse("the controls hide", player.playPauseButton.isShown());

        // held for more than half a second, where the lock button was
        press(player.fullscreenIcon, 700);
        assertFalse("holding the icon unlocks", player.isLocked);
        assertFalse("the unlock icon goes with the lock", player.fullscreenIcon.isShown());
    }

    @Test
    public void relatedRowShowsTheRelatedVideosAndATapPlaysOne() throws Exception {
        VideoPlayerActivityV5 player = playing("u-related", 101, 0);
        // the stand-in relates album 101 to the other album of its category, 102
        waitFor(() -> player.recommendAdapter.getItemCount() == 2);
        assertEquals("10201", player.recommendAdapter.getItem(0).getVideo_id());
        assertEquals("10202", player.recommendAdapter.getItem(1).getVideo_id());
        controlsShown(player);
        // Tapping a related row starts a new player activity instead of reloading this one;
        // openPlayer builds it from the started intent.
        tap(player.relatedList.findViewHolderForAdapterPosition(1).itemView);
        VideoPlayerActivityV5 next = openPlayer(nextStarted());
        assertEquals(10202, next.getCurrentVideo().getId());
        waitFor(() -> requested("/videos/10202/play_info"));
        assertTrue("its sources are asked for", requested("/videos/10202/play_info"));
        // its related list came during the open-time fold: it folds with the controls, and shows with them
        waitFor(() -> next.recommendAdapter.getItemCount() > 0 && !next.controlPanel.isShown());
        assertFalse("the related list folds with the controls", next.relatedList.isShown());
        controlsShown(next);
        assertTrue("and shows with them", next.relatedList.isShown());
    }

    @Test
    public void listenToAudioShowsTheAudioPanelWhoseButtonPauses() throws Exception {
        VideoPlayerActivityV5 player = playing("u-audio", 101, 0);
        controlsShown(player);
        // backButton2 is the listen button; tapping it opens audioPanel.
        tap(player.backButton2);
        assertEquals("the audio panel shows", View.VISIBLE, player.audioPanel.getVisibility());
        tap(player.adCloseView);
        assertFalse("its button pauses", player.videoView.c());
        // the listen mode locks the player; holding its button, over the panel where the lock button is, leaves it
        assertTrue(player.isLocked);
        // A 700 ms hold on audioBar is longer than half a second, which is what leaves the listen
        // mode.
        press(player.audioBar, 700);
        assertFalse(player.isLocked);
        assertEquals("the audio panel closes", View.GONE, player.audioPanel.getVisibility());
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
        // The 500 ms idle gives the back handling time to store the report before the preferences
        // are read.
        player.onBackPressed();
        idle(500);
        boolean queued = false;
        for (PlayReport report : AppPreferences.getInstance(app).getPlayReports()) {
            // The OR across all stored reports passes if any entry is for 10101, whatever its
            // position or how many others there are.
            queued |= "10101".equals(report.getVideo_id());
        }
        assertTrue("the played video's report waits for the uploader", queued);
    }

    @Test
    public void guestIsAskedToSignInBeforeAlbumVideoPlays() throws Exception {
        // A null user id plays as a guest, so the login dialog must show by its tag and no sources
        // may be requested.
        VideoPlayerActivityV5 player = playFromAlbum(null, 101, 0);
        waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("LoginDialog") != null);
        assertNotNull("the login dialog shows", player.getSupportFragmentManager().findFragmentByTag("LoginDialog"));
        assertFalse(requested("/videos/10101/play_info"));
    }

    @Test
    public void paidAlbumVideoIsRefusedWithoutPurchase() throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum("u-unpaid", 105, 0);
        waitFor(() -> player.purchaseView.getVisibility() == View.VISIBLE);
        // The current video is still set to 10501 even though its sources are never asked for.
        assertEquals(10501, player.getCurrentVideo().getId());
        assertEquals("the purchase offer shows instead", View.VISIBLE, player.purchaseView.getVisibility());
        assertFalse("no sources for an unpaid video", requested("/videos/10501/play_info"));
    }

    @Test
    public void playTimeLimitOpensRestScreen() throws Exception {
        // As the settings screen does (RestDurationListener): a 50 ms watching stretch starts now and is over.
        AppSettings.getInstance(app).setRestDuration(50);
        // reset starts the 50 ms stretch now, and sleeping 60 ms puts it past its end before the
        // player opens.
        RestUtil.getInstance().reset();
        Thread.sleep(60);
        playFromAlbum("u-rest", 101, 2);
        Intent rest = awaitStarted();
        assertNotNull("the rest screen opens", rest);
        assertEquals(RestActivity.class.getName(), rest.getComponent().getClassName());
        // Mode 1 is expected; the default of 0 makes a missing extra fail.
        assertEquals(1, rest.getIntExtra(RestActivity.EXTRA_MODE, 0));
    }
}
