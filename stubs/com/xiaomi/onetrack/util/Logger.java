// Stand-in for the Xiaomi OneTrack SDK's Logger (not served by any registry): writes to Android's log; debug lines
// only when debugEnabled is set.
package com.xiaomi.onetrack.util;

import android.util.Log;

public final class Logger {
    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void debugWithCause(String tag, String msg, Throwable cause) {
        if (debugEnabled) {
            Log.d(tag(tag), String.valueOf(msg), cause);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag(tag), String.valueOf(msg), cause);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "OneTrack" : tag;
    }
}
