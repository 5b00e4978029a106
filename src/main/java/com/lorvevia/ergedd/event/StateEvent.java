package com.lorvevia.ergedd.event;

/**
 * Whether the coin float dialog should close.
 */
public class StateEvent {

    public final boolean close;

    public StateEvent(boolean close) {
        this.close = close;
    }

    public boolean shouldClose() {
        return close;
    }
}
