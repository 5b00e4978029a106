package com.lorvevia.ergedd.event;

/**
 * The account was removed (true), which signs the user out: a LogoutEvent.
 */
public class AccountRemoveEvent extends LogoutEvent {

    public AccountRemoveEvent(boolean removed) {
        super(removed);
    }
}
