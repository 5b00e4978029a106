// Stand-in for Tinker's TinkerLog (not served by any registry): the log the app plugs its own implementation into
// with TinkerInstaller.setLogIml; without one, lines go to Android's log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {
    private static TinkerLogImp imp;

    private TinkerLog() {
    }

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static TinkerLogImp getImpl() {
        return imp;
    }

    public static void i(String tag, String msg, Object... args) {
        if (imp != null) {
            imp.i(tag, msg, args);
        } else {
            Log.i(tag, args == null || args.length == 0 ? msg : String.format(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (imp != null) {
            imp.e(tag, msg, args);
        } else {
            Log.e(tag, args == null || args.length == 0 ? msg : String.format(msg, args));
        }
    }

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void d(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... args);
    }
}
