package com.lorvevia.ergedd.event;

/**
 * The audio recommendation row was shown or hidden: the page's visible parts changed (a
 * VisibilityEvent).
 */
public class RecommendVisibilityEvent extends VisibilityEvent {

    public final boolean visible;

    public RecommendVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
