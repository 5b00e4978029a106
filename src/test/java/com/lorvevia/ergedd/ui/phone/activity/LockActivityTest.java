/*
 * Runs the audio services under AudioHarness, then sends screen-off broadcasts: the first, with
 * nothing playing, must start no activity; the second, after an album starts, must start
 * LockActivity showing the current track. The shared assertPlayPauses and assertNextThenPrevious
 * helpers then work the lock page's buttons against the player service.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.service.PlayService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Lock-screen controls: the screen turning off while audio plays opens the lock page, whose buttons pause, resume, go next and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockActivityTest extends AudioHarness {

    @Test
    public void screenOffWhilePlayingOpensLockPage() throws Exception {
        startApp();
        // Both player services are started by hand before any broadcast is sent.
        runService(AudioPlayerService.class);
        runService(PlayService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // RealTime.settle gives the broadcast a second of real time to be handled before the queue
        // of started intents is read.
        RealTime.settle(1000);
        assertNull("nothing plays: no lock page", nextStarted());

        // Plays audios 20101 and 20102 as album 201; the first track's name, 摇篮曲, is what the lock
        // page must show.
        play(audios(20101, 20102), "睡前儿歌", 201);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RealTime.settle(1000);
        Intent next = nextStarted();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        LockActivity lock = (LockActivity) start(next);
        assertEquals("摇篮曲", ((TextView) lock.findViewById(R.id.tv_audio_name)).getText().toString());

        RealTime.settle(1000);
        // Another second lets the lock page finish showing the track before it is drawn.
        drawPng(lock.getWindow().getDecorView(), "lock");

        assertPlayPauses(lock);
        assertNextThenPrevious(lock);
    }
}
