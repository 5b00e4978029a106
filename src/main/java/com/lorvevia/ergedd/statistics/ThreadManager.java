/*
 * Gives the statistics one shared single-thread scheduled executor, built on first use and rebuilt
 * if the last one was shut down.
 */
package com.lorvevia.ergedd.statistics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The statistics' background thread for their timed work.
 */
public class ThreadManager {

    private static ScheduledExecutorService scheduledPool;

    /**
     * Synchronized so that callers racing on a missing pool cannot each build one.
     */
    public static synchronized ScheduledExecutorService getScheduledThreadPool() {
        if (scheduledPool == null || scheduledPool.isShutdown()) {
            scheduledPool = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledPool;
    }
}
