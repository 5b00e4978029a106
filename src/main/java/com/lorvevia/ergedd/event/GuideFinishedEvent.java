package com.lorvevia.ergedd.event;

/**
 * The guide pages were finished.
 */
public class GuideFinishedEvent {

    public final boolean finished;

    public GuideFinishedEvent(boolean finished) {
        this.finished = finished;
    }
}
