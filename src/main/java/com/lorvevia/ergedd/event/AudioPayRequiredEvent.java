/*
 * Tells listeners whether the playing audio needs its playlist bought before it can play.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;

/**
 * The playing audio needs its playlist bought first.
 */
public class AudioPayRequiredEvent {

    public AudioPlaylistModel playlist;
    /**
     * False when payment is no longer required.
     */
    public boolean required;

    public AudioPayRequiredEvent(AudioPlaylistModel playlist, boolean required) {
        this.playlist = playlist;
        this.required = required;
    }

    public AudioPlaylistModel getPlaylist() {
        return playlist;
    }
}
