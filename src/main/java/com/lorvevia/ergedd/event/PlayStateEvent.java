package com.lorvevia.ergedd.event;

/**
 * The audio play state: 1 playing, 2 paused, 3 stopped.
 */
public class PlayStateEvent {

    public int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
