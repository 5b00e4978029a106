package com.lorvevia.ergedd.event;

/**
 * The account was removed (true) or the removal failed.
 */
public class AccountRemoveEvent {

    public final boolean removed;

    public AccountRemoveEvent(boolean removed) {
        this.removed = removed;
    }
}
