package com.lorvevia.ergedd.event;

/**
 * The number of shielded albums.
 */
public class ShieldCountEvent {

    public final int count;

    public ShieldCountEvent(int count) {
        this.count = count;
    }
}
