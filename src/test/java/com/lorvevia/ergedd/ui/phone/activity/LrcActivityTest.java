package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;

import org.junit.Test;

/** The full-screen player: its next button moves the playing album to the next audio. */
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
}
