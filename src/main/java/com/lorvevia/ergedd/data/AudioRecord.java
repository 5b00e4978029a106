package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.audio.AudioModel;

/**
 * Record of an audio list request.
 */
public class AudioRecord {
    private AudioModel[] audios;

    public AudioModel[] getAudios() {
        return audios;
    }
}
