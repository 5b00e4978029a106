/*
 * Gives static access to two places to run work: a Handler on the main looper for immediate or
 * delayed UI-thread work, and a fixed pool of ten worker threads for background work that can be
 * shut down for the whole process.
 */
package com.lorvevia.ergedd.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutor {
    private static final String TAG = "ThreadExecutor";
    private static final int MAX_THREAD_COUNT = 10;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean runOnMainThread(Runnable runnable) {
        // Handler.post returns false when the main looper is exiting, which tells the caller the
        // runnable was dropped.
        return mHandler.post(runnable);
    }

    public static boolean runOnMainThread(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Throws instead of queuing once shutdown() has run. Nothing shown recreates the pool, so
     * every later call fails.
     */
    public static boolean runOnThreadPool(Runnable runnable) {
        if (mExecutorService.isShutdown()) {
            throw new RuntimeException("the executor has been shut down.");
        }

        mExecutorService.execute(runnable);

        return true;
    }

    public static void shutdown() {
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }
}
