/*
 * Static forwarders to TrackUtil, so every tracking call of the older screens ends in trackEvent
 * or trackPageView; several names take the same arguments and forward them the same way.
 */
package com.lorvevia.ergedd.util;

/**
 * Event tracking of the older screens: forwards to TrackUtil.
 */
public class EventTracker {

    public static void track(String category, String action) {
        TrackUtil.trackEvent(category, action);
    }

    public static void track(String category, String action, String label, long value) {
        TrackUtil.trackEvent(category, action, label, value);
    }

    public static void trackValue(String category, String action, String label, long value) {
        TrackUtil.trackEvent(category, action, label, value);
    }

    public static void trackEventValue(String category, String action, String label, long value) {
        TrackUtil.trackEvent(category, action, label, value);
    }

    public static void trackEvent(String category, String action) {
        TrackUtil.trackEvent(category, action);
    }

    /**
     * The error is folded into the action, e.g. trackError("play", "timeout") sends action
     * "error:timeout" under category "play"; a null error gives "error:null".
     */
    public static void trackError(String category, String error) {
        TrackUtil.trackEvent(category, "error:" + error);
    }

    public static void trackPage(String page) {
        TrackUtil.trackPageView(page);
    }
}
