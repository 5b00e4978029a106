package com.lorvevia.ergedd.util;

import android.app.Activity;

/**
 * Tells the statistics that the start-up finished and the app is ready for use.
 */
public class ApplistReportUtil {

    private static final ApplistReportUtil INSTANCE = new ApplistReportUtil();

    private boolean reported;

    public static ApplistReportUtil getInstance() {
        return INSTANCE;
    }

    /** Reported once per run. */
    public synchronized void reportReady(Activity activity) {
        if (reported) {
            return;
        }
        reported = true;
        TrackUtil.trackEvent("app.launch", "ready", activity == null ? "" : activity.getClass().getSimpleName(), 1L);
    }
}
