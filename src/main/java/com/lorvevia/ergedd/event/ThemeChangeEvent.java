package com.lorvevia.ergedd.event;

/**
 * The theme (skin key) changed.
 */
public class ThemeChangeEvent {

    public final String theme;

    public ThemeChangeEvent(String theme) {
        this.theme = theme;
    }
}
