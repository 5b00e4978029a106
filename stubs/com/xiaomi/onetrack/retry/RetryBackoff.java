// Stand-in for the Xiaomi OneTrack SDK's RetryBackoff (not served by any registry): the wait before the next retry
// of a stored event, doubling per level from one minute (level 0: 1 min, 1: 2 min, 2: 4 min, ...).
package com.xiaomi.onetrack.retry;

public final class RetryBackoff {
    static final long BASE_MS = 60 * 1000L;

    private RetryBackoff() {
    }

    public static long getInterval(int level) {
        if (level < 0) {
            level = 0;
        }
        return BASE_MS << Math.min(level, 20);
    }
}
