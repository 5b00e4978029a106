/*
 * Drives the landscape player through PlayerHarness on album 101, whose rows 0, 1 and 2 play
 * videos 10101, 10102 and 10103, each as one minute of media. Most tests open the player from an
 * album row, hand it a surface, move time with idle and waitFor, and read the position, progress
 * bar, play mode, current video and index from the activity's fields. Effects outside the player
 * are read from four places: AppSettings for the play count and stored cycle mode, AppPreferences
 * for saved play reports, the local server's request and report logs, and the next started intent.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.StringUtils;
import com.lorvevia.ergedd.view.SongVideoListView;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.After;
import org.junit.Test;

import common.AppSettings;
import server.LocalServer;

/**
 * The video player's playback: it plays once its surface is ready, seeks by the seek bar, by a drag across the
 * picture and by double taps, moves on at the end by the play mode the mode button stores, plays a row tapped in its
 * own list, plays on through the album of a song page's row, and stops at the episode count the parent set.
 */
public class VideoPlaybackTest extends PlayerHarness {

    /**
     * PresetTimeUtil is one shared instance, so the one-episode limit set by the episode test
     * would otherwise stay in force for the players of later tests.
     */
    @After
    public void noEpisodeLimit() {
        PresetTimeUtil.getInstance().reset();
    }

    /**
     * Two quick taps at x on the picture, through its window. They come 100 ms apart, within Android's 300 ms
     * double-tap timeout; two tap() calls come too late (each waits 300 ms after its lift) and are two single taps.
     */
    private static void doubleTap(View picture, float x) {
        // Touches go to the root view in window coordinates, so the picture's offset in its window
        // is added to x.
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        View window = picture.getRootView();
        float wx = at[0] + x;
        // The taps land on the vertical middle of the picture.
        float wy = at[1] + picture.getHeight() / 2f;
        // All four events share one uptime base: down at t, up at t + 50, second down at t + 150,
        // up at t + 200, leaving 100 ms between the first lift and the second touch.
        long t = SystemClock.uptimeMillis();
        touch(window, MotionEvent.ACTION_DOWN, wx, wy, t, t);
        touch(window, MotionEvent.ACTION_UP, wx, wy, t, t + 50);
        touch(window, MotionEvent.ACTION_DOWN, wx, wy, t + 150, t + 150);
        touch(window, MotionEvent.ACTION_UP, wx, wy, t + 150, t + 200);
        // Gives the player time to act on the gesture before the caller reads the position; the
        // playback during this idle is why expected positions carry an extra 400 ms.
        idle(400);
    }

    private static void assertAt(int expectedMs, VideoPlayerActivityV5 player) {
        int pos = player.videoView.getCurrentPosition();
        // Allows 600 ms either way, because playback keeps running while the test idles and a seek
        // lands near its target rather than exactly on it.
        assertTrue("position " + pos + " near " + expectedMs, Math.abs(pos - expectedMs) <= 600);
    }

    private PlayReport savedReport(String videoId) {
        PlayReport found = null;
        // Walks every saved report and keeps the last one that matches, so a video saved twice
        // yields its latest report; null when none matches.
        for (PlayReport report : AppPreferences.getInstance(app).getPlayReports()) {
            if (videoId.equals(report.getVideo_id())) {
                found = report;
            }
        }
        return found;
    }

    private VideoPlayerActivityV5 playingAsVip(String uid, int row) throws Exception {
        // The same as playing(), but signed in with the VIP flag set.
        VideoPlayerActivityV5 player = playFromAlbum(uid, true, 101, row);
        surfaceReady(player);
        return player;
    }

    private static void runToEnd(VideoPlayerActivityV5 player) throws Exception {
        // Idles for the time left in the 60 s media plus 500 ms so the end is passed; for example,
        // at 3 000 ms played it idles 57 500 ms. It then waits for videoView.c() to be true again.
        idle(VIDEO_MS - player.videoView.getCurrentPosition() + 500);
        waitFor(() -> player.videoView.c());
    }

    @Test
    public void videoPlaysOnceItsSurfaceIsReady() throws Exception {
        // Counts the reports already logged, so only the ones sent during this test are scanned;
        // the server's log spans the whole run.
        int reports = LocalServer.reports().size();
        VideoPlayerActivityV5 player = playFromAlbum("u-play", 101, 0);
        assertFalse("nothing plays before the surface", player.videoView.c());
        // Read before the surface is given, so the check below sees exactly one play counted from
        // the surface onward.
        long count = AppSettings.getInstance(app).getVideoPlayCount();

        surfaceReady(player);
        assertTrue(player.videoView.c());
        // Measured from the position right after surfaceReady rather than from 0.
        int start = player.videoView.getCurrentPosition();
        idle(5000);
        assertAt(start + 5000, player);
        assertEquals("the progress bar follows, in seconds", 5, player.progressBar.getProgress());
        assertEquals("the play is counted", count + 1, AppSettings.getInstance(app).getVideoPlayCount());
        boolean started = false;
        // Any report of this test that contains the l2 field value passes.
        for (String r : LocalServer.reports().subList(reports, LocalServer.reports().size())) {
            started |= r.contains("l2=Video.player.start.play");
        }
        assertTrue("the start of play is reported", started);
    }

    @Test
    public void draggingTheSeekBarMovesThePlay() throws Exception {
        VideoPlayerActivityV5 player = playing("u-seekbar", 101, 0);
        SeekBar bar = player.progressBar;
        controlsShown(player);
        waitFor(bar::isShown);
        assertTrue("the seek bar shows", bar.isShown());
        // a finger on the middle of the bar, through the window
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The x of the middle of the track is the bar's left edge in the window, plus its left
        // padding, plus half the width left after both paddings. For example, with the edge at 0,
        // padding of 20 on each side and a width of 1000, x = 20 + 480 = 500. On the 60 s media
        // that point is 30 s.
        float half = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        float y = at[1] + bar.getHeight() / 2f;
        View window = bar.getRootView();
        long t = SystemClock.uptimeMillis();
        // Down, move and up share downTime t, with event times 0, 50 and 100 ms after it, so they
        // form one gesture.
        touch(window, MotionEvent.ACTION_DOWN, half, y, t, t);
        touch(window, MotionEvent.ACTION_MOVE, half, y, t, t + 50);
        touch(window, MotionEvent.ACTION_UP, half, y, t, t + 100);
        idle(100);
        assertAt(30_000, player);
        assertTrue(player.videoView.c());
    }

    /** The controls fold fully on their own (the top and bottom bars, the list, the lock, the shrunk picture); a tap shows all. */
    private static void foldThenShowByOneTap(VideoPlayerActivityV5 player) throws Exception {
        View picture = player.playerContainer2;
        // In landscape the root view is the screen's width; the picture counts as full screen when
        // its width times scaleX equals that.
        int width = picture.getRootView().getWidth();
        // Waits until all five hold together; the checks after it restate the parts with messages.
        waitFor(() -> !player.controlPanel.isShown() && !player.adContainer.isShown() && !player.recommendList.isShown()
                && !player.closeButton.isShown() && picture.getWidth() * picture.getScaleX() == width);
        assertFalse("the bottom bar folds", player.adContainer.isShown());
        assertFalse("the album list folds", player.recommendList.isShown());
        assertFalse("the lock button folds", player.closeButton.isShown());
        // A delta of 1 px absorbs the float product of width and scale.
        assertEquals("the picture fills the screen", width, picture.getWidth() * picture.getScaleX(), 1);
        tap(picture);
        idle(600);
        assertTrue(player.controlPanel.isShown() && player.adContainer.isShown() && player.recommendList.isShown()
                && player.closeButton.isShown());
    }

    @Test
    public void controlsFoldFullyAtOpenAfterASeekAndAfterTheVideoMovesOn() throws Exception {
        VideoPlayerActivityV5 player = playingAsVip("u-fold", 0);
        foldThenShowByOneTap(player);
        // The assertAt after this tap expects the bar's centre, 30 s.
        tap(player.progressBar);
        assertAt(30_000, player);
        foldThenShowByOneTap(player);
        // Idles to 1.5 s before the end; for example, at 31 000 ms it idles 27 500 ms, leaving
        // time to show the controls before the video finishes.
        idle(VIDEO_MS - player.videoView.getCurrentPosition() - 1500);
        controlsShown(player);
        waitFor(() -> player.getCurrentVideo().getId() == 10102);   // the video moves on with its controls up
        foldThenShowByOneTap(player);
    }

    @Test
    public void guestSignedInAtThePlayerSeesTheLockFoldWithTheControls() throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum(null, 101, 0);
        // The guest signs in from the open player before any surface is given, and the fold must
        // still include closeButton.
        PhoneLogin.signIn(player, "13800004201");
        surfaceReady(player);
        foldThenShowByOneTap(player);
    }

    @Test
    public void draggingAcrossThePictureSeeksAndShowsTheTime() throws Exception {
        VideoPlayerActivityV5 player = playing("u-drag", 101, 0);
        // Five seconds of play first, so the drag starts from a position above zero.
        idle(5000);
        View picture = player.playerContainer2;
        int from = player.videoView.getCurrentPosition();
        long t = SystemClock.uptimeMillis();
        // Half the screen's width is half the video: a drag of half the width adds 30 s.
        float half = picture.getResources().getDisplayMetrics().widthPixels / 2f;
        touch(picture, MotionEvent.ACTION_DOWN, 20, 100, t, t);
        // Two moves, to a quarter and then a half of the screen width past the start; the time
        // label is read before the finger lifts.
        touch(picture, MotionEvent.ACTION_MOVE, 20 + half / 2, 100, t, t + 50);
        touch(picture, MotionEvent.ACTION_MOVE, 20 + half, 100, t, t + 100);
        ViewGroup time = picture.findViewById(R.id.media_seek_touch_time_view);
        // Visibility is kept on the time view's parent, which shows while the finger is down.
        assertEquals(View.VISIBLE, ((View) time.getParent()).getVisibility());
        // The first child shows the target time, from + 30 s; the second shows the total, 01:00
        // for the 60 s media.
        assertEquals(StringUtils.formPlayerTimer(from + 30_000), ((TextView) time.getChildAt(0)).getText().toString());
        assertEquals(" / 01:00", ((TextView) time.getChildAt(1)).getText().toString());

        touch(picture, MotionEvent.ACTION_UP, 20 + half, 100, t, t + 150);
        idle(100);
        assertEquals("the time hides on release", View.INVISIBLE, ((View) time.getParent()).getVisibility());
        assertAt(from + 30_000, player);
    }

    @Test
    public void doubleTapSkipsTwentySecondsWithinTheVideo() throws Exception {
        VideoPlayerActivityV5 player = playing("u-double", 101, 0);
        idle(5000);
        View picture = player.playerContainer2;
        // Points a quarter of the way in from either side, to land in the picture's left and right
        // halves.
        float left = picture.getWidth() / 4f;
        float right = picture.getWidth() * 3 / 4f;
        int from = player.videoView.getCurrentPosition();

        doubleTap(picture, right);
        // The right half skips 20 s forward, and the idle in doubleTap adds 400 ms of play.
        assertAt(from + 20_400, player);
        assertEquals("the skip's hint shows", View.VISIBLE, picture.findViewById(R.id.ly_double_fast).getVisibility());
        doubleTap(picture, left);
        // From from + 20 400, a 20 s skip back plus 400 ms of play gives from + 800.
        assertAt(from + 800, player);
        doubleTap(picture, left);
        // From about 5.8 s, a 20 s skip back cannot go below 0, and then 400 ms of play gives 400.
        assertAt(400, player);
        // Forward stops a second before the end.
        doubleTap(picture, right);
        // From 400 the positions go 20 800, then 41 200; the third skip would pass the end, so it
        // stops at 59 000, and 400 ms of play follows.
        doubleTap(picture, right);
        doubleTap(picture, right);
        assertAt(59_000 + 400, player);
        assertTrue(player.videoView.c());
    }

    @Test
    public void endedVideoIsRecordedAndTheListPlaysOn() throws Exception {
        VideoPlayerActivityV5 player = playingAsVip("u-end", 0);
        // The player opens in mode 12, under which the end of a video moves on to the next row, as
        // the checks below confirm.
        assertEquals(12, player.playMode);
        long count = AppSettings.getInstance(app).getVideoPlayCount();
        runToEnd(player);

        PlayReport report = savedReport("10101");
        assertNotNull("the finished video's play is kept for upload", report);
        // The kept report ends at the full media length, 60 000 ms.
        assertEquals(VIDEO_MS, report.getEnd_position());
        assertEquals(10102, player.getCurrentVideo().getId());
        // Index 1 is the second row, and moving on asks the server for that video's play info.
        assertEquals(1, player.currentIndex);
        assertTrue(requested("/videos/10102/play_info"));
        assertTrue("the next video plays", player.videoView.c());
        assertEquals(count + 1, AppSettings.getInstance(app).getVideoPlayCount());
    }

    @Test
    public void songPageRowPlaysOnIntoTheNextVideoOfItsAlbum() throws Exception {
        Activity main = startApp();
        signIn("u-song-row", true);
        // the video tab opens on the song page (song_album_mode); its first row is the first video of album 101
        View[] row = new View[1];
        // The lambda writes the found row into a one-element array because a lambda cannot assign
        // a local; find returns the first shown SongVideoListView under the decor view.
        waitFor(() -> (row[0] = find(main.getWindow().getDecorView(), v -> v instanceof SongVideoListView && v.isShown())) != null);
        tap(row[0]);
        VideoPlayerActivityV5 player = openPlayer(nextStarted());
        surfaceReady(player);
        assertEquals(10101, player.getCurrentVideo().getId());
        // The list fills after the player opens, so the test waits until it holds album 101's 3
        // videos.
        waitFor(() -> player.videoList.size() == 3);
        assertEquals("the player's list fills with its album's videos", 3, player.videoList.size());

        runToEnd(player);
        assertEquals("the next video of the list plays", 10102, player.getCurrentVideo().getId());
        assertTrue(player.videoView.c());
    }

    @Test
    public void repeatOneModePlaysTheSameVideoAgain() throws Exception {
        VideoPlayerActivityV5 player = playingAsVip("u-repeat", 0);
        controlsShown(player);
        // closeIcon is the mode button; one tap changes mode 12 to 13.
        tap(player.closeIcon);
        assertEquals(13, player.playMode);
        long count = AppSettings.getInstance(app).getVideoPlayCount();
        runToEnd(player);

        assertEquals(10101, player.getCurrentVideo().getId());
        assertEquals(0, player.currentIndex);
        assertTrue("it plays again from the start", player.videoView.c());
        // A position under 10 s shows that the video restarted rather than staying at its end.
        assertTrue(player.videoView.getCurrentPosition() < 10_000);
        assertEquals(count + 1, AppSettings.getInstance(app).getVideoPlayCount());
    }

    @Test
    public void playModeButtonTogglesTheStoredModeThatTheNextPlayerReads() throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum("u-mode", 101, 0);
        controlsShown(player);
        tap(player.closeIcon);
        assertEquals(13, player.playMode);
        assertEquals(13, AppSettings.getInstance(app).getCycleMode());
        // The taps are 1.1 s apart, and the sequence 13, 12, 13 shows the button alternating
        // between two modes, writing each one to AppSettings.
        idle(1100);
        tap(player.closeIcon);
        assertEquals(12, player.playMode);
        assertEquals(12, AppSettings.getInstance(app).getCycleMode());
        idle(1100);
        tap(player.closeIcon);
        assertEquals(13, AppSettings.getInstance(app).getCycleMode());

        // A new player started from the same intent shows that the mode comes from the stored
        // setting, not from the finished activity.
        Intent again = player.getIntent();
        player.finish();
        VideoPlayerActivityV5 next = (VideoPlayerActivityV5) start(again);
        assertEquals("a new player keeps repeat-one", 13, next.playMode);
    }

    @Test
    public void storedRandomModeOpensAsListLoop() throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum("u-random", 101, 0);
        // The stored mode changes after this player has opened, so only the new player reads it;
        // 14 opens as 12, and the stored value is rewritten to 12.
        AppSettings.getInstance(app).setCycleMode(14);
        Intent again = player.getIntent();
        player.finish();
        VideoPlayerActivityV5 next = (VideoPlayerActivityV5) start(again);
        assertEquals(12, next.playMode);
        assertEquals(12, AppSettings.getInstance(app).getCycleMode());
    }

    @Test
    public void tappingAnEarlierRowOfThePlayersListPlaysIt() throws Exception {
        VideoPlayerActivityV5 player = playing("u-list", 101, 2);
        assertEquals(10103, player.getCurrentVideo().getId());
        idle(3000);
        controlsShown(player);
        RecyclerView list = player.recommendList;
        list.scrollToPosition(0);   // the list keeps the row before the playing one at its top
        idle(100);
        // This is where the video is left; its saved report's end position must be within 600 ms
        // of it.
        int leftAt = player.videoView.getCurrentPosition();
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The play-info request for the tapped video is the sign that the switch has begun.
        waitFor(() -> requested("/videos/10101/play_info"));

        assertEquals(10101, player.getCurrentVideo().getId());
        assertEquals(0, player.currentIndex);
        assertTrue(requested("/videos/10101/play_info"));
        waitFor(() -> player.videoView.c());
        assertTrue("the tapped video plays", player.videoView.c());
        PlayReport left = savedReport("10103");
        assertNotNull("the left video's play is kept", left);
        assertTrue("with where it was left", Math.abs(left.getEnd_position() - leftAt) <= 600);
    }

    @Test
    public void episodeLimitOpensTheRestScreenAfterTheLastEpisode() throws Exception {
        // As the settings screen's "play 1 episode" choice does.
        PresetTimeUtil.getInstance().setSelectPreSetModel(new TimeSetModel(PresetTimeUtil.COUNT_TYPE, 1, "1"));
        VideoPlayerActivityV5 player = playingAsVip("u-count", 0);
        assertTrue("the allowed episode plays", player.videoView.c());
        // No other activity starts while the allowed episode plays.
        assertNull(nextStarted());

        // Idling the whole media length carries playback past the end from its near-zero start.
        idle(VIDEO_MS);
        Intent rest = nextStarted();
        assertNotNull("the rest screen opens at the end", rest);
        assertEquals(RestActivity.class.getName(), rest.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing extra could not pass as 1.
        assertEquals(1, rest.getIntExtra(RestActivity.EXTRA_MODE, 0));
        assertFalse("the next episode does not play", player.videoView.c());
        // No play-info request for 10102 shows that the limit stopped the list from moving on.
        assertFalse(requested("/videos/10102/play_info"));
    }
}
