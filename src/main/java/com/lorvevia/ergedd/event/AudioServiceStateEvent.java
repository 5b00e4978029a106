package com.lorvevia.ergedd.event;

/**
 * The audio service state: 1 playing, 2 paused, 3 stopped.
 */
public class AudioServiceStateEvent {

    public final int state;

    public AudioServiceStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
