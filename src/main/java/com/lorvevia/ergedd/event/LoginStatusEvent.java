package com.lorvevia.ergedd.event;

/**
 * The sign-in state of the account page.
 */
public class LoginStatusEvent {

    public final boolean loggedIn;

    public LoginStatusEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
