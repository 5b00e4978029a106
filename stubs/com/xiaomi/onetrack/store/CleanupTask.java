// Stand-in for the Xiaomi OneTrack SDK's CleanupTask (not served by any registry): deletes the store's expired
// events when run.
package com.xiaomi.onetrack.store;

public class CleanupTask implements Runnable {
    private final EventStore store;

    public CleanupTask(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.deleteExpired();
    }
}
