package com.lorvevia.ergedd.data.audio;

/**
 * A favourite audio.
 */
public class AudioFavouriteInfo {
    private AudioModel audioModel;

    public AudioModel getAudioModel() {
        return audioModel;
    }
}
