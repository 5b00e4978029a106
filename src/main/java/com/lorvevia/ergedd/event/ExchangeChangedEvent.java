/*
 * Immutable notice carrying one changed flag, fixed at construction.
 */
package com.lorvevia.ergedd.event;

/**
 * The exchanged goods changed.
 */
public class ExchangeChangedEvent {

    public final boolean changed;

    public ExchangeChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
