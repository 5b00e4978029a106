package com.lorvevia.ergedd.event;

/**
 * The progress of the playing audio, in milliseconds.
 */
public class AudioProgressEvent {

    public String name;
    public long position;
    public long duration;

    public AudioProgressEvent(String name, long position, long duration) {
        this.name = name;
        this.position = position;
        this.duration = duration;
    }
}
