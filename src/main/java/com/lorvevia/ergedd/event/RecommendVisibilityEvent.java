package com.lorvevia.ergedd.event;

/**
 * The audio recommendation row is shown or hidden.
 */
public class RecommendVisibilityEvent {

    public final boolean visible;

    public RecommendVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
