package com.lorvevia.ergedd.event;

/**
 * The progress of the playing video (or album), in seconds.
 */
public class PlaybackProgressEvent {

    public int id;
    public String name;
    public int position;
    public int duration;

    public PlaybackProgressEvent(int id, String name, int position, int duration) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.duration = duration;
    }
}
