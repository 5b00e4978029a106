package com.lorvevia.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread later.
 */
public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return MAIN.postDelayed(runnable, delayMillis);
    }
}
