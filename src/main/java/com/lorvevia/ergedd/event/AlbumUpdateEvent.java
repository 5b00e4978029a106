package com.lorvevia.ergedd.event;

/**
 * The album of a downloaded video was stored.
 */
public class AlbumUpdateEvent {

    public final int videoId;

    public AlbumUpdateEvent(int videoId) {
        this.videoId = videoId;
    }
}
