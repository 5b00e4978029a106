package com.lorvevia.library.player;

/**
 * Where the player reports its events and page views; the app hands one in with setTracker.
 */
public abstract class EventTracker {

    public abstract void trackEvent(String name);

    public abstract void trackEvent(String obj, String name);

    public abstract void trackEvent(String event, String action, String label, long value);

    public abstract void trackPageView(String name);

    public abstract void trackPageView();
}
