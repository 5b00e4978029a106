/*
 * Drives the video player activity under Robolectric to check its stop timer, sleep period, eye
 * mode, album content warnings and swipe seek preview. Each test opens the player through
 * PlayerHarness helpers and walks a UI path with tap, dialog, answerGate and idle. It then asserts
 * on the intents started, the server paths requested and the state of the views. The timer helpers
 * build on one another: moreItem opens an entry of the more panel, timerList also passes the
 * parent gate and returns the list popup, and custom picks a wheel entry in the popup that
 * follows. PresetTimeUtil, eye mode and the album security tags are process-wide, so the @After
 * method resets them after every test.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.wheelview.WheelView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.player.MediaPreView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import common.AppSettings;
import server.LocalServer;

/**
 * The player's stop timer (more panel, parent gate, preset and custom choices), the sleep time, eye mode, the
 * content warnings of an album, and the seek preview.
 */
public class VideoPlayerTimerTest extends PlayerHarness {

    /**
     * Milliseconds in a day (86,400,000). The sleep settings take times of day in milliseconds
     * since midnight, so 0 to DAY spans the whole day, and times an hour or two ahead are wrapped
     * with % DAY.
     */
    private static final long DAY = 24 * 3600_000L;

    /** The timer, the warnings and eye mode outlive a test (process singletons, the one stand-in server). */
    @After
    public void clearTimerAndWarnings() {
        PresetTimeUtil.getInstance().reset();
        // Both albums that the warning tests tag (101 and 105) are set back to no unlock, no toast
        // and no tags.
        LocalServer.setSecurityTags(101, false, false);
        LocalServer.setSecurityTags(105, false, false);
        // Eye mode is switched off through the util with a throwaway view, not only in the
        // settings, so an eye-mode test that fails midway leaves no filter for the next test.
        com.lorvevia.ergedd.util.EyeModeUtil.getInstance().openEyeMode(false, new View(app));
    }

    /** Taps the player's more button and then the item of that id in the more panel. */
    private static void moreItem(VideoPlayerActivityV5 player, int id) {
        // The more panel opens from the control bar, and the button that opens it is the field
        // named backButton, so the controls must be up before the tap.
        controlsShown(player);
        tap(player.backButton);
        tap(player.moreView.findViewById(id));
    }

    /** Opens the stop-timer list the way a parent does: more panel, timer item, the right answer. */
    private PopupWindow timerList(VideoPlayerActivityV5 player) {
        moreItem(player, R.id.player_time_lock);
        // The timer item does not open the list directly: it raises an UnlockDialog, and only a
        // right answer leads on.
        Dialog gate = dialog();
        assertTrue("the parent is asked first", gate instanceof UnlockDialog);
        answerGate(gate, true);
        // The list is taken as the app's latest popup, so nothing else may open a popup between
        // the answer and this line.
        PopupWindow list = shadowOf(app).getLatestPopupWindow();
        assertTrue(list.isShowing());
        return list;
    }

    /** Taps the row at that adapter position of a popup's list (position 0 is the title). */
    private static void tapRow(PopupWindow popup, int position) {
        RecyclerView list = popup.getContentView().findViewById(R.id.countdown_list_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows within the visible part of the list can be tapped this way.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** In the timer list, the custom row of that type (8: videos, 9: minutes), the wheel turned to that entry, OK. */
    private PopupWindow custom(PopupWindow list, int row, int entry) {
        tapRow(list, row);
        // The wheel lives in a second popup, which the row tap makes the latest one.
        PopupWindow custom = shadowOf(app).getLatestPopupWindow();
        assertTrue("the wheel shows", custom.isShowing());
        WheelView wheel = custom.getContentView().findViewById(R.id.number_picker_view);
        // Setting the index skips any fling. Index 0 is the first entry, which the tests take as
        // one video (row 8) or five minutes (row 9).
        wheel.setCurrentIndex(entry); // the parent turns the wheel
        tap(custom.getContentView().findViewById(R.id.custom_preset_confirm_tv));
        // Gives the confirm tap time to close the popup and store the choice before the caller
        // asserts on PresetTimeUtil.
        idle(100);
        return custom;
    }

    /** Lets the player play on for that long (the stand-in media player ends each video after its length). */
    private static void playFor(long ms) throws InterruptedException {
        idle(ms);
        RealTime.settle(5000);
    }

    /**
     * The time timer measures play by the wall clock (System.currentTimeMillis), which idle() does not move: its
     * last tick is put back by that much, as if the video had played that long since.
     */
    private static void wallClockPasses(long ms) {
        // The field is read and written by name through reflection, so renaming it in
        // PresetTimeUtil breaks this at run time, not at compile time. Moving the start back by
        // 240,000 ms counts as four minutes of play.
        long start = ReflectionHelpers.getField(PresetTimeUtil.getInstance(), "startCalculateTime");
        ReflectionHelpers.setField(PresetTimeUtil.getInstance(), "startCalculateTime", start - ms);
    }

    private void assertRestScreen() {
        // Takes the next started intent, which must be the rest screen in rest mode rather than
        // sleep mode.
        Intent rest = nextStarted();
        assertNotNull("the rest screen opens", rest);
        assertEquals(RestActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals(RestActivity.MODE_REST, rest.getIntExtra(RestActivity.EXTRA_MODE, 0));
    }

    @Test
    public void presetCountFromTheMorePanelStopsAfterTheNextVideo() throws Exception {
        VideoPlayerActivityV5 player = playing("u-timer", 101, 0);
        PopupWindow list = timerList(player);
        // Position 0 is the title and 1 is the off choice (see the next test), so 2 is the first
        // preset.
        tapRow(list, 2); // "播放1集"
        assertFalse("a choice closes the list", list.isShowing());
        assertEquals(PresetTimeUtil.COUNT_TYPE, PresetTimeUtil.getInstance().getSelectSetType());
        // A count of 1 lets one more video play after the current one: 10101 ends, 10102 plays,
        // and the rest screen follows when 10102 ends.
        assertEquals(1, PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime());

        playFor(VIDEO_MS);
        waitFor(() -> requested("/videos/10102/play_info") && player.videoView.c());
        assertEquals("one more video plays", 10102, player.getCurrentVideo().getId());
        assertTrue(requested("/videos/10102/play_info"));
        // The current video has ended, but the count is not spent yet, so no activity has been
        // started.
        assertNull(nextStarted());

        playFor(VIDEO_MS);
        assertRestScreen();
        assertFalse("nothing plays on", player.videoView.c());
        // Stopping means no request for the third video 10103 either.
        assertFalse("no further video is asked for", requested("/videos/10103/play_info"));
    }

    @Test
    public void timerListAsksTheParentAndItsOffChoiceKeepsPlaying() throws Exception {
        VideoPlayerActivityV5 player = playing("u-timer-off", 101, 0);
        moreItem(player, R.id.player_time_lock);
        Dialog gate = dialog();
        // A wrong answer must neither close the gate nor open the list, which the next two lines
        // check.
        answerGate(gate, false);
        assertTrue("a wrong answer keeps the gate", gate.isShowing());
        assertNull("no timer list without the parent", shadowOf(app).getLatestPopupWindow());
        // The gate is cancelled by hand so that timerList can raise a fresh one.
        gate.cancel();
        idle(100);

        // A custom count is set first, so turning it off is shown to undo a real choice and not a
        // default.
        custom(timerList(player), 8, 0); // "播完1集": this video is the last
        tapRow(timerList(player), 1); // then "不开启"
        assertTrue(PresetTimeUtil.getInstance().isNoneType());
        playFor(VIDEO_MS);
        waitFor(() -> player.videoView.c());
        // With the timer off, the end of 10101 leads straight on to 10102 with no rest screen.
        assertNull("no rest screen", nextStarted());
        assertEquals(10102, player.getCurrentVideo().getId());
        assertTrue(player.videoView.c());
    }

    @Test
    public void customCountStopsWhenTheChosenVideosAreWatched() throws Exception {
        VideoPlayerActivityV5 player = playing("u-timer-count", 101, 0);
        PopupWindow custom = custom(timerList(player), 8, 0); // "1集"
        assertFalse(custom.isShowing());
        // Entry 0 of the video wheel stores this content text and makes the video now playing the
        // last one.
        assertEquals("播完1集", PresetTimeUtil.getInstance().getSelectPreSetModel().getContent());

        playFor(VIDEO_MS);
        assertRestScreen();
        // The rest screen replaces the next video, so its sources are never requested.
        assertFalse("the next video is not played", requested("/videos/10102/play_info"));
    }

    @Test
    public void customTimeStopsOnceTheMinutesArePlayed() throws Exception {
        VideoPlayerActivityV5 player = playing("u-timer-time", 101, 0);
        custom(timerList(player), 9, 0); // "5分钟"
        assertEquals(PresetTimeUtil.TIME_TYPE, PresetTimeUtil.getInstance().getSelectSetType());
        // Entry 0 of the minute wheel is 5 × 60,000 = 300,000 ms.
        assertEquals(5 * 60_000L, PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime());

        // 240,000 of the 300,000 ms count as played, so 60,000 ms remain before the second of real
        // time below.
        wallClockPasses(4 * 60_000);
        playFor(1000);
        assertTrue("four minutes in, it plays on", player.videoView.c());
        assertNull(nextStarted());
        long left = PresetTimeUtil.getInstance().getSelectPreSetModel().getRemainingTime();
        // Up to 60,000 ms is left, minus the real time that passed since the last tick; 50,000 is
        // the slack allowed for that.
        assertTrue("about a minute is left", left > 50_000 && left <= 60_000);

        // Another 60,000 ms brings play to 300,000 ms, so the next tick opens the rest screen.
        wallClockPasses(60_000);
        playFor(1000);
        assertRestScreen();
    }

    @Test
    public void sleepTimeShowsTheSleepScreenInsteadOfPlaying() throws Exception {
        // As the watch settings do: sleep mode on, the sleep period the whole day.
        AppSettings.getInstance(app).setSleepModeEnabled(true);
        // Sleep time 0 with get-up time DAY makes every moment of the day fall within the sleep
        // period.
        AppSettings.getInstance(app).setSleepTime(0);
        AppSettings.getInstance(app).setGetUpTime(DAY);
        playFromAlbum("u-sleep", 101, 0);
        Intent sleep = awaitStarted();
        assertNotNull(sleep);
        assertEquals(RestActivity.class.getName(), sleep.getComponent().getClassName());
        assertEquals(RestActivity.MODE_SLEEP, sleep.getIntExtra(RestActivity.EXTRA_MODE, 0));
        // The sleep check comes before the sources are fetched.
        assertFalse("nothing is played", requested("/videos/10101/play_info"));

        // the sleep screen lets go on only for the parent, who starts the watching time again
        long stretch = RestUtil.getInstance().getStartTime();
        // The start time comes from the wall clock, so a short sleep makes a restarted value
        // strictly greater.
        Thread.sleep(5);
        Activity screen = start(sleep);
        tap(screen.findViewById(R.id.rest_parent_unlock));
        idle(100);
        Dialog gate = dialog();
        // A wrong answer keeps the sleep screen; only the right one finishes it with RESULT_OK.
        answerGate(gate, false);
        assertFalse(screen.isFinishing());
        answerGate(gate, true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue("the watching time starts again", RestUtil.getInstance().getStartTime() > stretch);
    }

    @Test
    public void sleepModeOutsideItsPeriodPlays() throws Exception {
        // the sleep period: from one to two hours from now
        Calendar c = Calendar.getInstance();
        // The time of day in milliseconds, to the minute. At 22:30 it is 81,000,000, so the sleep
        // time is 84,600,000, and the get-up time (88,200,000) % DAY = 1,800,000 falls after
        // midnight.
        long now = (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60_000L;
        AppSettings.getInstance(app).setSleepModeEnabled(true);
        AppSettings.getInstance(app).setSleepTime((now + 3600_000L) % DAY);
        AppSettings.getInstance(app).setGetUpTime((now + 2 * 3600_000L) % DAY);
        VideoPlayerActivityV5 player = playing("u-awake", 101, 0);
        assertNull(nextStarted());
        assertTrue(player.videoView.c());
    }

    @Test
    public void eyeModeSwitchFromThePlayerTintsItAndIsStored() throws Exception {
        VideoPlayerActivityV5 player = playing("u-eye", 101, 0);
        moreItem(player, R.id.player_eye_mode);
        // The dialog is a fragment found by this tag; a change of tag in the player would make
        // this null.
        Fragment eye = player.getSupportFragmentManager().findFragmentByTag("mEyeModeDialogFragment");
        assertNotNull("the eye mode dialog shows", eye);
        View toggle = eye.getView().findViewById(R.id.eye_mode_switch);
        View screen = player.getWindow().getDecorView();

        tap(toggle);
        idle(200);
        assertTrue(AppSettings.getInstance(app).isEyeModeOpen());
        // mLayerPaint is a private field of the platform View. With eye mode on it holds a paint
        // with a colour filter, and with eye mode off it is null.
        Paint tint = ReflectionHelpers.getField(screen, "mLayerPaint");
        // A null paint is turned into a null filter so that both cases fail with the same message.
        assertNotNull("the player is drawn through the blue-light filter", tint == null ? null : tint.getColorFilter());

        tap(toggle);
        idle(200);
        assertFalse(AppSettings.getInstance(app).isEyeModeOpen());
        assertNull("no filter", ReflectionHelpers.getField(screen, "mLayerPaint"));
    }

    @Test
    public void warnedAlbumWaitsForTheParentBeforePlaying() throws Exception {
        // The first flag puts the unlock cover over the player; the last argument is the tag the
        // alert shows later.
        LocalServer.setSecurityTags(101, true, false, "打斗");
        VideoPlayerActivityV5 player = playFromAlbum("u-warn", 101, 0);
        waitFor(player.warnUnlockView::isShow);
        assertTrue("the warning covers the player", player.warnUnlockView.isShow());
        // While the cover shows, the video's sources are not fetched.
        assertFalse(requested("/videos/10101/play_info"));

        tap(player.warnUnlockView.findViewById(R.id.dialogwarnunlock_unlock_btn));
        idle(100);
        Dialog gate = dialog();
        assertTrue(gate instanceof UnlockDialog);
        answerGate(gate, false);
        // Only a right answer to the gate swaps the unlock cover for the alert.
        assertFalse("a wrong answer does not open the choice", player.warnAlertView.isShow());
        answerGate(gate, true);
        assertTrue(player.warnAlertView.isShow());
        assertFalse(player.warnUnlockView.isShow());
        // The alert's tip is exactly the single tag given to the album.
        assertEquals("打斗", ((TextView) player.warnAlertView.findViewById(R.id.dialogwarnalert_tip)).getText().toString());

        // Releasing hides the alert and only then fetches the sources.
        tap(player.warnAlertView.findViewById(R.id.dialogwarnalert_release));
        waitFor(() -> requested("/videos/10101/play_info"));
        assertFalse(player.warnAlertView.isShow());
        assertTrue("released, the video plays", requested("/videos/10101/play_info"));
    }

    @Test
    public void warningBackLeavesThePlayer() throws Exception {
        LocalServer.setSecurityTags(101, true, false, "打斗");
        VideoPlayerActivityV5 player = playFromAlbum("u-warn-back", 101, 0);
        waitFor(player.warnUnlockView::isShow);
        // Backing out of the cover finishes the player without any request for sources.
        tap(player.warnUnlockView.findViewById(R.id.dialogwarnunlock_back));
        idle(100);
        assertTrue(player.isFinishing());
        assertFalse(requested("/videos/10101/play_info"));
    }

    @Test
    public void releasedWarningDoesNotPassThePurchase() throws Exception {
        // Album 105 is warned like 101, but its first video needs a purchase.
        LocalServer.setSecurityTags(105, true, false, "惊吓");
        VideoPlayerActivityV5 player = playFromAlbum("u-warn-unpaid", 105, 0);
        waitFor(player.warnUnlockView::isShow);
        assertTrue(player.warnUnlockView.isShow());
        tap(player.warnUnlockView.findViewById(R.id.dialogwarnunlock_unlock_btn));
        idle(100);
        answerGate(dialog(), true);
        tap(player.warnAlertView.findViewById(R.id.dialogwarnalert_release));
        // After the release, the purchase view is what shows, not playback.
        waitFor(() -> player.purchaseView.getVisibility() == View.VISIBLE);
        assertEquals("the purchase offer shows", View.VISIBLE, player.purchaseView.getVisibility());
        assertFalse("no sources for an unpaid video", requested("/videos/10501/play_info"));
    }

    @Test
    public void warningToastShowsItsTagsThenThePlayStarts() throws Exception {
        // The second flag shows the tags in a toast instead of a cover, and no parent answer is
        // needed.
        LocalServer.setSecurityTags(101, false, true, "吵闹");
        VideoPlayerActivityV5 player = playFromAlbum("u-toast", 101, 0);
        waitFor(() -> player.warnToastView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.warnToastView.getVisibility());
        TextView tip = player.warnToastView.findViewById(R.id.dialogwarntoast_tip);
        assertTrue(tip.getText().toString().contains("吵闹"));
        // The toast comes before the sources are fetched.
        assertFalse(requested("/videos/10101/play_info"));

        // 6000 ms lets the toast run out, after which it is gone and play starts.
        idle(6000);
        waitFor(() -> requested("/videos/10101/play_info"));
        assertTrue("after the toast the video plays", requested("/videos/10101/play_info"));
        assertEquals(View.GONE, player.warnToastView.getVisibility());
    }

    @Test
    public void swipeOnTheFullscreenPlayerShowsTheSeekPreview() throws Exception {
        VideoPlayerActivityV5 player = playing("u-preview", 101, 0);
        // After 11,000 ms the controls have hidden, which this swipe test needs.
        playFor(11_000); // the controls fold away: full screen
        MediaPreView preview = find(player.playerContainer2, MediaPreView.class);
        assertFalse(preview.isShown());

        // All three events share one down time; each event time is 50 ms later than the last.
        long t = SystemClock.uptimeMillis();
        player.playerContainer2.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // A 300 px move to the right along y = 300 counts as a horizontal drag.
        player.playerContainer2.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 300, 0));
        idle(20);
        assertTrue("the preview shows while dragging", preview.isShown());
        // Lifting the finger hides the preview again.
        player.playerContainer2.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 300, 0));
        idle(20);
        assertFalse(preview.isShown());
    }
}
