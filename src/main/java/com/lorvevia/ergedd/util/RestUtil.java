package com.lorvevia.ergedd.util;

/**
 * Start of the current watching stretch: the rest reminder counts the set rest duration from
 * here. reset starts a new stretch (after a rest, or when the rest duration changes).
 */
public class RestUtil {

    private static final RestUtil INSTANCE = new RestUtil();

    private long startTime = System.currentTimeMillis();

    public static RestUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        startTime = System.currentTimeMillis();
    }

    public synchronized long getStartTime() {
        return startTime;
    }
}
