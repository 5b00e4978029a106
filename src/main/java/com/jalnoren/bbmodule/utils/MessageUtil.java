package com.jalnoren.bbmodule.utils;

import android.util.Log;

import java.util.Map;

/**
 * Reports an error of a plugin call (class, method, parameters) to the log.
 */
public class MessageUtil {

    public static void error(String className, String method, Map<String, String> params) {
        Log.e("Plugin", className + "." + method + " failed " + (params == null ? "" : params.toString()));
    }
}
