package com.lorvevia.ergedd.event;

/**
 * Asks the main page to show a tab (video or audio).
 */
public class AudioRequestEvent {

    public final String tabTitle;

    public AudioRequestEvent(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
