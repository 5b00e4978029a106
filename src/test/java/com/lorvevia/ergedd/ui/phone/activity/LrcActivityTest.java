/*
 * Tests LrcActivity, the full-screen audio player, by tapping its controls and checking
 * AudioPlayerService's static state: current index, play mode and play source. openPlaying starts
 * album 201's two tracks, launches the player and settles real time, so the service is at index 0
 * before any tap. The lyrics test finds the AudioLrcFragment among the activity's fragments and
 * reads the lyric view's current line by reflection.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.view.audio.dialog.AudioListDialog;
import com.lorvevia.ergedd.ui.phone.fragment.AudioLrcFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The full-screen player, worked by touch: next/previous, play/pause, mode, stop timer and the queue; the track's lyrics follow it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LrcActivityTest extends AudioHarness {

    /**
     * Starts tracks 20101 and 20102 as album 201 before launching, so the player opens on a
     * playing queue; the index check guards the next and previous steps that follow.
     */
    private LrcActivity openPlaying() throws Exception {
        play(audios(20101, 20102), "睡前儿歌", 201);
        LrcActivity.launch(app);
        LrcActivity lrc = (LrcActivity) start(nextStarted());
        RealTime.settle(1000);
        assertEquals(0, AudioPlayerService.getCurrentIndex());
        return lrc;
    }

    @Test
    public void nextAndPreviousMoveThroughTheAlbum() throws Exception {
        LrcActivity lrc = openPlaying();
        drawPng(lrc.getWindow().getDecorView(), "lrc_player");
        assertNextThenPrevious(lrc);
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        LrcActivity lrc = openPlaying();
        assertPlayPauses(lrc);
        assertFalse("the player stays open", lrc.isFinishing());
    }

    @Test
    public void modeTimerAndListButtons() throws Exception {
        LrcActivity lrc = openPlaying();
        int mode = AudioPlayerService.getPlayMode();
        tap(lrc.findViewById(R.id.audio_player_mode));
        // The mode is compared before and after rather than against a fixed value, so any order of
        // modes passes.
        assertTrue("the mode changed", mode != AudioPlayerService.getPlayMode());

        View timer = lrc.findViewById(R.id.rlayout_audio_time_controll);
        // The limit button opens the timer panel; a tap on the seek bar and confirm must close it
        // and leave a stop timer set.
        tap(lrc.findViewById(R.id.audio_player_limit));
        assertEquals(View.VISIBLE, timer.getVisibility());
        drawPng(lrc.getWindow().getDecorView(), "lrc_timer");
        tap(lrc.findViewById(R.id.alarm_seek_bar));
        tap(lrc.findViewById(R.id.audio_btn_confirm));
        assertEquals(View.GONE, timer.getVisibility());
        assertNotNull("a stop timer is set", AudioPlayerService.playSource);

        tap(lrc.findViewById(R.id.audio_play_list));
        // The queue is a dialog fragment found by its tag, AudioListDialog, in the activity's
        // support fragment manager.
        AudioListDialog queue = (AudioListDialog) lrc.getSupportFragmentManager().findFragmentByTag("AudioListDialog");
        assertNotNull(queue);
        drawPng(queue.getDialog().getWindow().getDecorView(), "lrc_queue");
        int before = AudioPlayerService.getPlayMode();
        tap(queue.getView().findViewById(R.id.audio_media_play_model_content));
        assertTrue("the queue's mode area changes the mode", before != AudioPlayerService.getPlayMode());
    }

    /** The track's lyrics (the data's .lrc of 摇篮曲) load, and the line sung moves on as the track plays. */
    @Test
    public void lyricsLoadAndFollowTheTrack() throws Exception {
        play(audios(20101), "睡前儿歌", 201);
        LrcActivity.launch(app);
        LrcActivity lrc = (LrcActivity) start(nextStarted());
        // A one-slot array lets the waitFor lambda hand the fragment out, as a lambda can only
        // capture effectively final locals.
        AudioLrcFragment[] page = new AudioLrcFragment[1];
        waitFor(() -> {
            for (Fragment f : lrc.getSupportFragmentManager().getFragments()) {
                if (f instanceof AudioLrcFragment) {
                    page[0] = (AudioLrcFragment) f;
                }
            }
            // Passes once the fragment exists and its parsed lyric rows number 5, the lines of the
            // track's .lrc file.
            return page[0] != null && page[0].lrcRows.size() == 5;
        });
        assertEquals(5, page[0].lrcRows.size());
        assertEquals("睡吧睡吧我亲爱的宝贝", page[0].lrcRows.get(1).content);
        assertTrue(page[0].lrcView.hasLrc());
        assertEquals(0, currentLine(page[0].lrcView));
        idle(16000);
        // After 16 s of playback the line starting at 15 s, index 2 counting from 0, must be
        // current, so the view has moved on twice.
        assertEquals("16 s in, the third line (from 15 s) is sung", 2, currentLine(page[0].lrcView));
    }

    /**
     * Reads the private int field currentLine of the view's own class by reflection; it throws if
     * that class declares no such field.
     */
    private static int currentLine(View lrcView) throws Exception {
        java.lang.reflect.Field f = lrcView.getClass().getDeclaredField("currentLine");
        f.setAccessible(true);
        return f.getInt(lrcView);
    }
}
