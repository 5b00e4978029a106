/*
 * Plays albums through AudioPlayerService and steers it as the player would, by posting
 * PlayerStateEvent on EventBus, then gives the service's background thread real time to act. The
 * tests check the playing flag and index, the notification's views once inflated and laid out, the
 * play records sent to LocalServer, an AudioPayRequiredEvent for a paid album, a confirm dialog on
 * mobile data, and a stop timer set by touch on LrcActivity. Each wait through waitFor is followed
 * by an assert on the same condition, so a failure names what was expected.
 */
package com.lorvevia.ergedd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.event.AudioPayRequiredEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Background audio: an album plays in order with its notification, pauses, reports what was heard; paid audio does
 * not play; on mobile data it streams only once the person agrees; the stop timer's end pauses it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayerServiceTest extends AudioHarness {

    @Test
    public void playsAlbumInOrderAndReportsPlays() throws Exception {
        play(audios(20101, 20102), "睡前儿歌", 201);
        assertTrue(AudioPlayerService.isPlaying());
        assertEquals(0, AudioPlayerService.getCurrentIndex());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The notification's views, as the status bar lays them out: each control has a size.
        android.widget.FrameLayout bar = new android.widget.FrameLayout(app);
        // contentView is inflated into a throwaway FrameLayout and then measured at exactly 320 by
        // 64 and laid out; without the layout every control's width would still be 0.
        android.view.View content = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, bar);
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(64, android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 320, 64);
        for (int id : new int[]{R.id.media_notification_prev, R.id.media_notification_play_or_pause, R.id.media_notification_next}) {
            assertTrue(content.findViewById(id).getWidth() > 0);
        }
        drawPng(content, "audio_notification");

        // The test expects a PlayerStateEvent whose first value is 4 to move the service to index
        // 1 and keep it playing, and the one with 2 below to leave it paused.
        EventBus.getDefault().post(new PlayerStateEvent(4, 0, 0, 0));
        // Real sleeping is needed before waitFor because the service handles the event on
        // EventBus's background thread, not on the main looper.
        RealTime.settle(1000);
        waitFor(() -> AudioPlayerService.getCurrentIndex() == 1 && AudioPlayerService.isPlaying());
        assertEquals(1, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());

        EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
        RealTime.settle(1000);
        waitFor(() -> !AudioPlayerService.isPlaying());
        assertFalse(AudioPlayerService.isPlaying());

        // The play record is looked for only after the service is destroyed, and the wait ends
        // once audio 20101 shows up in LocalServer's records.
        destroyService(AudioPlayerService.class);
        waitFor(() -> server.LocalServer.playRecords().toString().contains("\"audio_id\":\"20101\""));
        String records = server.LocalServer.playRecords().toString();
        // The records' text must hold both the play-records path and the first audio's id, and
        // that text is the failure message.
        assertTrue(records, records.contains("audios/play_records") && records.contains("\"audio_id\":\"20101\""));
    }

    @Test
    public void paidAlbumAudioDoesNotPlay() throws Exception {
        PayListener listener = new PayListener();
        // Registered before play and unregistered in finally, so a failed wait does not leave the
        // listener on the default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            play(audios(20301), "小熊故事", 203);
            RealTime.settle(1000);
            waitFor(() -> !listener.required.isEmpty());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertFalse(AudioPlayerService.isPlaying());
        // Exactly one event is allowed, so posting it twice for the same play fails.
        assertEquals(1, listener.required.size());
    }

    @Test
    public void mobileDataAsksBeforeStreaming() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile one, so starting play must stop and ask
        // before streaming.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // LrcActivity is started first, so a screen is up when the question's dialog appears.
        LrcActivity.launch(app);
        start(nextStarted());
        play(audios(20101, 20102), "睡前儿歌", 201);
        assertFalse("nothing streams on mobile data unasked", AudioPlayerService.isPlaying());
        Dialog ask = dialog();
        assertTrue(ask instanceof ZZOkCancelDialog);

        // OK on the dialog must start the stream that was held back.
        tap(ask.findViewById(R.id.button_ok));
        RealTime.settle(1000);
        waitFor(AudioPlayerService::isPlaying);
        assertTrue(AudioPlayerService.isPlaying());
    }

    /**
     * A 2-minute stop timer, set on the audio player by touch, ends with the track that plays past it (摇篮曲, 2.5 min):
     * the audio pauses, and the player, the mini player and the notification show it. The service counts the time
     * played by System.currentTimeMillis, which in the instrumented service is Robolectric's clock that idle() moves.
     */
    @Test
    @Config(instrumentedPackages = "com.lorvevia.ergedd.service.AudioPlayerService")
    public void stopTimerEndsPausedOnEveryScreen() throws Exception {
        Activity main = startApp();
        play(audios(20101, 20102), "睡前儿歌", 201);
        LrcActivity.launch(main);
        LrcActivity lrc = (LrcActivity) start(nextStarted());
        // The limit button opens the timer, its seek bar is moved by a real slide to 2, and
        // confirm sets it; a progress of 2 is the 2 minutes the test expects.
        tap(lrc.findViewById(R.id.audio_player_limit));
        SeekBar minutes = lrc.findViewById(R.id.alarm_seek_bar);
        slide(minutes, 2);
        assertEquals(2, minutes.getProgress());
        tap(lrc.findViewById(R.id.audio_btn_confirm));

        // Robolectric's clock moves 150 s, past the 120 s timer and through the 2.5-minute first
        // track, and real time then lets the background thread act.
        idle(150_000);
        RealTime.settle(1000);
        waitFor(() -> !AudioPlayerService.isPlaying());
        assertFalse("the timer's end pauses", AudioPlayerService.isPlaying());
        assertEquals("after the first track", 0, AudioPlayerService.getCurrentIndex());
        drawPng(lrc.getWindow().getDecorView(), "lrc_timer_ended");
        ImageView play = lrc.findViewById(R.id.audio_player_play);
        // Robolectric records the resource each drawable was made from, so the icon is compared by
        // its resource id.
        assertEquals("the player shows play", R.drawable.icon_play_lock, shadowOf(play.getDrawable()).getCreatedFromResId());
        // back to the main screen, which shows the mini player again
        tap(lrc.findViewById(R.id.back));
        // The main activity is resumed by hand, so its mini player can update as it would when the
        // person comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle(300);
        View mini = find(main.getWindow().getDecorView(), AudioMediaView.class).findViewById(R.id.audio_media_controller);
        // The mini player keeps its state in a private isPlay field, read here by reflection;
        // renaming that field breaks this check.
        java.lang.reflect.Field playing = mini.getClass().getDeclaredField("isPlay");
        playing.setAccessible(true);
        assertFalse("the mini player shows paused", playing.getBoolean(mini));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's views are inflated again to read the icon its play button now shows.
        View content = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
        ImageView button = content.findViewById(R.id.media_notification_play_or_pause);
        assertEquals("the notification shows play", R.drawable.icon_notification_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    /** A finger's slide along the seek bar, from its thumb at its start to where it marks that value. */
    private static void slide(SeekBar bar, int value) {
        // The slide starts at the track's left edge inside the padding and ends at value/max of
        // the track's width; for example, on a 600 px track with max 10, a value of 2 ends 120 px
        // to the right.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float from = at[0] + bar.getPaddingLeft();
        float to = from + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // DOWN at the start point, then MOVE and UP at the end point, 50 ms apart in event
            // time, each sent from the root view as a real touch would be.
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], i == 0 ? from : to, y, 0);
            bar.getRootView().dispatchTouchEvent(e);
            e.recycle();
            // Looper time moves 50 ms after each event to match the events' own times.
            idle(50);
        }
    }

    public static class PayListener {
        /**
         * Filled from the bus's posting thread and read by the test's wait; this EventBus finds
         * the handler by the method name onEvent.
         */
        final List<AudioPayRequiredEvent> required = new ArrayList<>();

        public void onEvent(AudioPayRequiredEvent e) {
            required.add(e);
        }
    }
}
