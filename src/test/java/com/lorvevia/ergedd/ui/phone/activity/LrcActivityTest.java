package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.fragment.AudioLrcFragment;

import org.junit.Test;

/** The full-screen player: its next button moves the playing album to the next audio; the track's lyrics follow it. */
public class LrcActivityTest extends AudioHarness {

    @Test
    public void nextButtonPlaysNextAudio() throws Exception {
        play(audios(20101, 20102), "睡前儿歌", 201);
        LrcActivity.launch(app);
        LrcActivity lrc = (LrcActivity) start(nextStarted());
        assertEquals(0, AudioPlayerService.getCurrentIndex());

        lrc.findViewById(R.id.audio_player_next).performClick();
        RealTime.settle(1000);
        assertEquals(1, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());
    }

    /** The track's lyrics (the data's .lrc of 摇篮曲) load, and the line sung moves on as the track plays. */
    @Test
    public void lyricsLoadAndFollowTheTrack() throws Exception {
        play(audios(20101), "睡前儿歌", 201);
        LrcActivity.launch(app);
        LrcActivity lrc = (LrcActivity) start(nextStarted());
        AudioLrcFragment[] page = new AudioLrcFragment[1];
        CodeSignIn.waitFor(() -> {
            for (Fragment f : lrc.getSupportFragmentManager().getFragments()) {
                if (f instanceof AudioLrcFragment) {
                    page[0] = (AudioLrcFragment) f;
                }
            }
            return page[0] != null && page[0].lrcRows.size() == 5;
        });
        assertEquals(5, page[0].lrcRows.size());
        assertEquals("睡吧睡吧我亲爱的宝贝", page[0].lrcRows.get(1).content);
        assertTrue(page[0].lrcView.hasLrc());
        assertEquals(0, currentLine(page[0].lrcView));
        idle(16000);
        assertEquals("16 s in, the third line (from 15 s) is sung", 2, currentLine(page[0].lrcView));
    }

    private static int currentLine(View lrcView) throws Exception {
        java.lang.reflect.Field f = lrcView.getClass().getDeclaredField("currentLine");
        f.setAccessible(true);
        return f.getInt(lrcView);
    }
}
