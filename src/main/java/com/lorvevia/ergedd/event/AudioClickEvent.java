package com.lorvevia.ergedd.event;

/**
 * A tap on the disc (2) or lyrics (1) page of the audio player.
 */
public class AudioClickEvent {

    public final int page;

    public AudioClickEvent(int page) {
        this.page = page;
    }
}
