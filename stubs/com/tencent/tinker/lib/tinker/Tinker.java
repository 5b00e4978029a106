// Stand-in for Tinker's Tinker (not served by any registry): with() gives the one instance for the application;
// no patch is ever loaded or applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class Tinker {
    private static final String TAG = "Tinker.Tinker";
    private static Tinker instance;

    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            TinkerLog.i(TAG, "no patch loaded (stand-in, patching is off)");
        }
        return instance;
    }
}
