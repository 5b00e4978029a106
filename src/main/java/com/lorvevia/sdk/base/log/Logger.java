package com.lorvevia.sdk.base.log;

import android.util.Log;

/**
 * The SDK's log: debug lines with a tag, errors under the SDK tag.
 */
public class Logger {

    private static final String TAG = "LorveviaSdk";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
