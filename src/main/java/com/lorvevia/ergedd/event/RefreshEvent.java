package com.lorvevia.ergedd.event;

/**
 * The list data changed and should be reloaded; a poster may add the work to run on the main thread.
 */
public class RefreshEvent {

    public Runnable action;

    public RefreshEvent() {
    }

    public RefreshEvent(Runnable action) {
        this.action = action;
    }
}
