package com.lorvevia.ergedd.event;

/**
 * Refreshes the video play list on the main thread: the subscriber runs the task.
 */
public class PlaylistRefreshEvent {

    public Runnable task;

    public PlaylistRefreshEvent(Runnable task) {
        this.task = task;
    }

    public void run() {
        if (task != null) {
            task.run();
        }
    }

    public void handle() {
        run();
    }
}
