// Stand-in for the Xiaomi OneTrack SDK's AppContext (not served by any registry): the application context its
// EventStore opens its database with. init keeps it; without init the running application is used.
package com.xiaomi.onetrack.app;

import android.content.Context;

public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Exception ignored) {
                // no running application: stays null
            }
        }
        return context;
    }
}
