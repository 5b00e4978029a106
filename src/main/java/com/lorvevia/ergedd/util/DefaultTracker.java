/*
 * Adapts the player library's EventTracker to the app by passing page views and events straight to
 * TrackUtil.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.library.player.EventTracker;

public class DefaultTracker extends EventTracker {
    /**
     * A no-op, so events reported with only a name are not recorded.
     */
    @Override
    public void trackEvent(String name) {

    }

    @Override
    public void trackPageView(String name) {
        TrackUtil.trackPageView(name);
    }

    @Override
    public void trackEvent(String obj, String name) {
        TrackUtil.trackEvent(obj,name);
    }

    @Override
    public void trackPageView() {
        TrackUtil.trackPageView();
    }

    @Override
    public void trackEvent(String event, String action, String label, long value) {
        TrackUtil.trackEvent(event,action,label,value);
    }
}
