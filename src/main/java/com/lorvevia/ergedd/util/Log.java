/*
 * Offers tag-and-message logging entry points i, d, w, v and e; each body only reads
 * FileLog.isObserverLog into a local and returns, so these methods write no output.
 */
package com.lorvevia.ergedd.util;

public class Log {

    public static void i(String tag, String msg) {
        boolean isObserverLog = FileLog.isObserverLog;
    }

    public static void d(String tag, String msg) {
        boolean isObserverLog = FileLog.isObserverLog;
    }

    public static void w(String tag, String msg) {
        boolean isObserverLog = FileLog.isObserverLog;
    }

    public static void v(String tag, String msg) {
        boolean isObserverLog = FileLog.isObserverLog;
    }

    public static void e(String tag, String msg) {
        boolean isObserverLog = FileLog.isObserverLog;
    }

}
