package com.lorvevia.ergedd.data.audio;

/**
 * A recommended audio and the playlist it is in.
 */
public class AudioRecommendModel {
    private AudioModel audio;
    private AudioPlaylistModel playlist;

    public AudioModel getAudio() {
        return audio;
    }

    public AudioPlaylistModel getPlaylist() {
        return playlist;
    }
}
