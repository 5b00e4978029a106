package com.lorvevia.ergedd.event;

/**
 * Asks the audio service to play the track at this index.
 */
public class PlayIndexEvent {

    public final int index;

    public PlayIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
