/*
 * Static helpers for the players. A connectivity check answers false whenever the context, the
 * connectivity service or an active network is missing. Two helpers turn an exception into text:
 * the full stack trace, or its one-line toString.
 */
package com.lorvevia.library.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PlayerUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * A null throwable gives an empty string. Otherwise the trace is printed into a StringWriter
     * and flushed before it is read.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Class and message of the error, e.g. "java.io.IOException: timeout".
     */
    public static String errorToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        return tr.toString();
    }
}
