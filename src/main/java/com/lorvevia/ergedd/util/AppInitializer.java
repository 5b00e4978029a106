package com.lorvevia.ergedd.util;

import android.content.Context;

import common.AppSettings;

/**
 * Start-up work of the older welcome screen, and the statistics of the app promotions it shows.
 */
public class AppInitializer {

    /** Starts the outside SDKs when the user has agreed to the privacy terms. */
    public static void init(Context context) {
        if (AppSettings.getInstance(context).isPrivacyAgreed()) {
            SdkInitManagerUtil.getInstance().startInit(context.getApplicationContext());
        }
    }

    /** A promoted app (key, name) was shown at the given place; extra is an optional label. */
    public static void trackShow(Context context, String key, String name, String source, String extra) {
        TrackUtil.trackEvent("promotion." + source, "show", name + (extra == null ? "" : "." + extra), 1L);
    }

    public static void trackClick(Context context, String key, String name, String source, String extra) {
        TrackUtil.trackEvent("promotion." + source, "click", name + (extra == null ? "" : "." + extra), 1L);
    }
}
