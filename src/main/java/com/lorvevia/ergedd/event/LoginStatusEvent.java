package com.lorvevia.ergedd.event;

/**
 * Posted by the account page after it signed the user out (true): a LogoutEvent.
 */
public class LoginStatusEvent extends LogoutEvent {

    public LoginStatusEvent(boolean loggedOut) {
        super(loggedOut);
    }
}
