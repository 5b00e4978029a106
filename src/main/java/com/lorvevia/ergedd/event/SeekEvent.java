package com.lorvevia.ergedd.event;

/**
 * Seek the playing audio to a percent of its length.
 */
public class SeekEvent {

    public boolean paused;
    public int percent;

    public SeekEvent(int percent, boolean paused) {
        this.percent = percent;
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getPercent() {
        return percent;
    }
}
