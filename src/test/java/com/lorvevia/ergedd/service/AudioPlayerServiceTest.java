package com.lorvevia.ergedd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.event.AudioPayRequiredEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Background audio: an album plays in order with its notification, pauses, reports what was heard; paid audio does
 * not play; on mobile data it streams only once the person agrees.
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
        android.view.View content = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, bar);
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(64, android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 320, 64);
        for (int id : new int[]{R.id.media_notification_prev, R.id.media_notification_play_or_pause, R.id.media_notification_next}) {
            assertTrue(content.findViewById(id).getWidth() > 0);
        }
        drawPng(content, "audio_notification");

        EventBus.getDefault().post(new PlayerStateEvent(4, 0, 0, 0));
        RealTime.settle(1000);
        assertEquals(1, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());

        EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
        RealTime.settle(1000);
        assertFalse(AudioPlayerService.isPlaying());

        destroyService(AudioPlayerService.class);
        RealTime.settle(1000);
        String records = server.LocalServer.playRecords().toString();
        assertTrue(records, records.contains("audios/play_records") && records.contains("\"audio_id\":\"20101\""));
    }

    @Test
    public void paidAlbumAudioDoesNotPlay() throws Exception {
        PayListener listener = new PayListener();
        EventBus.getDefault().register(listener);
        try {
            play(audios(20301), "小熊故事", 203);
            RealTime.settle(1000);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertFalse(AudioPlayerService.isPlaying());
        assertEquals(1, listener.required.size());
    }

    @Test
    public void mobileDataAsksBeforeStreaming() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        LrcActivity.launch(app);
        start(nextStarted());
        play(audios(20101, 20102), "睡前儿歌", 201);
        assertFalse("nothing streams on mobile data unasked", AudioPlayerService.isPlaying());
        Dialog ask = dialog();
        assertTrue(ask instanceof ZZOkCancelDialog);

        tap(ask.findViewById(R.id.button_ok));
        RealTime.settle(1000);
        assertTrue(AudioPlayerService.isPlaying());
    }

    public static class PayListener {
        final List<AudioPayRequiredEvent> required = new ArrayList<>();

        public void onEvent(AudioPayRequiredEvent e) {
            required.add(e);
        }
    }
}
