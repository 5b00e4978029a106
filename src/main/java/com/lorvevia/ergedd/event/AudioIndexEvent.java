package com.lorvevia.ergedd.event;

/**
 * The audio list dialog picked the track at this index.
 */
public class AudioIndexEvent {

    public final int index;

    public AudioIndexEvent(int index) {
        this.index = index;
    }
}
